// Stand-in for GPUImage's GPUImageToneCurveFilter: reads a Photoshop .acv curve file and keeps its
// points; does no pixel work.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.PointF;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class GPUImageToneCurveFilter extends GPUImageFilter {
    private final List<List<PointF>> curves = new ArrayList<List<PointF>>();

    /**
     * Reads int16 big-endian values: version, curve count, then per curve a point count and
     * (y, x) pairs, kept as read (0..255). Closes the stream.
     */
    public void setFromCurveFileInputStream(InputStream input) {
        curves.clear();
        try {
            DataInputStream in = new DataInputStream(input);
            in.readShort(); // version
            int curveCount = in.readShort();
            for (int i = 0; i < curveCount; i++) {
                int pointCount = in.readShort();
                List<PointF> points = new ArrayList<PointF>();
                for (int j = 0; j < pointCount; j++) {
                    float y = in.readShort();
                    float x = in.readShort();
                    points.add(new PointF(x, y));
                }
                curves.add(points);
            }
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

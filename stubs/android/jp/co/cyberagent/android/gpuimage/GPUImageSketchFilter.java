// Stand-in for GPUImage's GPUImageSketchFilter: does no pixel work.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSketchFilter extends GPUImageFilter {
}

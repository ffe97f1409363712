// Stand-in for GPUImage's GPUImageFilter: the base filter; does no pixel work.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageFilter {
    public GPUImageFilter() {
    }
}

// Stand-in for GPUImage's GPUImageColorBurnBlendFilter: a two-input filter that does no pixel work.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageColorBurnBlendFilter extends GPUImageTwoInputFilter {
}

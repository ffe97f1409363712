// Stand-in for GPUImage's GPUImageDifferenceBlendFilter: a two-input filter that does no pixel work.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageDifferenceBlendFilter extends GPUImageTwoInputFilter {
}

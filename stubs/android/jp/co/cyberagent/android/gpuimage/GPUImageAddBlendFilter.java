// Stand-in for GPUImage's GPUImageAddBlendFilter: a two-input filter that does no pixel work.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageAddBlendFilter extends GPUImageTwoInputFilter {
}

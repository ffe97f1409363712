// Stand-in for GPUImage's GPUImageColorBlendFilter: a two-input filter that does no pixel work.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageColorBlendFilter extends GPUImageTwoInputFilter {
}

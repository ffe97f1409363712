// Stand-in for GPUImage's GPUImageColorDodgeBlendFilter: a two-input filter that does no pixel work.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageColorDodgeBlendFilter extends GPUImageTwoInputFilter {
}

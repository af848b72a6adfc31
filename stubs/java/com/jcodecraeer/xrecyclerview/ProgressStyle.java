/** Stand-in for the XRecyclerView library: the progress style numbers the screens pass. */
package com.jcodecraeer.xrecyclerview;

public class ProgressStyle {
    public static final int SysProgress = -1;
    public static final int BallClipRotateMultiple = 5;
    public static final int BallSpinFadeLoader = 22;
}

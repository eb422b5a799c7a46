/*
 * Resizes the hardware and software surface views on the UI thread to the new video width and
 * height, skipping either view that is null.
 */
package com.privavel.activity;

public class LivePlayerNewActivity$33$1 implements Runnable {
    public final LivePlayerNewActivity$33 owner;
    public final int val$height;
    public final int val$width;

    /**
     * The constructor takes width before height; swapping the arguments would resize the surfaces
     * with the dimensions reversed.
     */
    public LivePlayerNewActivity$33$1(LivePlayerNewActivity$33 livePlayerNewActivity$33, int i, int i2) {
        owner = livePlayerNewActivity$33;
        val$width = i;
        val$height = i2;
    }

    @Override
    public void run() {
        if (owner.activity.mHwSurfaceView != null) {
            owner.activity.mHwSurfaceView.adjustSize(val$width, val$height);
        }
        if (owner.activity.mSfSurfaceView != null) {
            owner.activity.mSfSurfaceView.adjustSize(val$width, val$height);
        }
    }
}

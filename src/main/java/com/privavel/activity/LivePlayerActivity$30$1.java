/*
 * Resizes both render surface views, mHwSurfaceView and mSfSurfaceView, to the captured video size
 * on the UI thread. A view that is null is skipped.
 */
package com.privavel.activity;

import com.jalmebex.render.RenderSurfaceView;

public class LivePlayerActivity$30$1 implements Runnable {
    public final LivePlayerActivity$30 this$1;
    public final int val$height;
    public final int val$width;

    /**
     * The size is captured at construction, so the resize uses the values from the callback that
     * posted this runnable.
     */
    public LivePlayerActivity$30$1(LivePlayerActivity$30 this$1, int val$width, int val$height) {
        this.this$1 = this$1;
        this.val$width = val$width;
        this.val$height = val$height;
    }

    @Override
    public void run() {
        final RenderSurfaceView mHwSurfaceView = this.this$1.this$0.mHwSurfaceView;
        if (mHwSurfaceView != null) {
            mHwSurfaceView.adjustSize(this.val$width, this.val$height);
        }
        final RenderSurfaceView mSfSurfaceView = this.this$1.this$0.mSfSurfaceView;
        if (mSfSurfaceView != null) {
            mSfSurfaceView.adjustSize(this.val$width, this.val$height);
        }
    }
}

/*
 * Sets tv_stream_start to the captured text when it runs.
 */
package com.privavel.activity;

import android.widget.TextView;

/**
 * Puts the stream-start text in tv_stream_start on the UI thread.
 */
public class LivePlayerActivity$34$1 implements Runnable {
    public final LivePlayerActivity$34 this$1;
    public final String val$data;

    public LivePlayerActivity$34$1(LivePlayerActivity$34 this$1, String val$data) {
        this.this$1 = this$1;
        this.val$data = val$data;
    }

    @Override
    public void run() {
        final TextView mTvStreamStart = this.this$1.this$0.mTvStreamStart;
        // If the view isn't bound, the text is dropped.
        if (mTvStreamStart != null) {
            mTvStreamStart.setText(this.val$data);
        }
    }
}

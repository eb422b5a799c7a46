/*
 * Sets the stream error label to the plain stream_err text, with no code. The caller posts this
 * runnable for the GENERIC error code, and a null label is skipped.
 */
package com.privavel.activity;

import android.widget.TextView;

import com.sun.live.R;

public class LivePlayerActivity$32$1 implements Runnable {
    public final LivePlayerActivity$32 this$1;

    public LivePlayerActivity$32$1(LivePlayerActivity$32 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void run() {
        final TextView mTvStreamErr = this.this$1.this$0.mTvStreamErr;
        if (mTvStreamErr != null) {
            mTvStreamErr.setText("" + this.this$1.this$0.getString(R.string.stream_err));
        }
    }
}

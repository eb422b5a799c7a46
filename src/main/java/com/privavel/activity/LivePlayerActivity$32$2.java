/*
 * Sets the stream error label to stream_err followed by the error number and result, separated by
 * a space. The caller in LivePlayerActivity$32 passes trimmed values, with empty text in place of
 * null.
 */
package com.privavel.activity;

import android.widget.TextView;

import com.sun.live.R;

public class LivePlayerActivity$32$2 implements Runnable {
    public final LivePlayerActivity$32 this$1;
    public final String val$ERR_NO;
    public final String val$RESULT;

    public LivePlayerActivity$32$2(LivePlayerActivity$32 this$1, String val$ERR_NO, String val$RESULT) {
        this.this$1 = this$1;
        this.val$ERR_NO = val$ERR_NO;
        this.val$RESULT = val$RESULT;
    }

    @Override
    public void run() {
        final TextView mTvStreamErr = this.this$1.this$0.mTvStreamErr;
        if (mTvStreamErr != null) {
            mTvStreamErr.setText("" + this.this$1.this$0.getString(R.string.stream_err) + this.val$ERR_NO + " " + this.val$RESULT);
        }
    }
}

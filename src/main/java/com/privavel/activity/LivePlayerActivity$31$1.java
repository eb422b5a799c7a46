/*
 * Shows the player error label on the UI thread as player_err followed by the what and extra
 * codes. For example, what 1 and extra -110 append "1 -110".
 */
package com.privavel.activity;

import android.widget.TextView;

import com.sun.live.R;

public class LivePlayerActivity$31$1 implements Runnable {
    public final LivePlayerActivity$31 this$1;
    public final int val$EXTRA;
    public final int val$WHAT;

    public LivePlayerActivity$31$1(LivePlayerActivity$31 this$1, int val$WHAT, int val$EXTRA) {
        this.this$1 = this$1;
        this.val$WHAT = val$WHAT;
        this.val$EXTRA = val$EXTRA;
    }

    @Override
    public void run() {
        // A null label view is skipped.
        final TextView mTvPlayerErr = this.this$1.this$0.mTvPlayerErr;
        if (mTvPlayerErr != null) {
            mTvPlayerErr.setText(this.this$1.this$0.getString(R.string.player_err) + this.val$WHAT + " " + this.val$EXTRA);
        }
    }
}

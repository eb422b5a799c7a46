package com.privavel.activity;

import android.widget.TextView;

import com.sun.live.R;

/**
 * Shows download speed on the UI thread from the rate string.
 */
public class LivePlayerActivity$29$1 implements Runnable {
    public final LivePlayerActivity$29 this$1;
    public final String val$RATE;

    public LivePlayerActivity$29$1(LivePlayerActivity$29 this$1, String val$RATE) {
        this.this$1 = this$1;
        this.val$RATE = val$RATE;
    }

    @Override
    public void run() {
        try {
            // A null or non-numeric rate throws and lands in the catch, which shows 0kBps and
            // marks playback as not started.
            final int rate = Integer.valueOf(this.val$RATE);
            // Zero marks playback as not started; any other value marks the speed as ok.
            if (rate == 0) {
                LivePlayerActivity.setChannelStateVisible(this.this$1.this$0, false);
            } else {
                LivePlayerActivity.markSpeedOk(this.this$1.this$0);
            }
            // Integer division by 8: "1000" shows 125kBps, "7" shows 0kBps.
            final String format = this.this$1.this$0.getString(R.string.speed) + rate / 8 + "kBps";
            if (this.this$1.this$0.mTvSpeed != null) {
                this.this$1.this$0.mTvSpeed.setText(format);
            }
        } catch (Exception ex) {
            LivePlayerActivity.setChannelStateVisible(this.this$1.this$0, false);
            final String format = this.this$1.this$0.getString(R.string.speed) + "0kBps";
            final TextView mTvSpeed = this.this$1.this$0.mTvSpeed;
            if (mTvSpeed != null) {
                mTvSpeed.setText(format);
            }
        }
    }
}

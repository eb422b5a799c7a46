/*
 * Shows the TvBus status label on the UI thread, making it visible first if it is hidden. The
 * label has three lines: the info text, the host, and the prepare count with the ready flag.
 */
package com.privavel.activity;

import android.view.View;
import android.widget.TextView;

public class LivePlayerActivity$28$1 implements Runnable {
    public final LivePlayerActivity$28 this$1;

    public LivePlayerActivity$28$1(LivePlayerActivity$28 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void run() {
        // Null info or host becomes empty text. For example, no info, host "h", prepare count 2
        // and ready give "tv \n h\npre 2 1".
        final String text = "tv " + ((LivePlayerActivity.getTvBusInfo(this.this$1.this$0) != null) ? LivePlayerActivity.getTvBusInfo(this.this$1.this$0).toString() : "") + "\n " + ((LivePlayerActivity.getTvBusHost(this.this$1.this$0) != null) ? LivePlayerActivity.getTvBusHost(this.this$1.this$0) : "") + "\npre " + LivePlayerActivity.getPrepareCount(this.this$1.this$0) + " " + (LivePlayerActivity.isTvBusReady(this.this$1.this$0) ? 1 : 0);
        final TextView mTvTvBus = this.this$1.this$0.mTvTvBus;
        if (mTvTvBus != null) {
            if (mTvTvBus.getVisibility() != View.VISIBLE) {
                this.this$1.this$0.mTvTvBus.setVisibility(View.VISIBLE);
            }
            this.this$1.this$0.mTvTvBus.setText(text);
        }
    }
}

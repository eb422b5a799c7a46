/*
 * Refreshes the stream buffer label on the UI thread. A null or non-http URL shows the counters.
 * An http URL clears the label.
 */
package com.privavel.activity;

import android.widget.TextView;

import com.sun.live.R;

public class LivePlayerActivity$27$1 implements Runnable {
    public final LivePlayerActivity$27 this$1;

    public LivePlayerActivity$27$1(LivePlayerActivity$27 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void run() {
        final TextView mTvStreamBuf = this.this$1.this$0.mTvStreamBuf;
        // The null check runs first, so startsWith is never called on a null URL.
        if (LivePlayerActivity.getCurrentUrl(this.this$1.this$0) == null || !LivePlayerActivity.getCurrentUrl(this.this$1.this$0).startsWith("http")) {
            if (mTvStreamBuf != null) {
                // The counters are joined by dots. For example, buffer count 3, prepare count 2
                // and 1 retry append "3.2.1" to the stream_buf text.
                mTvStreamBuf.setText(this.this$1.this$0.getString(R.string.stream_buf) + LivePlayerActivity.getBufferCount(this.this$1.this$0) + "." + LivePlayerActivity.getPrepareCount(this.this$1.this$0) + "." + LivePlayerActivity.getRetries(this.this$1.this$0));
            }
        } else if (mTvStreamBuf != null) {
            mTvStreamBuf.setText("");
        }
    }
}

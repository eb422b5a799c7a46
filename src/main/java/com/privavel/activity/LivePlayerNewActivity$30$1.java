/*
 * Refreshes the stream-buffer label on the UI thread. When the current video URL is missing or
 * does not start with "http", it shows the buffer value, the prepared count and the retry count;
 * otherwise it blanks the label.
 */
package com.privavel.activity;

import com.sun.live.R;

public class LivePlayerNewActivity$30$1 implements Runnable {
    public final LivePlayerNewActivity$30 owner;

    public LivePlayerNewActivity$30$1(LivePlayerNewActivity$30 livePlayerNewActivity$30) {
        owner = livePlayerNewActivity$30;
    }

    @Override
    public void run() {
        if (LivePlayerNewActivity.getNowVideoUrl(owner.activity) == null || !LivePlayerNewActivity.getNowVideoUrl(owner.activity).startsWith("http")) {
            if (owner.activity.mTvStreamBuf != null) {
                // Example: buffer 3, prepared count 2 and retries 0 show the stream_buf text
                // followed by "3.2.0".
                owner.activity.mTvStreamBuf.setText(owner.activity.getString(R.string.stream_buf) + LivePlayerNewActivity.getStreamBuffer(owner.activity) + "." + LivePlayerNewActivity.getTvOnPrepared(owner.activity) + "." + LivePlayerNewActivity.getRetries(owner.activity));
                return;
            }
            return;
        }
        if (owner.activity.mTvStreamBuf != null) {
            owner.activity.mTvStreamBuf.setText("");
        }
    }
}

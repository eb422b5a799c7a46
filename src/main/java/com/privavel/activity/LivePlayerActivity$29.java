/*
 * Forwards each download speed report to the UI thread as LivePlayerActivity$29$1, passing the
 * rate string unchanged.
 */
package com.privavel.activity;

import app.media.VideoView;

public class LivePlayerActivity$29 implements VideoView.StreamDownloadSpeedListener {
    public final LivePlayerActivity this$0;

    public LivePlayerActivity$29(LivePlayerActivity livePlayerActivity) {
        this.this$0 = livePlayerActivity;
    }

    @Override
    public void onStreamDownloadSpeed(final int code, final String RATE) {
        this.this$0.runOnUiThread(new LivePlayerActivity$29$1(this, RATE));
    }
}

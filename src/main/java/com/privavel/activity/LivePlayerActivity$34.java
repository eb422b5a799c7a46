/*
 * Posts each stream start update's data text to the UI thread as LivePlayerActivity$34$1. The
 * start milliseconds argument is not passed on.
 */
package com.privavel.activity;

import app.media.VideoView;

public class LivePlayerActivity$34 implements VideoView.StreamStartUpdateListener {
    public final LivePlayerActivity this$0;

    public LivePlayerActivity$34(LivePlayerActivity livePlayerActivity) {
        this.this$0 = livePlayerActivity;
    }

    @Override
    public void onStreamStartUpdate(final int startmillisecs, final String data) {
        this.this$0.runOnUiThread(new LivePlayerActivity$34$1(this, data));
    }
}

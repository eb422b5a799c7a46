/*
 * Receives buffering updates, sets the activity title from the supplied data, and posts
 * LivePlayerActivity$27$1 to refresh the buffer label.
 */
package com.privavel.activity;

import app.media.VideoView;

public class LivePlayerActivity$27 implements VideoView.StreamBufferingUpdateListener {
    public final LivePlayerActivity this$0;

    public LivePlayerActivity$27(LivePlayerActivity livePlayerActivity) {
        this.this$0 = livePlayerActivity;
    }

    @Override
    public void onStreamBufferingUpdate(final int bufseconds, final String data) {
        LivePlayerActivity.setTitleText(this.this$0, data);
        this.this$0.runOnUiThread(new LivePlayerActivity$27$1(this));
    }
}

/*
 * Logs each video size change and stores a size text. For non-zero sizes, it posts
 * LivePlayerActivity$30$1 to resize the surfaces.
 */
package com.privavel.activity;

import app.media.MediaPlayerApi;

public class LivePlayerActivity$30 implements MediaPlayerApi.VideoSizeListenerApi {
    public final LivePlayerActivity this$0;

    public LivePlayerActivity$30(LivePlayerActivity livePlayerActivity) {
        this.this$0 = livePlayerActivity;
    }

    @Override
    public void onVideoSizeChanged(final MediaPlayerApi player, final int width, final int height) {
        LivePlayerActivity.getLogger(this.this$0).info("onVideoSizeChanged:" + width + "x" + height);
        // Both values are divided by 10 and joined without a separator. For example, 1920x1080
        // gives "192108".
        LivePlayerActivity.setVideoSizeText(this.this$0, "" + width / 10 + "" + height / 10);
        // A zero width or height skips the resize but still updates the size text.
        if (width != 0 && height != 0) {
            this.this$0.runOnUiThread(new LivePlayerActivity$30$1(this, width, height));
        }
    }
}

package com.privavel.activity;

import app.media.MediaPlayerApi;

public class LivePlayerActivity$31 implements MediaPlayerApi.ErrorListenerApi {
    public final LivePlayerActivity this$0;

    public LivePlayerActivity$31(LivePlayerActivity livePlayerActivity) {
        this.this$0 = livePlayerActivity;
    }

    /**
     * Sets the error state before posting the label, cancels the pending MSG_PRINT_FPS message, and
     * returns false for every error.
     */
    @Override
    public boolean onError(final MediaPlayerApi player, final int what, final int extra) {
        LivePlayerActivity.setErrorState(this.this$0, true);
        LivePlayerActivity.getLogger(this.this$0).info("onError:" + what + " " + extra);
        this.this$0.runOnUiThread(new LivePlayerActivity$31$1(this, what, extra));
        if (LivePlayerActivity.getPlayerHandler(this.this$0) != null) {
            LivePlayerActivity.getPlayerHandler(this.this$0).removeMessages(this.this$0.MSG_PRINT_FPS);
        }
        return false;
    }
}

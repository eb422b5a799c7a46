/*
 * Handles player errors. It marks the error state, logs the codes, posts them to the error label
 * on the UI thread, calls handleStreamFailure and stops frame-rate polling. It always returns
 * false.
 */
package com.privavel.activity;

import app.media.MediaPlayerApi;

public class LivePlayerNewActivity$34 implements MediaPlayerApi.ErrorListenerApi {
    public final LivePlayerNewActivity activity;

    public LivePlayerNewActivity$34(LivePlayerNewActivity livePlayerNewActivity) {
        activity = livePlayerNewActivity;
    }

    @Override
    public boolean onError(MediaPlayerApi mediaPlayer, int what, int extra) {
        LivePlayerNewActivity.setErrorState(activity,true);
        LivePlayerNewActivity.getLogger(activity).info("onError:" + what + " " + extra);
        activity.runOnUiThread(new LivePlayerNewActivity$34$1(this, what, extra));
        // A player error moves to the next source at once instead of waiting for the watchdog.
        LivePlayerNewActivity.handleStreamFailure(activity);
        if (LivePlayerNewActivity.getHandler(activity) == null) {
            return false;
        }
        // Removing queued MSG_PRINT_FPS messages stops the polling that the prepared handler
        // armed. The return value is false whether or not a handler exists.
        LivePlayerNewActivity.getHandler(activity).removeMessages(activity.MSG_PRINT_FPS);
        return false;
    }
}

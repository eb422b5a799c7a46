/*
 * Handles video size changes. It logs the size, stores a compact resolution string for the debug
 * overlay, and resizes the surfaces only when both dimensions are nonzero.
 */
package com.privavel.activity;

import app.media.MediaPlayerApi;

public class LivePlayerNewActivity$33 implements MediaPlayerApi.VideoSizeListenerApi {
    public final LivePlayerNewActivity activity;

    public LivePlayerNewActivity$33(LivePlayerNewActivity livePlayerNewActivity) {
        activity = livePlayerNewActivity;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayerApi mediaPlayer, int width, int height) {
        LivePlayerNewActivity.getLogger(activity).info("onVideoSizeChanged:" + width + "x" + height);
        // Each dimension is divided by 10 and the two are joined with no separator; e.g. 1920x1080
        // becomes "192108", and 0x0 still stores "00".
        LivePlayerNewActivity.setResolution(activity,width / 10 + "" + (height / 10));
        if (width != 0 && height != 0) {
            activity.runOnUiThread(new LivePlayerNewActivity$33$1(this, width, height));
        }
    }
}

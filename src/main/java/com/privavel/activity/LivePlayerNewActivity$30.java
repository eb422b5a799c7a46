/*
 * Receives stream buffering updates, saves the update's extra string as the current stream URL,
 * and then hands the label refresh to the UI thread.
 */
package com.privavel.activity;

import app.media.VideoView;

public class LivePlayerNewActivity$30 implements VideoView.StreamBufferingUpdateListener {
    public final LivePlayerNewActivity activity;

    public LivePlayerNewActivity$30(LivePlayerNewActivity livePlayerNewActivity) {
        activity = livePlayerNewActivity;
    }

    @Override
    public void onStreamBufferingUpdate(int what, String extra) {
        LivePlayerNewActivity.setCurrentStreamUrl(activity,extra);
        activity.runOnUiThread(new LivePlayerNewActivity$30$1(this));
    }
}

/*
 * Forwards each stream start update's extra string to the UI thread; the what code is ignored.
 */
package com.privavel.activity;

import app.media.VideoView;

public class LivePlayerNewActivity$37 implements VideoView.StreamStartUpdateListener {
    public final LivePlayerNewActivity activity;

    public LivePlayerNewActivity$37(LivePlayerNewActivity livePlayerNewActivity) {
        activity = livePlayerNewActivity;
    }

    @Override
    public void onStreamStartUpdate(int what, String extra) {
        activity.runOnUiThread(new LivePlayerNewActivity$37$1(this, extra));
    }
}

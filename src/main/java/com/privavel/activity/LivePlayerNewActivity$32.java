/*
 * Forwards each download speed report's rate string to the UI thread for parsing and display; the
 * what code is not used.
 */
package com.privavel.activity;

import app.media.VideoView;

public class LivePlayerNewActivity$32 implements VideoView.StreamDownloadSpeedListener {
    public final LivePlayerNewActivity activity;

    public LivePlayerNewActivity$32(LivePlayerNewActivity livePlayerNewActivity) {
        activity = livePlayerNewActivity;
    }

    @Override
    public void onStreamDownloadSpeed(int what, String rate) {
        activity.runOnUiThread(new LivePlayerNewActivity$32$1(this, rate));
    }
}

/*
 * A Runnable that, when run, asks the activity to prepare playback again through
 * prepareToPlayRetry.
 */
package com.privavel.activity;

public class LivePlayerNewActivity$45 implements Runnable {
    public final LivePlayerNewActivity activity;

    public LivePlayerNewActivity$45(LivePlayerNewActivity livePlayerNewActivity) {
        activity = livePlayerNewActivity;
    }

    @Override
    public void run() {
        LivePlayerNewActivity.prepareToPlayRetry(activity);
    }
}

/*
 * Shows the owning activity's loading animation when run.
 */
package com.privavel.activity;

public class LivePlayerNewActivity$36$1 implements Runnable {
    public final LivePlayerNewActivity$36 owner;

    public LivePlayerNewActivity$36$1(LivePlayerNewActivity$36 livePlayerNewActivity$36) {
        owner = livePlayerNewActivity$36;
    }

    @Override
    public void run() {
        // Buffering started (701): the loading animation is shown.
        owner.activity.showLoadingAnim(true);
    }
}

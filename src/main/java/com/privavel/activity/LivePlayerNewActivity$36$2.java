/*
 * Hides the owning activity's loading animation when run.
 */
package com.privavel.activity;

public class LivePlayerNewActivity$36$2 implements Runnable {
    public final LivePlayerNewActivity$36 owner;

    public LivePlayerNewActivity$36$2(LivePlayerNewActivity$36 livePlayerNewActivity$36) {
        owner = livePlayerNewActivity$36;
    }

    @Override
    public void run() {
        // Buffering ended (702): the loading animation is hidden.
        owner.activity.showLoadingAnim(false);
    }
}

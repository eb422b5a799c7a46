/*
 * Hides the owning activity's loading animation when run.
 */
package com.privavel.activity;

public class LivePlayerNewActivity$29$1 implements Runnable {
    public final LivePlayerNewActivity$29 owner;

    public LivePlayerNewActivity$29$1(LivePlayerNewActivity$29 livePlayerNewActivity$29) {
        owner = livePlayerNewActivity$29;
    }

    @Override
    public void run() {
        // After prepare the loading animation goes away.
        owner.activity.showLoadingAnim(false);
    }
}

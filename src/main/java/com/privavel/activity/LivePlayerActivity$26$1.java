package com.privavel.activity;

/**
 * After prepare with a player that has no stats: hides the loading animation on the UI thread.
 */
public class LivePlayerActivity$26$1 implements Runnable {
    public final LivePlayerActivity$26 this$1;

    public LivePlayerActivity$26$1(LivePlayerActivity$26 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void run() {
        this.this$1.this$0.setLoadingVisible(false);
    }
}

package com.privavel.activity;

/**
 * Buffering started (info 701): shows the loading animation on the UI thread.
 */
public class LivePlayerActivity$33$1 implements Runnable {
    public final LivePlayerActivity$33 this$1;

    public LivePlayerActivity$33$1(LivePlayerActivity$33 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void run() {
        this.this$1.this$0.setLoadingVisible(true);
    }
}

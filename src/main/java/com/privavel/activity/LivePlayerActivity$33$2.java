package com.privavel.activity;

/**
 * Buffering ended (info 702): hides the loading animation on the UI thread.
 */
public class LivePlayerActivity$33$2 implements Runnable {
    public final LivePlayerActivity$33 this$1;

    public LivePlayerActivity$33$2(LivePlayerActivity$33 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void run() {
        this.this$1.this$0.setLoadingVisible(false);
    }
}

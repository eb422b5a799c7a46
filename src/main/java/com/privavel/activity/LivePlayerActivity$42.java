/*
 * Calls LivePlayerActivity.retryPlayback for its activity. Because it is a Runnable, it can be
 * posted or delayed on a handler.
 */
package com.privavel.activity;

public class LivePlayerActivity$42 implements Runnable {
    public final LivePlayerActivity this$0;

    public LivePlayerActivity$42(LivePlayerActivity livePlayerActivity) {
        this.this$0 = livePlayerActivity;
    }

    @Override
    public void run() {
        LivePlayerActivity.retryPlayback(this.this$0);
    }
}

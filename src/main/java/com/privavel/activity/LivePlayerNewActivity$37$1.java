/*
 * Sets the owning activity's mTvStreamStart to the captured player text when run.
 */
package com.privavel.activity;

public class LivePlayerNewActivity$37$1 implements Runnable {
    public final LivePlayerNewActivity$37 owner;
    public final String val$extra;

    public LivePlayerNewActivity$37$1(LivePlayerNewActivity$37 livePlayerNewActivity$37, String str) {
        owner = livePlayerNewActivity$37;
        // The captured text is fixed here and applied later on run.
        val$extra = str;
    }

    @Override
    public void run() {
        // Shows the stream-start text as it came from the player.
        if (owner.activity.mTvStreamStart != null) {
            owner.activity.mTvStreamStart.setText(val$extra);
        }
    }
}

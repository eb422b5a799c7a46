/*
 * Shows the player error label on the UI thread, followed by the error's what and extra codes
 * separated by a space; e.g. what -38 and extra 0 append "-38 0".
 */
package com.privavel.activity;

import com.sun.live.R;

public class LivePlayerNewActivity$34$1 implements Runnable {
    public final LivePlayerNewActivity$34 owner;
    public final int val$extra;
    public final int val$what;

    public LivePlayerNewActivity$34$1(LivePlayerNewActivity$34 livePlayerNewActivity$34, int i, int i2) {
        owner = livePlayerNewActivity$34;
        val$what = i;
        val$extra = i2;
    }

    @Override
    public void run() {
        if (owner.activity.mTvPlayerErr != null) {
            owner.activity.mTvPlayerErr.setText(owner.activity.getString(R.string.player_err) + val$what + " " + val$extra);
        }
    }
}

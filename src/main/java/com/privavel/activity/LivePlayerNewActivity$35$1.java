/*
 * Sets the stream error label to the stream_err text alone, for the generic error code, and does
 * nothing when the label is null.
 */
package com.privavel.activity;

import com.sun.live.R;

public class LivePlayerNewActivity$35$1 implements Runnable {
    public final LivePlayerNewActivity$35 owner;

    public LivePlayerNewActivity$35$1(LivePlayerNewActivity$35 livePlayerNewActivity$35) {
        owner = livePlayerNewActivity$35;
    }

    @Override
    public void run() {
        if (owner.activity.mTvStreamErr != null) {
            owner.activity.mTvStreamErr.setText("" + owner.activity.getString(R.string.stream_err));
        }
    }
}

/*
 * Applies a download speed report on the UI thread. The rate string is parsed as an integer: a
 * zero or unparseable rate clears the playback-started flag, and a nonzero rate is reported to the
 * activity. The speed label then shows the rate divided by 8.
 */
package com.privavel.activity;

import com.sun.live.R;

public class LivePlayerNewActivity$32$1 implements Runnable {
    public final LivePlayerNewActivity$32 owner;
    public final String val$rate;

    public LivePlayerNewActivity$32$1(LivePlayerNewActivity$32 livePlayerNewActivity$32, String str) {
        owner = livePlayerNewActivity$32;
        val$rate = str;
    }

    @Override
    public void run() {
        int i;
        String str;
        try {
            // A null or non-numeric rate throws here, and the catch then shows a speed of 0.
            i = Integer.valueOf(val$rate);
            if (i == 0) {
                LivePlayerNewActivity.setPlaybackStarted(owner.activity,false);
            } else {
                LivePlayerNewActivity.onDownloadSpeedReceived(owner.activity);
            }
            // This is integer division: rate "1000" shows 125 and rate "7" shows 0.
            str = owner.activity.getString(R.string.speed) + (i / 8) + "kBps";
            if (owner.activity.mTvSpeed != null) {
                owner.activity.mTvSpeed.setText(str);
            }
        } catch (Exception e) {
            LivePlayerNewActivity.setPlaybackStarted(owner.activity,false);
            i = 0;
            str = owner.activity.getString(R.string.speed) + (i / 8) + "kBps";
            if (owner.activity.mTvSpeed != null) {
                owner.activity.mTvSpeed.setText(str);
            }
        }
    }
}

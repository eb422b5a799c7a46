/*
 * Builds the same overlay text as the "hls_last_conn" case, but is posted after an index or
 * live-stream info message, so it shows the newly raised prepared count.
 */
package com.privavel.activity;

import android.view.View;

public class LivePlayerNewActivity$31$2 implements Runnable {
    public final LivePlayerNewActivity$31 owner;

    public LivePlayerNewActivity$31$2(LivePlayerNewActivity$31 livePlayerNewActivity$31) {
        owner = livePlayerNewActivity$31;
    }

    @Override
    public void run() {
        // Missing info or resolution print as empty; e.g. info absent, resolution "128072", count
        // 3 and not buffering give "tv \n 128072\npre 3 0".
        String str = "tv " + (LivePlayerNewActivity.getTvBusInfo(owner.activity) != null ? LivePlayerNewActivity.getTvBusInfo(owner.activity).toString() : "") + "\n " + (LivePlayerNewActivity.getResolution(owner.activity) != null ? LivePlayerNewActivity.getResolution(owner.activity) : "") + "\npre " + LivePlayerNewActivity.getTvOnPrepared(owner.activity) + " " + (LivePlayerNewActivity.isVideoBuffering(owner.activity) ? 1 : 0);
        if (owner.activity.mTvTvBus != null) {
            if (owner.activity.mTvTvBus.getVisibility() != View.VISIBLE) {
                owner.activity.mTvTvBus.setVisibility(View.VISIBLE);
            }
            owner.activity.mTvTvBus.setText(str);
        }
    }
}

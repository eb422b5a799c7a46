/*
 * Refreshes the stream debug overlay on the UI thread after a "hls_last_conn" info message. It
 * shows one text holding the parsed info, the resolution, the prepared count and a 1/0 buffering
 * flag.
 */
package com.privavel.activity;

import android.view.View;

public class LivePlayerNewActivity$31$1 implements Runnable {
    public final LivePlayerNewActivity$31 owner;

    public LivePlayerNewActivity$31$1(LivePlayerNewActivity$31 livePlayerNewActivity$31) {
        owner = livePlayerNewActivity$31;
    }

    @Override
    public void run() {
        // A null info or resolution becomes an empty string. For example, no info, resolution
        // "192108", count 2 and buffering on give "tv \n 192108\npre 2 1".
        String str = "tv " + (LivePlayerNewActivity.getTvBusInfo(owner.activity) != null ? LivePlayerNewActivity.getTvBusInfo(owner.activity).toString() : "") + "\n " + (LivePlayerNewActivity.getResolution(owner.activity) != null ? LivePlayerNewActivity.getResolution(owner.activity) : "") + "\npre " + LivePlayerNewActivity.getTvOnPrepared(owner.activity) + " " + (LivePlayerNewActivity.isVideoBuffering(owner.activity) ? 1 : 0);
        if (owner.activity.mTvTvBus != null) {
            // Visibility is set only when the view is not already visible; the text is replaced on
            // every run.
            if (owner.activity.mTvTvBus.getVisibility() != View.VISIBLE) {
                owner.activity.mTvTvBus.setVisibility(View.VISIBLE);
            }
            owner.activity.mTvTvBus.setText(str);
        }
    }
}

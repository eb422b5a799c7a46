/*
 * Turns player info codes into state changes and timing logs. Codes 701 and 702 bracket a
 * buffering period. The start sets the buffering flag, posts a UI runnable and stores the start
 * time. The end clears the flag, posts another runnable and records the elapsed time as an
 * ON_BUFFERING entry. Code 10005 resets an open reference time, which 3, 10003, 10006 and 10007
 * log against. Every code returns false.
 */
package com.privavel.activity;

import app.media.MediaPlayerApi;

import com.privavel.bean.Buffering;

public class LivePlayerActivity$33 implements MediaPlayerApi.InfoListenerApi {
    public final LivePlayerActivity this$0;

    public LivePlayerActivity$33(LivePlayerActivity livePlayerActivity) {
        this.this$0 = livePlayerActivity;
    }

    @Override
    public boolean onInfo(final MediaPlayerApi player, final int what, final int extra) {
        LivePlayerActivity.getLogger(this.this$0).info("onInfo:" + what + " " + extra);
        switch (what) {
            case 701:
                // buffering started
                LivePlayerActivity.setBufferingState(this.this$0, true);
                this.this$0.runOnUiThread(new LivePlayerActivity$33$1(this));
                // The start time is stored after the runnable is posted. A 702 that arrives
                // without an earlier 701 measures from whatever start time is already stored.
                LivePlayerActivity.setBufferingStartTime(this.this$0, System.currentTimeMillis());
                break;
            case 702:
                // buffering ended
                LivePlayerActivity.setBufferingState(this.this$0, false);
                this.this$0.runOnUiThread(new LivePlayerActivity$33$2(this));
                // For example, a start at 5000 and an end at 6200 record 1200 ms, with the start
                // time as the entry's timestamp.
                final long usedMs = System.currentTimeMillis() - LivePlayerActivity.getBufferingStartTime(this.this$0);
                LivePlayerActivity.recordBuffering(this.this$0, usedMs, LivePlayerActivity.getBufferingStartTime(this.this$0), Buffering.ON_BUFFERING);
                break;
            case 3:
                final long now = System.currentTimeMillis();
                // Two durations are logged: one from the activity's start mark and one from the
                // last 10005 reference.
                final long sinceStartMs = now - LivePlayerActivity.getStartMillis(this.this$0);
                final long sinceOpenMs = now - LivePlayerActivity.getOpenStartMillis(this.this$0);
                LivePlayerActivity.getLogger(this.this$0).info("onInfo: video_rendering used ms:" + sinceStartMs + " " + sinceOpenMs);
                break;
            case 700:
                LivePlayerActivity.getLogger(this.this$0).info("onInfo: MEDIA_INFO_VIDEO_TRACK_LAGGING");
                break;
            case 10003:
                // This duration and those for 10006 and 10007 are measured from the last 10005
                // reference.
                LivePlayerActivity.getLogger(this.this$0).info("onInfo:" + what + " " + extra + " AUDIO_DECODED_START used ms:" + (System.currentTimeMillis() - LivePlayerActivity.getOpenStartMillis(this.this$0)));
                break;
            case 10005:
                // reference time for the following open steps
                LivePlayerActivity.setOpenStartMillis(this.this$0, System.currentTimeMillis());
                break;
            case 10007:
                LivePlayerActivity.getLogger(this.this$0).info("onInfo:" + what + " " + extra + " COMPONENT_OPEN used ms:" + (System.currentTimeMillis() - LivePlayerActivity.getOpenStartMillis(this.this$0)));
                break;
            case 10006:
                LivePlayerActivity.getLogger(this.this$0).info("onInfo:" + what + " " + extra + " FIND_STREAM_INFO used ms:" + (System.currentTimeMillis() - LivePlayerActivity.getOpenStartMillis(this.this$0)));
                break;
        }
        return false;
    }
}

/*
 * Handles player info events by their what code, mostly by logging timings. It tracks buffering
 * start and end, records the buffering duration, and keeps an audio start time that later events
 * are measured against. Codes 800, 804 and 805, and codes with no case, get only the general log
 * line, and every call returns false.
 */
package com.privavel.activity;

import app.media.MediaPlayerApi;

import com.privavel.bean.Buffering;

public class LivePlayerNewActivity$36 implements MediaPlayerApi.InfoListenerApi {
    public final LivePlayerNewActivity activity;

    public LivePlayerNewActivity$36(LivePlayerNewActivity livePlayerNewActivity) {
        activity = livePlayerNewActivity;
    }

    @Override
    public boolean onInfo(MediaPlayerApi mediaPlayer, int what, int extra) {
        LivePlayerNewActivity.getLogger(activity).info("onInfo:" + what + " " + extra);
        long now;
        long usedMs;
        switch (what) {
            case 3:
                now = System.currentTimeMillis();
                usedMs = now - LivePlayerNewActivity.getPlayStartTime(activity);
                // Both timings are only logged; e.g. play start 1,000, audio start 1,800 and now
                // 3,000 log 2000 and 1200.
                long sinceAudioStartMs = now - LivePlayerNewActivity.getAudioStartTime(activity);
                LivePlayerNewActivity.getLogger(activity).info("onInfo: video_rendering used ms:" + usedMs + " " + sinceAudioStartMs);
                break;
            case 700:
                LivePlayerNewActivity.getLogger(activity).info("onInfo: MEDIA_INFO_VIDEO_TRACK_LAGGING");
                break;
            case 701:
                // When buffering begins, the flag is set and the UI update is posted before the
                // begin time is stored.
                LivePlayerNewActivity.setBuffering(activity,true);
                activity.runOnUiThread(new LivePlayerNewActivity$36$1(this));
                LivePlayerNewActivity.setBufferingBeginTime(activity,System.currentTimeMillis());
                break;
            case 702:
                LivePlayerNewActivity.setBuffering(activity,false);
                activity.runOnUiThread(new LivePlayerNewActivity$36$2(this));
                // The duration is measured from the last stored begin time; e.g. a begin at 5,000
                // and an end at 5,350 record 350 ms under ON_BUFFERING with 5,000 as the time.
                usedMs = System.currentTimeMillis() - LivePlayerNewActivity.getBufferingBeginTime(activity);
                LivePlayerNewActivity.recordTiming(activity,usedMs, LivePlayerNewActivity.getBufferingBeginTime(activity), Buffering.ON_BUFFERING);
                break;
            case 800:
                break;
            case 804:
            case 805:
                break;
            case 10003:
                LivePlayerNewActivity.getLogger(activity).info("onInfo:" + what + " " + extra + " AUDIO_DECODED_START used ms:" + (System.currentTimeMillis() - LivePlayerNewActivity.getAudioStartTime(activity)));
                break;
            case 10005:
                // Sets the reference time used by cases 3, 10003, 10006 and 10007, so their logs
                // show the time elapsed since this event.
                LivePlayerNewActivity.setAudioStartTime(activity,System.currentTimeMillis());
                break;
            case 10006:
                now = System.currentTimeMillis();
                LivePlayerNewActivity.getLogger(activity).info("onInfo:" + what + " " + extra + " FIND_STREAM_INFO used ms:" + (now - LivePlayerNewActivity.getAudioStartTime(activity)));
                break;
            case 10007:
                now = System.currentTimeMillis();
                LivePlayerNewActivity.getLogger(activity).info("onInfo:" + what + " " + extra + " COMPONENT_OPEN used ms:" + (now - LivePlayerNewActivity.getAudioStartTime(activity)));
                break;
        }
        return false;
    }
}

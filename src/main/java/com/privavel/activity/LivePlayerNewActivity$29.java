/*
 * Handles the player's prepared event. It logs and records how long preparing took since playback
 * was requested, resets the per-attempt flags, starts playback, and sets the channel-switching
 * flag and prepare stage 1. It then either keeps the inner player for frame-rate polling or drops
 * it and posts a UI update. The retry state is cleared last, so a successful prepare resets the
 * retry state that the stream error handler sets to true.
 */
package com.privavel.activity;

import app.media.MediaPlayerApi;

import com.privavel.bean.Buffering;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Prepared callback: records prepare time, starts playback, and arms or cancels MSG_PRINT_FPS
 * depending on the underlying player type.
 */
public class LivePlayerNewActivity$29 implements MediaPlayerApi.PreparedListenerApi {

    /**
     * The owning activity; every state read and write in this callback goes through its static
     * accessors.
     */
    public final LivePlayerNewActivity activity;

    public LivePlayerNewActivity$29(LivePlayerNewActivity livePlayerNewActivity) {
        this.activity = livePlayerNewActivity;
    }

    @Override
    public void onPrepared(MediaPlayerApi mediaPlayer) {
        LivePlayerNewActivity.markPrepared(activity,true);
        long now = System.currentTimeMillis();
        // Example: a play start at 10,000 ms and a prepare at 12,500 ms give 2,500 ms, which is
        // both logged and recorded under ON_PREPARED together with the current time.
        long usedMs = now - LivePlayerNewActivity.getPlayStartTime(activity);
        LivePlayerNewActivity.getLogger(activity).info("onPrepared: used ms:" + usedMs);
        LivePlayerNewActivity.recordTiming(activity,usedMs, now, Buffering.ON_PREPARED);
        LivePlayerNewActivity.clearPlaybackFlags(activity);
        LivePlayerNewActivity.setPlaybackStarted(activity,true);
        mediaPlayer.start();
        LivePlayerNewActivity.setChannelSwitching(activity,true);
        LivePlayerNewActivity.setPrepareStage(activity,1);
        Object internalPlayer = mediaPlayer.getMediaPlayer();
        // Only an IjkMediaPlayer is kept; any pending MSG_PRINT_FPS is removed before reposting it one
        // second out, so one copy stays queued.
        if (internalPlayer != null && (internalPlayer instanceof IjkMediaPlayer)) {
            LivePlayerNewActivity.setIjkPlayer(activity,(IjkMediaPlayer) internalPlayer);
            if (LivePlayerNewActivity.getHandler(activity) != null) {
                LivePlayerNewActivity.getHandler(activity).removeMessages(activity.MSG_PRINT_FPS);
                LivePlayerNewActivity.getHandler(activity).sendEmptyMessageDelayed(activity.MSG_PRINT_FPS, 1000);
            }
        } else {
            // A non-Ijk inner player leaves nothing to poll, so the stored reference is cleared
            // and any queued MSG_PRINT_FPS is removed without being reposted.
            LivePlayerNewActivity.setIjkPlayer(activity, null);
            if (LivePlayerNewActivity.getHandler(activity) != null) {
                LivePlayerNewActivity.getHandler(activity).removeMessages(activity.MSG_PRINT_FPS);
            }
            // View work for this case is posted to the main thread rather than run inside the
            // player callback.
            activity.runOnUiThread(new LivePlayerNewActivity$29$1(this));
        }
        LivePlayerNewActivity.setRetryState(activity,false, null);
    }
}

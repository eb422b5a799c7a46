/*
 * Handles the prepared callback. It measures the time since the activity's start mark, records it
 * as an ON_PREPARED buffering entry and resets the mark. It then starts playback and marks the
 * activity as playing. If the engine is an IjkMediaPlayer, it logs that engine's stats and re-arms
 * MSG_PRINT_FPS. Any other engine gets stats logged with null and the pending message cancelled.
 * Both paths post the same UI runnable, and both end by calling scheduleMantenance with false and
 * null.
 */
package com.privavel.activity;

import app.media.MediaPlayerApi;

import com.privavel.bean.Buffering;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class LivePlayerActivity$26 implements MediaPlayerApi.PreparedListenerApi {
    public final LivePlayerActivity this$0;

    public LivePlayerActivity$26(LivePlayerActivity livePlayerActivity) {
        this.this$0 = livePlayerActivity;
    }

    @Override
    public void onPrepared(final MediaPlayerApi player) {
        LivePlayerActivity.setLoadingVisible(this.this$0, true);
        final long now = System.currentTimeMillis();
        // This is the elapsed time since the start mark. For example, a mark of 1000 with now at
        // 3500 gives 2500 ms.
        final long usedMs = now - LivePlayerActivity.getStartMillis(this.this$0);
        LivePlayerActivity.getLogger(this.this$0).info("onPrepared: used ms:" + usedMs);
        LivePlayerActivity.recordBuffering(this.this$0, usedMs, now, Buffering.ON_PREPARED);
        // The mark is reset only after recording, so the recorded value still uses the old mark.
        LivePlayerActivity.resetStartMillis(this.this$0);
        LivePlayerActivity.setChannelStateVisible(this.this$0, true);
        // The player is started before the started flag and player state are set.
        player.start();
        LivePlayerActivity.setPlaybackStarted(this.this$0, true);
        LivePlayerActivity.setPlayerState(this.this$0, 1);
        final Object mediaPlayer = player.getMediaPlayer();
        if (mediaPlayer != null && mediaPlayer instanceof IjkMediaPlayer) {
            LivePlayerActivity.logPlayerStats(this.this$0, (IjkMediaPlayer) mediaPlayer);
            if (LivePlayerActivity.getPlayerHandler(this.this$0) != null) {
                // Removing first leaves a single pending MSG_PRINT_FPS, sent again 1 s from now.
                LivePlayerActivity.getPlayerHandler(this.this$0).removeMessages(this.this$0.MSG_PRINT_FPS);
                LivePlayerActivity.getPlayerHandler(this.this$0).sendEmptyMessageDelayed(this.this$0.MSG_PRINT_FPS,
                        1000L);
            }
            this.this$0.runOnUiThread(new LivePlayerActivity$26$1(this));
        } else {
            // Other players log without stats and cancel any pending MSG_PRINT_FPS message instead.
            LivePlayerActivity.logPlayerStats(this.this$0, null);
            if (LivePlayerActivity.getPlayerHandler(this.this$0) != null) {
                LivePlayerActivity.getPlayerHandler(this.this$0).removeMessages(this.this$0.MSG_PRINT_FPS);
            }
            this.this$0.runOnUiThread(new LivePlayerActivity$26$1(this));
        }
        LivePlayerActivity.scheduleMantenance(this.this$0, false, null);
    }
}

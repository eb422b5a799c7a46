package app.media;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class MediaPreparedListener implements IMediaPlayer.OnPreparedListener {
    final IjkVideoPlayer player;

    public MediaPreparedListener(IjkVideoPlayer player) {
        this.player = player;
    }

    public void onPrepared(IMediaPlayer iMediaPlayer) {
        // The player is marked opened before the listener is called, and the listener gets the
        // owner rather than the ijk player.
        IjkVideoPlayer.setOpened(this.player, true);
        if (this.player.onPreparedListener != null) {
            this.player.onPreparedListener.onPrepared(IjkVideoPlayer.getOwner(this.player));
        }
    }
}

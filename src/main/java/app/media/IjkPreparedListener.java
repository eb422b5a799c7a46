/*
 * Adapts the ijk player's prepared callback: marks the IjkVideoPlayer as opened through its static
 * setter, then notifies that player's own prepared listener with the owner from getOwner.
 */
package app.media;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class IjkPreparedListener implements IMediaPlayer.OnPreparedListener {
    final IjkVideoPlayer player;

    public IjkPreparedListener(IjkVideoPlayer player) {
        this.player = player;
    }

    public void onPrepared(IMediaPlayer iMediaPlayer) {
        // The opened flag is set before the listener runs, so the listener already sees the player
        // as opened.
        IjkVideoPlayer.setOpened(this.player, true);
        if (this.player.onPreparedListener != null) {
            this.player.onPreparedListener.onPrepared(IjkVideoPlayer.getOwner(this.player));
        }
    }
}

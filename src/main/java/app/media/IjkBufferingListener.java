/*
 * Relays the ijk engine's buffering percent to the owner's buffering listener, using the owner's
 * self reference as the event source, and does nothing when no listener is set.
 */
package app.media;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class IjkBufferingListener implements IMediaPlayer.OnBufferingUpdateListener {
    public final IjkVideoPlayer owner;

    public IjkBufferingListener(IjkVideoPlayer owner) {
        this.owner = owner;
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        if (owner.onBufferingUpdateListener != null)
            owner.onBufferingUpdateListener.onBufferingUpdate(IjkVideoPlayer.getOwner(owner), percent);
    }
}

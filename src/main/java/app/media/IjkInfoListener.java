/*
 * Relays ijk info events to the owner's info listener with the owner's self reference as the
 * source; the listener's boolean result is dropped and false is always returned.
 */
package app.media;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class IjkInfoListener implements IMediaPlayer.OnInfoListener {
    public final IjkVideoPlayer owner;

    public IjkInfoListener(IjkVideoPlayer owner) {
        this.owner = owner;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        if (owner.onInfoListener != null)
            owner.onInfoListener.onInfo(IjkVideoPlayer.getOwner(owner), what, extra);
        return false;
    }
}

/*
 * Relays seek completion from the ijk engine to the owner's seek-complete listener, with the
 * owner's self reference as the source, and is skipped when no listener is set.
 */
package app.media;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class IjkSeekCompleteListener implements IMediaPlayer.OnSeekCompleteListener {
    public final IjkVideoPlayer owner;

    public IjkSeekCompleteListener(IjkVideoPlayer owner) {
        this.owner = owner;
    }

    @Override
    public void onSeekComplete(IMediaPlayer mp) {
        if (owner.onSeekCompleteListener != null)
            owner.onSeekCompleteListener.onSeekComplete(IjkVideoPlayer.getOwner(owner));
    }
}

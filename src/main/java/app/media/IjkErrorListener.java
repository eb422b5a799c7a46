/*
 * Handles an ijk engine error by first clearing the owner's opened flag, so its guarded playback
 * calls become no-ops, then returns the listener's answer, or false when none is set.
 */
package app.media;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class IjkErrorListener implements IMediaPlayer.OnErrorListener {
    public final IjkVideoPlayer owner;

    public IjkErrorListener(IjkVideoPlayer owner) {
        this.owner = owner;
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        IjkVideoPlayer.setOpened(owner, false);
        if (owner.onErrorListener != null)
            return owner.onErrorListener.onError(IjkVideoPlayer.getOwner(owner), what, extra);
        return false;
    }
}

/*
 * Relays end of playback from the ijk engine to the owner's completion listener, with the owner's
 * self reference as the source, and is skipped when no listener is set.
 */
package app.media;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class IjkCompletionListener implements IMediaPlayer.OnCompletionListener {
    public final IjkVideoPlayer owner;

    public IjkCompletionListener(IjkVideoPlayer owner) {
        this.owner = owner;
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        if (owner.onCompletionListener != null)
            owner.onCompletionListener.onCompletion(IjkVideoPlayer.getOwner(owner));
    }
}

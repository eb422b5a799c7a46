/*
 * Relays ijk video size changes to the owner's size listener as width and height, with the owner's
 * self reference as the source; the sample aspect ratio values sar_num and sar_den are dropped.
 */
package app.media;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class IjkVideoSizeListener implements IMediaPlayer.OnVideoSizeChangedListener {
    public final IjkVideoPlayer owner;

    public IjkVideoSizeListener(IjkVideoPlayer owner) {
        this.owner = owner;
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
        if (owner.onVideoSizeChangedListener != null)
            owner.onVideoSizeChangedListener.onVideoSizeChanged(IjkVideoPlayer.getOwner(owner), width, height);
    }
}

/*
 * Converts ijk timed-text events into bounds and text for the owner's timed-text listener, with
 * the owner's self reference as the source; the event is skipped only when no listener is set.
 */
package app.media;

import android.graphics.Rect;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkTimedText;

public class IjkTimedTextListener implements IMediaPlayer.OnTimedTextListener {
    public final IjkVideoPlayer owner;

    public IjkTimedTextListener(IjkVideoPlayer owner) {
        this.owner = owner;
    }

    @Override
    public void onTimedText(IMediaPlayer mp, IjkTimedText ttext) {
        if (owner.onTimedTextListener != null) {
            // A null event is still forwarded as null bounds and null text, so the listener hears
            // about it; with a non-null event the bounds and text come from it.
            if (ttext != null) {
                Rect bounds = ttext.getBounds();
                owner.onTimedTextListener.onTimedText(IjkVideoPlayer.getOwner(owner), bounds, ttext.getText());
            } else {
                owner.onTimedTextListener.onTimedText(IjkVideoPlayer.getOwner(owner), null, null);
            }
        }
    }
}

package app.media;

import android.media.MediaPlayer;

/**
 * Forwards the buffering percent to the listener with owner.self as source. Does nothing without
 * a listener.
 */
public class AndroidBufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    public final AndroidMediaPlayer owner;

    public AndroidBufferingListener(AndroidMediaPlayer owner) {
        this.owner = owner;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (owner.onBufferingUpdateListener != null)
            owner.onBufferingUpdateListener.onBufferingUpdate(owner.self, percent);
    }
}

package app.media;

import android.media.MediaPlayer;

/**
 * Forwards completion to the listener with owner.self as source. Does nothing without a listener.
 */
public class AndroidCompletionListener implements MediaPlayer.OnCompletionListener {
    public final AndroidMediaPlayer owner;

    public AndroidCompletionListener(AndroidMediaPlayer owner) {
        this.owner = owner;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (owner.onCompletionListener != null)
            owner.onCompletionListener.onCompletion(owner.self);
    }
}

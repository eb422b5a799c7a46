/*
 * Marks the owning AndroidMediaPlayer as prepared, then forwards the prepare event to its listener
 * with owner.self as the source, or forwards nothing when no listener is set.
 */
package app.media;

import android.media.MediaPlayer;

public class AndroidPreparedListener implements MediaPlayer.OnPreparedListener {
    public final AndroidMediaPlayer owner;

    public AndroidPreparedListener(AndroidMediaPlayer owner) {
        this.owner = owner;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        owner.prepared = true;
        if (owner.onPreparedListener != null)
            owner.onPreparedListener.onPrepared(owner.self);
    }
}

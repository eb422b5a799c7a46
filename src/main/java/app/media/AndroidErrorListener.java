/*
 * Adapts native MediaPlayer error callbacks for an AndroidMediaPlayer wrapper: it marks the
 * wrapper unprepared, then passes the codes to the wrapper's error listener with the wrapper as
 * source, returning that listener's verdict.
 */
package app.media;

import android.media.MediaPlayer;

public class AndroidErrorListener implements MediaPlayer.OnErrorListener {

    public final AndroidMediaPlayer player;

    public AndroidErrorListener(AndroidMediaPlayer player) {
        this.player = player;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        player.prepared = false;

        if (player.onErrorListener != null) {
            return player.onErrorListener.onError(player.self, what, extra);
        }
        // Unhandled: the platform follows up with its completion callback.
        return false;
    }
}

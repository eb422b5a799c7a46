/*
 * Relays native MediaPlayer info events to the wrapper's info listener, with the wrapper as
 * source; the listener's result is ignored and onInfo always reports false.
 */
package app.media;

import android.media.MediaPlayer;

public class AndroidInfoListener implements MediaPlayer.OnInfoListener {

    public final AndroidMediaPlayer player;

    public AndroidInfoListener(AndroidMediaPlayer player) {
        this.player = player;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (player.onInfoListener != null) {
            player.onInfoListener.onInfo(player.self, what, extra);
        }
        return false;
    }
}

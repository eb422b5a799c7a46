/*
 * Relays the native seek-complete callback to the wrapper's seek listener, passing the wrapper
 * instead of the native player; with no listener set the event is dropped.
 */
package app.media;

import android.media.MediaPlayer;

public class AndroidSeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {

    public final AndroidMediaPlayer player;

    public AndroidSeekCompleteListener(AndroidMediaPlayer player) {
        this.player = player;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        if (player.onSeekCompleteListener != null) {
            player.onSeekCompleteListener.onSeekComplete(player.self);
        }
    }
}

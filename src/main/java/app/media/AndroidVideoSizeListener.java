/*
 * Passes native video size changes, width then height, to the wrapper's size listener with the
 * wrapper as source, and drops them when no listener is set.
 */
package app.media;

import android.media.MediaPlayer;

public class AndroidVideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {

    public final AndroidMediaPlayer player;

    public AndroidVideoSizeListener(AndroidMediaPlayer player) {
        this.player = player;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (player.onVideoSizeChangedListener != null) {
            player.onVideoSizeChangedListener.onVideoSizeChanged(player.self, width, height);
        }
    }
}

/*
 * Turns native timed-text callbacks into the wrapper's timed-text listener call, splitting
 * TimedText into its bounds rectangle and string. A null TimedText arrives as null bounds and null
 * text; with no listener, nothing happens.
 */
package app.media;

import android.graphics.Rect;
import android.media.MediaPlayer;
import android.media.TimedText;

public class AndroidTimedTextListener implements MediaPlayer.OnTimedTextListener {

    public final AndroidMediaPlayer player;

    public AndroidTimedTextListener(AndroidMediaPlayer player) {
        this.player = player;
    }

    @Override
    public void onTimedText(MediaPlayer mp, TimedText text) {
        if (player.onTimedTextListener != null) {
            if (text != null) {
                Rect bounds = text.getBounds();
                player.onTimedTextListener.onTimedText(player.self, bounds, text.getText());
            } else {
                player.onTimedTextListener.onTimedText(player.self, null, null);
            }
        }
    }
}

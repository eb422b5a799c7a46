/*
 * Carries one timed-text event to the handler thread and hands the player, bounds and text
 * unchanged to the view's timedTextListener, if one is set when it runs.
 */
package app.media;

import android.graphics.Rect;

public class TimedTextRunnable implements Runnable {
    final Rect rect;
    final String text;
    final MediaPlayerApi mp;
    final TimedTextListener listener;

    public TimedTextRunnable(TimedTextListener timedTextListener, MediaPlayerApi mp, Rect rect, String text) {
        this.listener = timedTextListener;
        this.mp = mp;
        this.rect = rect;
        this.text = text;
    }

    public void run() {
        if (this.listener.videoView.timedTextListener != null) {
            this.listener.videoView.timedTextListener.onTimedText(this.mp, this.rect, this.text);
        }
    }
}

/*
 * Delivers one posted buffering update to the video view's buffering listener.
 */
package app.media;

public class BufferingRunnable implements Runnable {
    final MediaPlayerApi mp;
    final int percent;
    final BufferingListener listener;

    public BufferingRunnable(BufferingListener bufferingListener, MediaPlayerApi mp, int percent) {
        this.listener = bufferingListener;
        this.mp = mp;
        this.percent = percent;
    }

    public void run() {
        // The listener is read when this runs, not when posted, so one cleared in between gets
        // nothing.
        if (this.listener.videoView.bufferingUpdateListener != null) {
            this.listener.videoView.bufferingUpdateListener.onBufferingUpdate(this.mp, this.percent);
        }
    }
}

/*
 * Delivers a seek completion on the handler thread to the view's seekCompleteListener, passing the
 * player that reported it, kept in mp, rather than the view's current player.
 */
package app.media;

public class SeekCompleteRunnable implements Runnable {
    final MediaPlayerApi mp;
    final SeekCompleteListener listener;

    public SeekCompleteRunnable(SeekCompleteListener seekCompleteListener, MediaPlayerApi mp) {
        this.listener = seekCompleteListener;
        this.mp = mp;
    }

    public void run() {
        if (this.listener.videoView.seekCompleteListener != null) {
            this.listener.videoView.seekCompleteListener.onSeekComplete(this.mp);
        }
    }
}

/*
 * Runs on the main handler after PreparedListener and calls the view's preparedListener, if still
 * set, with the view's current player.
 */
package app.media;

public class PreparedRunnable implements Runnable {
    final PreparedListener listener;

    public PreparedRunnable(PreparedListener preparedListener) {
        this.listener = preparedListener;
    }

    public void run() {
        if (this.listener.videoView.preparedListener != null) {
            this.listener.videoView.preparedListener.onPrepared(this.listener.videoView.player);
        }
    }
}

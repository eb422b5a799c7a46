/*
 * Runs on the main handler and forwards completion to the view's completionListener, passing the
 * view's player as read when this runs.
 */
package app.media;

public class CompletionRunnable implements Runnable {
    final CompletionListener listener;

    public CompletionRunnable(CompletionListener completionListener) {
        this.listener = completionListener;
    }

    public void run() {
        if (this.listener.videoView.completionListener != null) {
            this.listener.videoView.completionListener.onCompletion(this.listener.videoView.player);
        }
    }
}

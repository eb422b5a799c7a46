package app.media;

public class InfoRunnable implements Runnable {
    final MediaPlayerApi mp;
    final int arg1;
    final InfoListener listener;

    public InfoRunnable(InfoListener infoListener, MediaPlayerApi mp, int arg1) {
        this.listener = infoListener;
        this.mp = mp;
        this.arg1 = arg1;
    }

    /**
     * The listener is read when this runs, so one that is cleared after posting is not called.
     */
    public void run() {
        if (this.listener.videoView.bufferingUpdateListener != null) {
            this.listener.videoView.bufferingUpdateListener.onInfo(this.mp, this.arg1);
        }
    }
}

package app.media;

public class CuesRunnable implements Runnable {
    final String statDetail;
    final int statusCode;
    final MediaTextListener listener;

    public CuesRunnable(MediaTextListener mediaTimedTextListener, int statusCode, String statDetail) {
        this.listener = mediaTimedTextListener;
        this.statusCode = statusCode;
        this.statDetail = statDetail;
    }

    /**
     * Delivers onInfo events from MediaTextListener to downloadSpeedListener if one is registered
     * when this runs.
     */
    public void run() {
        if (this.listener.videoView.downloadSpeedListener != null) {
            this.listener.videoView.downloadSpeedListener.onStreamDownloadSpeed(this.statusCode, this.statDetail);
        }
    }
}

package app.media;

public class TimedTextErrorRunnable implements Runnable {
    final String statDetail;
    final int statusCode;
    final MediaTextListener listener;

    public TimedTextErrorRunnable(MediaTextListener mediaTimedTextListener, int statusCode, String statDetail) {
        this.listener = mediaTimedTextListener;
        this.statusCode = statusCode;
        this.statDetail = statDetail;
    }

    /**
     * Delivers onStatus events from MediaTextListener to streamBufferingListener if one is
     * registered when this runs.
     */
    public void run() {
        if (this.listener.videoView.streamBufferingListener != null) {
            this.listener.videoView.streamBufferingListener.onStreamBufferingUpdate(this.statusCode, this.statDetail);
        }
    }
}

package app.media;

public class TimedTextRunnable implements Runnable {
    final String statDetail;
    final String statUrl;
    final int statusCode;
    final MediaTextListener listener;

    public TimedTextRunnable(MediaTextListener mediaTimedTextListener, int statusCode, String statDetail, String statUrl) {
        this.listener = mediaTimedTextListener;
        this.statusCode = statusCode;
        this.statDetail = statDetail;
        this.statUrl = statUrl;
    }

    /**
     * Forwards onStatusDetail data to streamInfoListener if one is registered when this runs.
     */
    public void run() {
        if (this.listener.videoView.streamInfoListener != null) {
            this.listener.videoView.streamInfoListener.onStreamInfo(this.statusCode, this.statDetail, this.statUrl);
        }
    }
}

package app.media;

public class StreamStartRunnable implements  Runnable {
    final String statDetail;
    final int statusCode;
    final StreamEventListener listener;

    public StreamStartRunnable(StreamEventListener streamEventListener, int statusCode, String statDetail) {
        this.listener = streamEventListener;
        this.statusCode = statusCode;
        this.statDetail = statDetail;
    }

    /**
     * Delivers onWarning events from StreamEventListener to streamStartListener if one is
     * registered when this runs.
     */
    public void run() {
        if (this.listener.videoView.streamStartListener != null) {
            this.listener.videoView.streamStartListener.onStreamStartUpdate(this.statusCode, this.statDetail);
        }
    }

}

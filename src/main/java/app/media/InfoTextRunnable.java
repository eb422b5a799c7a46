package app.media;

public class InfoTextRunnable implements  Runnable {
    final String statDetail;
    final int statusCode;
    final MediaTextListener listener;

    public InfoTextRunnable(MediaTextListener mediaTimedTextListener, int statusCode, String statDetail) {
        this.listener = mediaTimedTextListener;
        this.statusCode = statusCode;
        this.statDetail = statDetail;
    }

    /**
     * Delivers onWarning events from MediaTextListener to streamStartListener if one is registered
     * when this runs.
     */
    public void run() {
        if (this.listener.videoView.streamStartListener != null) {
            this.listener.videoView.streamStartListener.onStreamStartUpdate(this.statusCode, this.statDetail);
        }
    }

}

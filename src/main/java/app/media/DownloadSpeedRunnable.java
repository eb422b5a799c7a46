/*
 * Carries one download-rate report from StreamEventListener.onInfo onto the view's main handler,
 * so downloadSpeedListener runs on that handler's thread.
 */
package app.media;

public class DownloadSpeedRunnable implements Runnable {
    final String statDetail;
    final int statusCode;
    final StreamEventListener listener;

    /**
     * When the call comes from BaseStreamPlayer.dispatchEvent, statusCode is the player id and
     * statDetail the event's result string.
     */
    public DownloadSpeedRunnable(StreamEventListener streamEventListener, int statusCode, String statDetail) {
        this.listener = streamEventListener;
        this.statusCode = statusCode;
        this.statDetail = statDetail;
    }

    /**
     * Delivers onInfo events from StreamEventListener to downloadSpeedListener if one is registered
     * when this runs.
     */
    public void run() {
        if (this.listener.videoView.downloadSpeedListener != null) {
            this.listener.videoView.downloadSpeedListener.onStreamDownloadSpeed(this.statusCode, this.statDetail);
        }
    }
}

/*
 * Carries one detail line from StreamEventListener.onStatusDetail onto the view's main handler, so
 * streamInfoListener runs on that handler's thread.
 */
package app.media;

public class StreamInfoRunnable implements Runnable {
    final String statDetail;
    final String statUrl;
    final int statusCode;
    final StreamEventListener listener;

    /**
     * From BaseStreamPlayer.dispatchEvent, statusCode is the player id, statDetail the error code
     * string, and statUrl the built line, e.g. "tag:3 event:onInited result:Ready to go!
     * playUrl:".
     */
    public StreamInfoRunnable(StreamEventListener streamEventListener, int statusCode, String statDetail, String statUrl) {
        this.listener = streamEventListener;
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

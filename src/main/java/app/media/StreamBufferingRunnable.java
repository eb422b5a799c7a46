/*
 * Carries one buffering report from StreamEventListener.onStatus onto the view's main handler, so
 * streamBufferingListener runs on that handler's thread with the values captured at posting.
 */
package app.media;

public class StreamBufferingRunnable implements Runnable {
    final String statDetail;
    final int statusCode;
    final StreamEventListener listener;

    /**
     * When the call comes from BaseStreamPlayer.dispatchEvent for "onBuffer", statusCode is the
     * player id and statDetail the result string.
     */
    public StreamBufferingRunnable(StreamEventListener streamEventListener, int statusCode, String statDetail) {
        this.listener = streamEventListener;
        this.statusCode = statusCode;
        this.statDetail = statDetail;
    }

    /**
     * Delivers onStatus events from StreamEventListener to streamBufferingListener if one is
     * registered when this runs.
     */
    public void run() {
        if (this.listener.videoView.streamBufferingListener != null) {
            this.listener.videoView.streamBufferingListener.onStreamBufferingUpdate(this.statusCode, this.statDetail);
        }
    }
}

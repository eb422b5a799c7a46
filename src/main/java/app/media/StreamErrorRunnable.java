/*
 * Handles a stream error on the main handler by logging it and then branching on errorCat. Errors
 * whose category differs from BroadcastActions.ErrorCodes.CODE go to streamErrorListener. Errors
 * of that category that carry a non-empty URL reopen the view at that URL instead.
 */
package app.media;

import android.text.TextUtils;

import app.stream.common.BroadcastActions;

public class StreamErrorRunnable implements Runnable {
    private final String errorCat;
    private final String errorMessage;
    private final String errorUrl;
    final int errorCode;
    final StreamEventListener listener;

    public StreamErrorRunnable(StreamEventListener streamEventListener, int errorCode, String errorCat, String errorMessage, String errorUrl) {
        this.listener = streamEventListener;
        this.errorCode = errorCode;
        this.errorCat = errorCat;
        this.errorMessage = errorMessage;
        this.errorUrl = errorUrl;
    }

    public void run() {
        this.listener.videoView.log.print("onError:" + this.errorCode + " " + this.errorCat + " " + this.errorMessage + " " + this.errorUrl);
        // errorCat must be non-null because equals is called on it; a CODE-category error with an
        // empty or null URL is only logged.
        if (this.listener.videoView.streamErrorListener != null && !this.errorCat.equals(BroadcastActions.ErrorCodes.CODE)) {
            this.listener.videoView.streamErrorListener.onStreamError(this.errorCode, this.errorCat, this.errorMessage);
        }
        // Reopen the video with the URL supplied along with the error
        if (this.errorCat.equals(BroadcastActions.ErrorCodes.CODE) && !TextUtils.isEmpty(this.errorUrl)) {
            this.listener.videoView.videoUrl = this.errorUrl;
            this.listener.videoView.openVideo();
        }
    }
}

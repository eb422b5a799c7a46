/*
 * Receives stream engine callbacks for a VideoView and turns each one into a runnable posted to
 * the main handler. Status detail, warning, info, error and status go to StreamInfoRunnable,
 * StreamStartRunnable, DownloadSpeedRunnable, StreamErrorRunnable and StreamBufferingRunnable
 * respectively.
 */
package app.media;

import app.stream.core.StreamCallback;

public class StreamEventListener implements StreamCallback {
    final VideoView videoView;

    public StreamEventListener(VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onStatusDetail(int statusCode, String statDetail, String statUrl) {

        if (videoView.mainHandler == null) return;

        videoView.mainHandler.post(new StreamInfoRunnable(this, statusCode, statDetail, statUrl));
    }

    @Override
    public void onWarning(int statusCode, String statDetail) {
        videoView.mainHandler.post(new StreamStartRunnable(this, statusCode, statDetail));
    }

    @Override
    public void onInfo(int statusCode, String statDetail) {
        videoView.mainHandler.post(new DownloadSpeedRunnable(this, statusCode, statDetail));
    }

    @Override
    public void onError(int errorCode, String errorCat, String errorMessage, String errorUrl) {
        // videoUrl is overwritten with errorUrl at once on the calling thread, even when no
        // handler is set and nothing is posted.
        videoView.videoUrl = errorUrl;
        if (videoView.mainHandler == null) return;
        videoView.mainHandler.post(new StreamErrorRunnable(this, errorCode, errorCat, errorMessage, errorUrl));
    }

    @Override
    public void onStatus(int statusCode, String statDetail) {
        videoView.mainHandler.post(new StreamBufferingRunnable(this, statusCode, statDetail));
    }

}

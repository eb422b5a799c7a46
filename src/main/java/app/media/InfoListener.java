package app.media;

public class InfoListener implements MediaPlayerApi.BufferingUpdateListener {
    final VideoView videoView;

    public InfoListener(VideoView videoView) {
        this.videoView = videoView;
    }

    /**
     * Hands the event to the main handler, and drops it when none is set.
     */
    public void onInfo(MediaPlayerApi mp, int arg1) {
        if (videoView.mainHandler == null) return;
        videoView.mainHandler.post(new InfoRunnable(this, mp, arg1));
    }
}

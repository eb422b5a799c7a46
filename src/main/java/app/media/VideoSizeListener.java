package app.media;

public class VideoSizeListener implements MediaPlayerApi.VideoSizeListenerApi {
    final VideoView videoView;

    public VideoSizeListener(VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayerApi mp, int width, int height) {
        // The size is read from the player rather than from width/height, and it is stored before
        // the event is posted.
        videoView.frameWidth = mp.getVideoWidth();
        videoView.frameHeight = mp.getVideoHeight();

        if (videoView.frameWidth == 0 || this.videoView.frameHeight == 0) {

        }

        if (videoView.mainHandler == null) return;
        videoView.mainHandler.post(new VideoSizeRunnable(this, mp, width, height));
    }
}

package app.media;

public class VideoSizeRunnable implements Runnable {
    final int arg1;
    final int arg2;
    final MediaPlayerApi mp;
    final VideoSizeListener listener;

    public VideoSizeRunnable(VideoSizeListener videoSizeListener, MediaPlayerApi mp, int arg1, int arg2) {
        this.listener = videoSizeListener;
        this.mp = mp;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    /**
     * Passes on the original arguments. The view's frame size was already set by
     * VideoSizeListener.
     */
    public void run() {
        if (this.listener.videoView.videoSizeListener != null) {
            this.listener.videoView.videoSizeListener.onVideoSizeChanged(this.mp, this.arg1, this.arg2);
        }
    }
}

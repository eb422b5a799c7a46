/*
 * Delivers a size change to the view's videoSizeListener on the handler thread with the event's
 * width and height. By then VideoSizeListener has already stored the player's reported size in
 * frameWidth and frameHeight.
 */
package app.media;

public class VideoSizeRunnable implements Runnable {
    final int width;
    final int height;
    final MediaPlayerApi mp;
    final VideoSizeListener listener;

    public VideoSizeRunnable(VideoSizeListener videoSizeListener, MediaPlayerApi mp, int width, int height) {
        this.listener = videoSizeListener;
        this.mp = mp;
        this.width = width;
        this.height = height;
    }

    public void run() {
        if (this.listener.videoView.videoSizeListener != null) {
            this.listener.videoView.videoSizeListener.onVideoSizeChanged(this.mp, this.width, this.height);
        }
    }
}

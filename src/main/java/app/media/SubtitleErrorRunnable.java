/*
 * Carries a subtitle exception together with the SubtitleErrorListener that received it, packaged
 * as a Runnable.
 */
package app.media;

public class SubtitleErrorRunnable implements Runnable {
    final Exception exception;
    final SubtitleErrorListener listener;

    public SubtitleErrorRunnable(SubtitleErrorListener subtitleErrorListener, Exception exception) {
        this.listener = subtitleErrorListener;
        this.exception = exception;
    }

    public void run() {
        VideoView videoView = this.listener.videoView;
    }
}

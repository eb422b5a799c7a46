/*
 * Marks the owning VideoView as finished when the player reports completion, then posts the event
 * to the main handler for the view's own listener.
 */
package app.media;

public class CompletionListener implements MediaPlayerApi.CompletionListenerApi {
    final VideoView videoView;

    public CompletionListener(VideoView videoView) {
        this.videoView = videoView;
    }

    public void onCompletion(MediaPlayerApi mp) {
        // Both state and targetState are set to 5 before posting, so the view is already marked
        // done when the runnable fires.
        videoView.state = 5;
        videoView.targetState = 5;

        if (videoView.mainHandler == null) return;
        videoView.mainHandler.post(new CompletionRunnable(this));
    }
}

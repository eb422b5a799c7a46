/*
 * Passes each buffering percentage from the player to the view's mainHandler, so the view's
 * listener hears it there.
 */
package app.media;

public class BufferingListener implements MediaPlayerApi.BufferingUpdateListenerApi {
    final VideoView videoView;

    public BufferingListener(VideoView videoView) {
        this.videoView = videoView;
    }

    public void onBufferingUpdate(MediaPlayerApi mp, int percent) {
        // Without a handler the update is dropped.
        if (videoView.mainHandler == null) return;
        videoView.mainHandler.post(new BufferingRunnable(this, mp, percent));
    }
}

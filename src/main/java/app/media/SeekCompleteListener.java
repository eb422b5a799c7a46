/*
 * Relays seek completion to the main handler as a SeekCompleteRunnable; with no handler set, the
 * event is dropped and nothing else happens.
 */
package app.media;

public class SeekCompleteListener implements MediaPlayerApi.SeekCompleteListenerApi {
    final VideoView videoView;

    public SeekCompleteListener(VideoView videoView) {
        this.videoView = videoView;
    }

    public void onSeekComplete(MediaPlayerApi mp) {

        if (videoView.mainHandler == null) return;
        videoView.mainHandler.post(new SeekCompleteRunnable(this, mp));
    }
}

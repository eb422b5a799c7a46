/*
 * Holds a VideoView for subtitle errors; it implements ErrorCallback and declares no methods of
 * its own.
 */
package app.media;

import app.stream.playback.SubtitleCallbacks.ErrorCallback;

public class SubtitleErrorListener implements ErrorCallback {
    public final VideoView videoView;

    public SubtitleErrorListener(VideoView videoView) {
        this.videoView = videoView;
    }
}

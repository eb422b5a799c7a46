/*
 * Implements the method-less CuesListener; the VideoView argument is not kept.
 */
package app.media;

public class NoOpCuesListener implements MediaPlayerApi.CuesListener {
    public NoOpCuesListener(VideoView vv) {
        super();
    }
}

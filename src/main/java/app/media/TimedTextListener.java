/*
 * Posts each timed-text event, with its bounds and text, to the main handler as a
 * TimedTextRunnable; without a handler the text is dropped.
 */
package app.media;

import android.graphics.Rect;

public class TimedTextListener implements MediaPlayerApi.TimedTextListenerApi {
    final VideoView videoView;

    public TimedTextListener(VideoView videoView) {
        this.videoView = videoView;
    }

    public void onTimedText(MediaPlayerApi mp, Rect bounds, String text) {

        if (videoView.mainHandler == null) return;
        videoView.mainHandler.post(new TimedTextRunnable(this, mp, bounds, text));
    }
}

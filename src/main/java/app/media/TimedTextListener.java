package app.media;

import android.graphics.Rect;

public class TimedTextListener implements MediaPlayerApi.TimedTextListener {
    final VideoView videoView;

    public TimedTextListener(VideoView videoView) {
        this.videoView = videoView;
    }

    public void onTimedText(MediaPlayerApi mp, Rect text, String bounds) {

        if (videoView.mainHandler == null) return;
        // The Rect goes to rect and the String goes to text, matching the parameter types.
        videoView.mainHandler.post(new TimedTextRunnable2(this, mp, text, bounds));
    }
}

package app.media;

import app.stream.playback.model.Cue;
import app.stream.playback.SubtitleCallbacks.ChangeCallback;

public class SubtitleChangeListener implements ChangeCallback {
    final VideoView videoView;

    public SubtitleChangeListener(VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onSubtitleChanged(Cue cue) {
        if (videoView.mainHandler == null) return;
        // Posts the changed cue to the main handler, and drops it when none is set.
        videoView.mainHandler.post(new SubtitleChangeRunnable(this, cue));
    }
}

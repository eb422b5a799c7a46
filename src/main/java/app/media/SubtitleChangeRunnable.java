package app.media;

import app.stream.playback.model.Cue;

/**
 * Keeps the listener and cue given at construction, both as final references.
 */
public class SubtitleChangeRunnable implements Runnable {

    public final SubtitleChangeListener owner;
    public final Cue cue;

    public SubtitleChangeRunnable(SubtitleChangeListener owner, Cue cue) {
        this.owner = owner;
        this.cue = cue;
    }

    @Override
    public void run() {
        VideoView videoView = owner.videoView;
    }
}

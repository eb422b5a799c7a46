package app.stream.playback;

import java.util.List;

import app.stream.playback.model.Cue;

/**
 * The listeners SubtitleEngine reports to.
 */
public class SubtitleCallbacks {

    /** The cue for the current position changed; null when no cue covers it. */
    public interface ChangeCallback {
        void onSubtitleChanged(Cue cue);
    }

    /** Loading failed: SubtitleLoadCallback posts the failure to the listener's view. */
    public interface ErrorCallback {
    }

    /** The cues were loaded. */
    public interface PreparedCallback {
        void onSubtitlePrepared(List<Cue> subtitles);
    }
}

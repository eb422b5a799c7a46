package app.stream.playback.model;

import java.util.TreeMap;

/**
 * The cues of one subtitle file, keyed and so ordered by start time.
 */
public class SubtitleFile {
    public TreeMap<Long, Cue> entries = new TreeMap<>();
}

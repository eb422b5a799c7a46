/*
 * Handles one url's load result. On success it replaces the engine's cue list with the map values
 * in key order, lets the engine react, and passes a separate copy to the sources listener. On
 * failure it posts a SubtitleErrorRunnable to the error listener's video view handler.
 */
package app.stream.playback;

import app.media.SubtitleErrorListener;
import app.media.SubtitleErrorRunnable;
import app.stream.playback.model.Cue;
import app.stream.playback.model.SubtitleFile;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * Callback for subtitle loading events.
 */
public class SubtitleLoadCallback implements SubtitleLoader.LoadCallback {
    
    public final SubtitleEngine engine;
    public final String url;
    
    public SubtitleLoadCallback(SubtitleEngine engine, String url) {
        this.engine = engine;
        this.url = url;
    }
    
    /**
     * A null subtitle file or entry map is ignored, and no listener is called.
     */
    @Override
    public void onLoaded(SubtitleFile subtitles) {
        if (subtitles == null) return;
        
        TreeMap<Long, Cue> map = subtitles.entries;
        if (map == null) return;
        
        // The engine and the listener each get their own new list, so changes to one do not affect
        // the other.
        engine.setSources(new ArrayList<>(map.values()));
        engine.onSourcesUpdated();
        engine.getSourcesListener().onSourcesLoaded(url, new ArrayList<>(map.values()));
    }
    
    @Override
    public void onFailed(Exception e) {
        if (engine.getErrorListener() != null) {
            // The cast assumes the error listener is a SubtitleErrorListener; any other type
            // throws ClassCastException.
            SubtitleErrorListener listener = (SubtitleErrorListener) engine.getErrorListener();
            // Without a main handler the failure is silently dropped.
            if (listener.videoView.mainHandler != null) {
                listener.videoView.mainHandler.post(new SubtitleErrorRunnable(listener, e));
            }
        }
    }
}

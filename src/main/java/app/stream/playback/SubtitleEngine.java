/*
 * setSubtitlePath clears the old cues and starts an asynchronous load; SubtitleLoadCallback gets
 * this engine and reports back through getSourcesListener and getErrorListener. bindToMediaPlayer
 * decides soft decoding and, for that case, starts the position thread that PositionHandler runs
 * on. start, pause and stop only queue or cancel messages; the handlers read and write playback
 * state through the getters and setters here. destroy quits the position thread, so a later
 * soft-decode bind creates a new one.
 */
package app.stream.playback;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.List;

import app.media.MediaPlayerApi;
import app.stream.playback.model.Cue;
import app.util.AppConfig;

/**
 * Loads a subtitle file and, while started, reports the cue at the bound player's position.
 * PlaybackCallback does the lookup on the main thread (message 2184; 2185 on pause). With a soft
 * decoder the position is read on a thread of its own by PositionHandler.
 */
public class SubtitleEngine {

    public static AppConfig logger = AppConfig.INSTANCE;

    /**
     * The main looper is passed in explicitly, so the handler posts to the main thread whichever
     * thread builds the engine.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper(), new PlaybackCallback(this));
    private HandlerThread positionThread;
    private PositionHandler positionHandler;

    private MediaPlayerApi mediaPlayer;
    private boolean softDecode;
    /**
     * volatile so a value written on the position thread or the main thread is seen by reads on
     * the other.
     */
    private volatile boolean playing;
    private volatile boolean firstRendered;
    private volatile boolean surfaceError;
    private volatile long currentPosition;
    private long timeOffset;
    private List<Cue> sources;
    private String currentText;

    private SubtitleCallbacks.ChangeCallback changeListener;
    private SubtitleCallbacks.ErrorCallback errorListener;
    private SubtitleCallbacks.PreparedCallback preparedListener;

    public interface SourcesListener {
        void onSourcesLoaded(String url, List<Cue> sources);
    }

    /**
     * Forwards the loaded cues to preparedListener; the url argument is not used.
     */
    private final SourcesListener sourcesListener = new SourcesListener() {
        @Override
        public void onSourcesLoaded(String url, List<Cue> sources) {
            if (preparedListener != null) {
                preparedListener.onSubtitlePrepared(sources);
            }
        }
    };

    public void setOnSubtitleChangeListener(SubtitleCallbacks.ChangeCallback listener) {
        changeListener = listener;
    }

    public void setOnSubtitlePreparedListener(SubtitleCallbacks.PreparedCallback listener) {
        preparedListener = listener;
    }

    public void setOnSubtitleErrorListener(SubtitleCallbacks.ErrorCallback listener) {
        errorListener = listener;
    }

    /**
     * A player whose native engine is not android.media.MediaPlayer counts as soft decoding.
     */
    public void bindToMediaPlayer(MediaPlayerApi player) {
        mediaPlayer = player;
        // A null player gives false; a player whose getMediaPlayer returns some other engine
        // object, such as an ijk player, gives true.
        softDecode = player != null && !(player.getMediaPlayer() instanceof MediaPlayer);
        // The thread is created only once; later binds reuse it, and only destroy quits it.
        if (softDecode && positionThread == null) {
            positionThread = new HandlerThread("PositionHandler");
            positionThread.start();
            positionHandler = new PositionHandler(this, positionThread.getLooper());
        }
    }

    public void setSubtitlePath(String path) {
        // Cleared before loading starts, so the old file's cues and text are gone while the new
        // one loads.
        sources = null;
        currentText = null;
        SubtitleLoader.load(path, new SubtitleLoadCallback(this, path));
    }

    /** Shifts every cue lookup by this many milliseconds. */
    public void calibrationTimeMs(long ms) {
        timeOffset = ms;
    }

    public void start() {
        firstRendered = true;
        // Removing first means repeated start calls leave only one pending 2184 message.
        mainHandler.removeMessages(2184);
        mainHandler.sendEmptyMessage(2184);
    }

    public void pause() {
        // The pending tick is cancelled before 2185 is queued, so no position lookup runs after
        // the pause message.
        mainHandler.removeMessages(2184);
        mainHandler.sendEmptyMessage(2185);
    }

    public void stop() {
        mainHandler.removeMessages(2184);
        mainHandler.removeMessages(2185);
        if (positionHandler != null) {
            // A tick already queued on the position thread is cancelled as well.
            positionHandler.removeMessages(2184);
        }
        firstRendered = false;
        currentText = null;
    }

    public void destroy() {
        stop();
        if (positionThread != null) {
            positionThread.quit();
            positionThread = null;
            // Nulling these lets a later soft-decode bind see positionThread as null and build a
            // new thread.
            positionHandler = null;
        }
        mediaPlayer = null;
        // The cues are dropped too, so after destroy a new setSubtitlePath call is needed before
        // cues can be shown.
        sources = null;
    }

    public void onSourcesUpdated() {
        currentText = null;
    }

    public void onSourceChanged(Cue source) {
        if (changeListener != null) {
            changeListener.onSubtitleChanged(source);
        }
    }

    public SourcesListener getSourcesListener() {
        return sourcesListener;
    }

    public SubtitleCallbacks.ErrorCallback getErrorListener() {
        return errorListener;
    }

    public MediaPlayerApi getMediaPlayer() {
        return mediaPlayer;
    }

    public boolean getIsSoftDecode() {
        return softDecode;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public PositionHandler getPositionHandler() {
        return positionHandler;
    }

    public boolean isFirstRendered() {
        return firstRendered;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public void setIsSurfaceError(boolean surfaceError) {
        this.surfaceError = surfaceError;
    }

    public long getPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(long position) {
        currentPosition = position;
    }

    public long getTimeOffset() {
        return timeOffset;
    }

    public List<Cue> getSources() {
        return sources;
    }

    public void setSources(List<Cue> sources) {
        this.sources = sources;
    }

    public String getCurrentText() {
        return currentText;
    }

    public void setCurrentText(String text) {
        currentText = text;
    }
}

/*
 * Defines the player abstraction used by VideoView and its listener classes: opening a source,
 * preparing, playback control, surface attachment, track queries, and one setter per event
 * callback. Each nested interface is one callback type, and the listener classes in this package
 * implement them and relay events to the main handler. Every callback receives the MediaPlayerApi
 * itself as its first argument, so a handler can query the player while handling the event.
 * getMediaPlayer returns Object, which leaves the concrete engine type to the caller.
 */
package app.media;

import android.content.Context;
import android.graphics.Rect;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.ArrayList;

public interface MediaPlayerApi {

    int getCurrentPosition();

    int getVideoHeight();

    int getVideoWidth();

    boolean isPlaying();

    /**
     * Takes the source URL together with video type, player type and stream type codes, and may
     * fail with I/O, argument, security or state exceptions.
     */
    void open(
            Context context,
            int videoType,
            int playerType,
            String videoUrl,
            int streamType
    ) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    void pause() throws IllegalStateException;

    void prepareAsync() throws IllegalStateException;

    void release();

    void reset();

    void setDisplay(SurfaceHolder holder);

    void setOnBufferingUpdateListener(BufferingUpdateListenerApi listener);

    void setOnCompletionListener(CompletionListenerApi listener);

    void setOnErrorListener(ErrorListenerApi listener);

    void setOnInfoListener(InfoListenerApi listener);

    void setOnPreparedListener(PreparedListenerApi listener);

    void setOnSeekCompleteListener(SeekCompleteListenerApi listener);

    void setOnVideoSizeChangedListener(VideoSizeListenerApi listener);

    void setScreenOnWhilePlaying(boolean onOff);

    void start() throws IllegalStateException;

    void stop() throws IllegalStateException;

    void setHeaders(String prefix, String userAgent);

    void setOnTimedTextListener(TimedTextListenerApi listener);

    void setOnCuesListener(CuesListener listener);

    /**
     * Either track query may return null, and PreparedListener checks for null before reading the
     * size of either list.
     */
    ArrayList<TrackInfo> getSubtitleTracks();

    ArrayList<TrackInfo> getTracks();

    Object getMediaPlayer();

    interface BufferingUpdateListenerApi {
        void onBufferingUpdate(MediaPlayerApi mp, int percent);
    }

    interface CompletionListenerApi {
        void onCompletion(MediaPlayerApi mp);
    }

    /**
     * Declares no methods: nothing delivers cues.
     */
    interface CuesListener {
    }

    interface ErrorListenerApi {
        /**
         * The boolean result is the handler's answer; ErrorListener returns true in every case.
         */
        boolean onError(MediaPlayerApi mp, int framework_err, int impl_err);
    }

    interface InfoListenerApi {
        /**
         * InfoListener returns true whether or not it could post the event.
         */
        boolean onInfo(MediaPlayerApi mp, int what, int extra);
    }

    interface PreparedListenerApi {
        void onPrepared(MediaPlayerApi mp);
    }

    interface SeekCompleteListenerApi {
        void onSeekComplete(MediaPlayerApi mp);
    }

    interface TimedTextListenerApi {
        void onTimedText(MediaPlayerApi mp, Rect bounds, String text);
    }

    interface VideoSizeListenerApi {
        void onVideoSizeChanged(MediaPlayerApi mp, int width, int height);
    }
}

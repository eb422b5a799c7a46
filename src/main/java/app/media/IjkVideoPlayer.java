/*
 * Wraps an IjkMediaPlayer behind MediaPlayerApi. open builds the engine once: it loads the native
 * libraries, sets decoder options from playerType and registers one adapter per event, and each
 * adapter relays to the listener fields inherited from BasePlayer. open then sets the data source.
 * The opened flag gates the playback calls and getters, which return -1 or false while it is down.
 * stop, reset, release and the error adapter all clear the flag. release also clears every
 * listener and drops the engine, so the next open builds a new one.
 */
package app.media;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.IOException;

import app.util.AppConfig;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * IjkPlayer
 */
public class IjkVideoPlayer extends BasePlayer implements MediaPlayerApi {
    /**
     * Tag for the Log.d messages written by open.
     */
    public static final String TAG = IjkVideoPlayer.class.getSimpleName();

    /**
     * Null before the first open and again after release, which is why every engine call below
     * checks it first.
     */
    public IjkMediaPlayer player;
    /**
     * Cleared by stop, reset, release and IjkErrorListener through setOpened; start, pause, stop
     * and the getters act only while it is true.
     */
    public boolean opened = false;
    /**
     * Reference that the event adapters pass to listeners as the event source, read through
     * getOwner.
     */
    public IjkVideoPlayer self;

    /**
     * Only self is assigned here; the engine is not created until open.
     */
    public IjkVideoPlayer() {
        AppConfig config = AppConfig.instance;
        this.self = this;
    }

    /**
     * Static setter used by IjkErrorListener; it returns the value it stored, so setOpened(p,
     * false) returns false.
     */
    public static boolean setOpened(IjkVideoPlayer player, boolean opened) {
        player.opened = opened;
        return opened;
    }

    @Override
    public Object getMediaPlayer() {
        return player;
    }

    @Override
    public int getCurrentPosition() {
        // Returns -1 when there is no engine or opened is false; otherwise the engine's long
        // position is narrowed to int.
        return player != null && opened ? (int) player.getCurrentPosition() : -1;
    }

    @Override
    public int getVideoHeight() {
        // Returns -1 under the same conditions as getCurrentPosition; getVideoWidth below follows
        // the same rule.
        return player != null && opened ? player.getVideoHeight() : -1;
    }

    @Override
    public int getVideoWidth() {
        return player != null && opened ? player.getVideoWidth() : -1;
    }

    @Override
    public boolean isPlaying() {
        // Reports false rather than asking the engine when there is none or it is not opened.
        return player != null && opened ? player.isPlaying() : false;
    }

    @Override
    public void pause() {
        // A pause request is dropped without error when the engine is absent or not opened.
        if (player != null && opened) player.pause();
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        // Unlike start and pause, this checks only that an engine exists, not the opened flag.
        if (player != null) {
            player.prepareAsync();
        }
    }

    @Override
    public void release() {
        if (player != null) {
            // Clearing opened first makes the guarded methods no-ops during teardown.
            opened = false;
            if (player != null) {
                // The listener fields are nulled before the engine is released, so an adapter that
                // still fires finds null and forwards nothing.
                this.onCompletionListener = null;
                this.onErrorListener = null;
                this.onInfoListener = null;
                this.onPreparedListener = null;
                this.onSeekCompleteListener = null;
                this.onBufferingUpdateListener = null;
                this.onVideoSizeChangedListener = null;
                this.onTimedTextListener = null;
                // Detaches the engine-side adapters that open registered.
                player.setOnPreparedListener(null);
                player.setOnVideoSizeChangedListener(null);
                player.setOnCompletionListener(null);
                player.setOnErrorListener(null);
                player.setOnInfoListener(null);
                player.setOnBufferingUpdateListener(null);
            }
            player.release();
            // Nulling the engine makes the next open build and configure a new one.
            player = null;
        }
        // The profiling session is ended even when no engine existed to release.
        IjkMediaPlayer.native_profileEnd();
    }

    @Override
    public void open(Context context, int videoType, int playerType, String videoUrl, int streamType) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        // sourceType keeps playerType for the MediaCodec choice below.
        sourceType = playerType;
        // Setup runs only when there is no engine, so a repeated open on an existing engine only
        // reapplies the stream type, the screen flag and the data source.
        if (player == null) {
            try {
                // A failed native load is reported as what=1, extra=1, but construction still
                // continues below.
                IjkMediaPlayer.loadLibrariesOnce(null);
                IjkMediaPlayer.native_profileBegin("libijkplayer.so");
                Log.d(TAG, "Init native file success");
            } catch (Exception e) {
                Log.d(TAG, "Init native file fail");
                if (onErrorListener != null)
                    onErrorListener.onError(self, 1, 1);
            }

            // Built with the library's shared static loader.
            player = new IjkMediaPlayer(IjkMediaPlayer.sLocalLibLoader);
            try {
                player.reset();

                IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_SILENT);
                // sourceType comes from playerType. Value 1 turns MediaCodec off for all videos;
                // any other value turns it on, with auto-rotate and resolution-change handling.
                if (sourceType == 1) {
                    player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-all-videos", 0);
                } else {
                    player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-all-videos", 1);
                    player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 1);
                    player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 1);
                }

                player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1);  // 开启精确seek
                // With start-on-prepared at 0, playback waits for an explicit start call after
                // preparation.
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);

                // soundtouch is set to 0 on API 23 and above, and to 1 below it.
                if (Build.VERSION.SDK_INT >= 23) {
                    player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", 0);
                } else {
                    player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", 1);
                }
            } catch (Exception ex) {
                // Option failures are reported with the same what=1, extra=1 code, and the engine
                // is still used afterwards.
                Log.d(TAG, "setOption fail");
                if (onErrorListener != null)
                    onErrorListener.onError(self, 1, 1);
            }

            // Each adapter holds this wrapper and reads its current listener field when an event
            // fires, so the setOn methods can swap listeners without registering again.
            player.setOnPreparedListener(new IjkPreparedListener(this));
            player.setOnBufferingUpdateListener(new IjkBufferingListener(this));
            player.setOnCompletionListener(new IjkCompletionListener(this));
            player.setOnErrorListener(new IjkErrorListener(this));
            player.setOnInfoListener(new IjkInfoListener(this));
            player.setOnSeekCompleteListener(new IjkSeekCompleteListener(this));
            player.setOnTimedTextListener(new IjkTimedTextListener(this));
            player.setOnVideoSizeChangedListener(new IjkVideoSizeListener(this));
        }

        // These two calls run on every open, whether the engine is new or reused.
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setScreenOnWhilePlaying(true);

        // The source is set last, and its IOException or IllegalStateException reaches the caller.
        if (player != null) player.setDataSource(videoUrl);
    }

    @Override
    public void reset() {
        if (player != null) {
            // Lowering opened keeps the playback calls inert until the engine is opened again.
            opened = false;
            player.reset();
        }
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        if (player != null) {
            player.setDisplay(sh);
        }
    }

    @Override
    public void setOnBufferingUpdateListener(BufferingUpdateListenerApi listener) {
        // The listener setters only store into fields that the adapters read, so they work before
        // open and never touch the engine.
        this.onBufferingUpdateListener = listener;
    }

    @Override
    public void setOnCompletionListener(CompletionListenerApi listener) {
        this.onCompletionListener = listener;
    }

    @Override
    public void setOnErrorListener(ErrorListenerApi listener) {
        this.onErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(InfoListenerApi listener) {
        this.onInfoListener = listener;
    }

    @Override
    public void setOnPreparedListener(PreparedListenerApi listener) {
        this.onPreparedListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(SeekCompleteListenerApi listener) {
        this.onSeekCompleteListener = listener;
    }

    @Override
    public void setOnTimedTextListener(TimedTextListenerApi listener) {
        this.onTimedTextListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(VideoSizeListenerApi listener) {
        onVideoSizeChangedListener = listener;
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        if (player != null) player.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public void start() throws IllegalStateException {
        // start is ignored unless the engine exists and opened is true.
        if (player != null && opened) player.start();
    }

    @Override
    public void stop() {
        if (player != null && opened) {
            // opened is lowered before stopping, so a second stop call does nothing.
            opened = false;
            player.stop();
        }
    }

    public static IjkVideoPlayer getOwner(IjkVideoPlayer player) {
        // Returns the stored self reference, which the adapters use as the event source.
        return player.self;
    }

    /**
     * Both subtitle arguments are accepted and ignored.
     */
    @Override
    public void setHeaders(String externalSubtitlePath, String externalSubtitleName) {

    }
}

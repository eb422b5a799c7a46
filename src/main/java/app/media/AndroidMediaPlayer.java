/*
 * Wraps android.media.MediaPlayer behind MediaPlayerApi. open builds the native player lazily and
 * attaches eight adapters; the error, info, seek, timed-text and size adapters read the matching
 * listener field inherited from BasePlayer when each event fires, so listeners set after open
 * still take effect. A prepared flag gates playback control and the position and size getters, and
 * the methods here only ever clear it. Expected order: open, prepareAsync, start once prepared,
 * and reset before reopening an existing native player.
 */
package app.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import app.util.AppConfig;

import java.io.IOException;

public class AndroidMediaPlayer extends BasePlayer implements MediaPlayerApi {

    public MediaPlayer mediaPlayer;
    /**
     * While false, the getters return -1, isPlaying is false, and start, pause and stop do
     * nothing; reset, release, stop and the error adapter clear it.
     */
    public boolean prepared;
    /**
     * The adapters pass this reference, not the native MediaPlayer, to app listeners as the event
     * source.
     */
    public AndroidMediaPlayer self;

    public AndroidMediaPlayer() {
        AppConfig config = AppConfig.instance;
        this.prepared = false;
        this.self = this;
    }

    @Override
    public void open(Context context, int videoType, int playerType, String videoUrl, int streamType) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        this.sourceType = playerType;
        // A native player is created only on the first open or after release; a reused one keeps
        // its adapters and is not reset here, so reopening it needs reset first, since
        // setDataSource is only allowed in the Idle state.
        if (this.mediaPlayer == null) {
            this.mediaPlayer = new MediaPlayer();
            this.mediaPlayer.reset();

            this.mediaPlayer.setOnPreparedListener(new AndroidPreparedListener(this));
            this.mediaPlayer.setOnBufferingUpdateListener(new AndroidBufferingListener(this));
            this.mediaPlayer.setOnCompletionListener(new AndroidCompletionListener(this));
            this.mediaPlayer.setOnErrorListener(new AndroidErrorListener(this));
            this.mediaPlayer.setOnInfoListener(new AndroidInfoListener(this));
            this.mediaPlayer.setOnSeekCompleteListener(new AndroidSeekCompleteListener(this));
            this.mediaPlayer.setOnTimedTextListener(new AndroidTimedTextListener(this));
            this.mediaPlayer.setOnVideoSizeChangedListener(new AndroidVideoSizeListener(this));
        }

        // 设置音频流类型
        this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // Stream type and screen-on must be set before prepareAsync; STREAM_MUSIC is applied
        // whatever streamType open receives.
        this.mediaPlayer.setScreenOnWhilePlaying(true);

        if (this.mediaPlayer != null) {
            this.mediaPlayer.setDataSource(videoUrl);
        }
    }

    @Override
    public void setHeaders(String key, String value) {
    }

    @Override
    public Object getMediaPlayer() {
        return this.mediaPlayer;
    }

    @Override
    public int getCurrentPosition() {
        return (this.mediaPlayer == null || !this.prepared) ? -1 : this.mediaPlayer.getCurrentPosition();
    }

    @Override
    public int getVideoHeight() {
        return (this.mediaPlayer == null || !this.prepared) ? -1 : this.mediaPlayer.getVideoHeight();
    }

    @Override
    public int getVideoWidth() {
        return (this.mediaPlayer == null || !this.prepared) ? -1 : this.mediaPlayer.getVideoWidth();
    }

    @Override
    public boolean isPlaying() {
        return (this.mediaPlayer != null && this.prepared) && this.mediaPlayer.isPlaying();
    }

    @Override
    public void pause() {
        if (this.mediaPlayer != null && this.prepared) {
            this.mediaPlayer.pause();
        }
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        // Not gated by prepared, since preparing is what this starts; before any open it does
        // nothing.
        if (this.mediaPlayer != null) {
            this.mediaPlayer.prepareAsync();
        }
    }

    @Override
    public void release() {
        // Dropping the reference makes the next open build and wire a new native player, and turns
        // every other call into a no-op until then.
        if (this.mediaPlayer != null) {
            this.prepared = false;
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
    }

    @Override
    public void reset() {
        if (this.mediaPlayer != null) {
            this.prepared = false;
            this.mediaPlayer.reset();
        }
    }

    @Override
    public void setDisplay(SurfaceHolder surfaceHolder) {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setDisplay(surfaceHolder);
        }
    }

    /**
     * These setters store into fields the adapters read on each event, so a replacement applies
     * without reopening.
     */
    @Override
    public void setOnBufferingUpdateListener(MediaPlayerApi.BufferingUpdateListenerApi listener) {
        this.onBufferingUpdateListener = listener;
    }

    @Override
    public void setOnCompletionListener(MediaPlayerApi.CompletionListenerApi listener) {
        this.onCompletionListener = listener;
    }

    @Override
    public void setOnErrorListener(MediaPlayerApi.ErrorListenerApi listener) {
        this.onErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(MediaPlayerApi.InfoListenerApi listener) {
        this.onInfoListener = listener;
    }

    @Override
    public void setOnPreparedListener(MediaPlayerApi.PreparedListenerApi listener) {
        this.onPreparedListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(MediaPlayerApi.SeekCompleteListenerApi listener) {
        this.onSeekCompleteListener = listener;
    }

    @Override
    public void setOnTimedTextListener(MediaPlayerApi.TimedTextListenerApi listener) {
        this.onTimedTextListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(MediaPlayerApi.VideoSizeListenerApi listener) {
        this.onVideoSizeChangedListener = listener;
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setScreenOnWhilePlaying(screenOn);
        }
    }

    @Override
    public void start() throws IllegalStateException {
        if (this.mediaPlayer != null && this.prepared) {
            this.mediaPlayer.start();
        }
    }

    @Override
    public void stop() {
        // The flag is cleared first because a stopped native player must be prepared again before
        // start.
        if (this.mediaPlayer != null && this.prepared) {
            this.prepared = false;
            this.mediaPlayer.stop();
        }
    }
}

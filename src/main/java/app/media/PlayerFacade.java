/*
 * Settings stored on this singleton are copied into the delegate only inside open, so listeners
 * and headers must be set before open and set again after release, which clears the listeners.
 * Queries return the delegate's answer or a fixed value when there is none, and stream type 1
 * alone unlocks pause and the track lists. Typical order: set listeners and headers, open,
 * prepareAsync, start, then stop or reset, and finally release.
 */
package app.media;

import android.content.Context;
import android.view.SurfaceHolder;

import app.util.AppConfig;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Process-wide entry point. It picks a concrete player by video type, keeps listeners and
 * headers, and hands them to that player on each open. Before the first open, calls do nothing or
 * return -1, false or null.
 */
public class PlayerFacade implements MediaPlayerApi {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads.
     */
    public volatile static PlayerFacade instance;
    public static final int[] videoTypes;
    public static final int[] playerTypes;

    /**
     * Saved by each open; only the value 1 lets pause, getTracks and getSubtitleTracks reach the
     * delegate, and it starts at 0, so all three stay blocked before any open.
     */
    public int streamType;
    /**
     * Header pair set by setHeaders and handed to the delegate on each open; null until set.
     */
    public String headerKey;
    public String headerValue;
    public int videoType;

    /**
     * 完成事件监听器
     */
    public MediaPlayerApi.CompletionListenerApi onCompletionListener;

    /**
     * 错误事件监听器
     */
    public MediaPlayerApi.ErrorListenerApi onErrorListener;

    /**
     * 媒体信息监听器
     */
    public MediaPlayerApi.InfoListenerApi onInfoListener;

    /**
     * 已准备好事件监听器
     */
    public MediaPlayerApi.PreparedListenerApi onPreparedListener;

    /**
     * 寻位完成事件监听器
     */
    public MediaPlayerApi.SeekCompleteListenerApi onSeekCompleteListener;

    /**
     * 缓冲进度更新监听器
     */
    public MediaPlayerApi.BufferingUpdateListenerApi onBufferingUpdateListener;

    /**
     * 视频尺寸变化事件监听器
     */
    public MediaPlayerApi.VideoSizeListenerApi onVideoSizeChangedListener;

    /**
     * 时间文本变动事件监听器
     */
    public MediaPlayerApi.TimedTextListenerApi onTimedTextListener;

    /**
     * 字幕变动事件监听器
     */
    public MediaPlayerApi.CuesListener onCuesListener;

    /**
     * Current delegate, null until an open with video type 1 or 2 creates one; it survives release
     * and is replaced only when open asks for the other of those two types.
     */
    public MediaPlayerApi player;

    static {
        PlayerFacade.class.getSimpleName();
        // The video types and player types VideoView accepts; others fall back to 1 and 0.
        videoTypes = new int[]{1, 2, 3, 4};
        playerTypes = new int[]{0, 1};
    }

    public PlayerFacade() {
        AppConfig config = AppConfig.instance;
    }

    /**
     * The unlocked null check skips synchronization once the instance exists; the check inside the
     * lock stops two threads that both saw null from each creating one.
     */
    public static PlayerFacade getInstance() {
        if (instance == null) {
            synchronized (PlayerFacade.class) {
                if (instance == null) {
                    instance = new PlayerFacade();
                }
            }
        }
        return instance;
    }

    @Override
    public void open(Context context, int videoType, int playerType, String videoUrl, int streamType) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        this.videoType = videoType;
        this.streamType = streamType;

        // Video type 1 selects AndroidMediaPlayer and 2 IjkVideoPlayer, and an existing player of
        // the right type is kept. Any other type leaves the current player unchanged.
        switch (this.videoType) {
            case 1:
                // Example: open with type 2 then type 1 swaps an IjkVideoPlayer delegate for a new
                // AndroidMediaPlayer, while two opens with type 1 keep the same wrapper.
                if (this.player == null || !(this.player instanceof AndroidMediaPlayer)) {
                    try {
                        // newInstance needs an accessible no-argument constructor; if it fails,
                        // the exception is only printed and the previous delegate, possibly null,
                        // stays in place.
                        this.player = AndroidMediaPlayer.class.newInstance();
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 2:
                if (this.player == null || !(this.player instanceof IjkVideoPlayer)) {
                    try {
                        this.player = IjkVideoPlayer.class.newInstance();
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }

        // With no delegate yet, as after a first open with a type other than 1 or 2, player is
        // null and this throws NullPointerException, so the first open must use type 1 or 2.
        this.player.setHeaders(this.headerKey, this.headerValue);
        // Every listener is pushed here, nulls included, overwriting what the delegate held; later
        // changes on the facade reach the delegate only at the next open.
        this.player.setOnPreparedListener(this.onPreparedListener);
        this.player.setOnBufferingUpdateListener(this.onBufferingUpdateListener);
        this.player.setOnCompletionListener(this.onCompletionListener);
        this.player.setOnErrorListener(this.onErrorListener);
        this.player.setOnInfoListener(this.onInfoListener);
        this.player.setOnSeekCompleteListener(this.onSeekCompleteListener);
        this.player.setOnTimedTextListener(this.onTimedTextListener);
        this.player.setOnCuesListener(this.onCuesListener);
        this.player.setOnVideoSizeChangedListener(this.onVideoSizeChangedListener);

        // AndroidMediaPlayer uses only the URL and player type from these arguments.
        this.player.open(context, videoType, playerType, videoUrl, streamType);
    }

    @Override
    public Object getMediaPlayer() {
        return (this.player != null) ? this.player.getMediaPlayer() : null;
    }

    @Override
    public ArrayList<TrackInfo> getSubtitleTracks() {
        // Tracks are exposed only for stream type 1; other types get null.
        return (1 == this.streamType && this.player != null) ? this.player.getSubtitleTracks() : null;
    }

    @Override
    public int getCurrentPosition() {
        // -1 means no delegate, the same value AndroidMediaPlayer returns while unprepared.
        return (this.player != null) ? this.player.getCurrentPosition() : -1;
    }

    @Override
    public int getVideoHeight() {
        return (this.player != null) ? this.player.getVideoHeight() : -1;
    }

    @Override
    public int getVideoWidth() {
        return (this.player != null) ? this.player.getVideoWidth() : -1;
    }

    @Override
    public boolean isPlaying() {
        return (this.player != null) ? this.player.isPlaying() : false;
    }

    @Override
    public void pause() throws IllegalStateException {
        // Forwarded only for stream type 1; for other types pause does nothing, while start and
        // stop are always forwarded.
        if (1 == this.streamType && this.player != null) {
            this.player.pause();
        }
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        if (this.player != null) {
            this.player.prepareAsync();
        }
    }

    @Override
    public void release() {
        // The concrete wrapper is kept after release. A later open with the same video type reuses
        // it, and AndroidMediaPlayer then builds a new native player.
        if (this.player != null) {
            this.player.release();
        }

        // 移除所有事件监听器
        this.onCompletionListener = null;
        // Because open copies these fields into the delegate, listeners must be set again before
        // the next open, or the delegate receives null for each.
        this.onErrorListener = null;
        this.onInfoListener = null;
        this.onPreparedListener = null;
        this.onSeekCompleteListener = null;
        this.onBufferingUpdateListener = null;
        this.onVideoSizeChangedListener = null;
        this.onTimedTextListener = null;
        this.onCuesListener = null;
    }

    @Override
    public void reset() {
        if (this.player != null) {
            this.player.reset();
        }
    }

    @Override
    public void setDisplay(SurfaceHolder surface) {
        if (this.player != null) {
            this.player.setDisplay(surface);
        }
    }

    /**
     * Every listener setter here only stores the value; setting one after open leaves the current
     * delegate's listener unchanged until the next open.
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
    public void setOnCuesListener(MediaPlayerApi.CuesListener listener) {
        this.onCuesListener = listener;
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
        if (this.player != null) {
            this.player.setScreenOnWhilePlaying(screenOn);
        }
    }

    @Override
    public void start() throws IllegalStateException {
        if (this.player != null) {
            this.player.start();
        }
    }

    @Override
    public void stop() throws IllegalStateException {
        if (this.player != null) {
            this.player.stop();
        }
    }

    @Override
    public void setHeaders(String key, String value) {
        // Only one pair is kept: a second call replaces the first, and the pair is applied at the
        // next open.
        this.headerKey = key;
        this.headerValue = value;
    }

    @Override
    public ArrayList<TrackInfo> getTracks() {
        // Same gate as getSubtitleTracks: null unless the last open used stream type 1 and a
        // delegate exists.
        return (1 == this.streamType && this.player != null) ? this.player.getTracks() : null;
    }
}

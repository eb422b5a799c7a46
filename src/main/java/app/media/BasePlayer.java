/*
 * Shared base for concrete players: it holds the listener fields and track lists that subclass
 * event adapters read, and gives every MediaPlayerApi method a default. Setters only store a
 * listener, while playback and query methods do nothing or return 0, false or null, so a subclass
 * overrides only what it supports. AndroidMediaPlayer inherits its listener fields and track
 * getters from here.
 */
package app.media;

import android.content.Context;
import android.view.SurfaceHolder;

import app.util.AppConfig;

import java.io.IOException;
import java.util.ArrayList;

public abstract class BasePlayer implements MediaPlayerApi {

    /**
     * Records the playerType given to open; nothing in this class reads it.
     */
    public int sourceType;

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
     * 轨道列表
     */
    public ArrayList<TrackInfo> tracks;

    /**
     * 字幕轨
     */
    public ArrayList<TrackInfo> subtitleTracks;

    public BasePlayer() {
        AppConfig config = AppConfig.instance;
    }

    /**
     * Stores only the player type; a subclass that overrides open without calling super, as
     * AndroidMediaPlayer does, must set sourceType itself.
     */
    @Override
    public void open(Context context, int videoType, int playerType, String videoUrl, int streamType) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        this.sourceType = playerType;
    }

    /**
     * tracks and subtitleTracks are never assigned in this class, so both getters return null
     * unless a subclass fills them; callers receive the field itself.
     */
    @Override
    public ArrayList<TrackInfo> getSubtitleTracks() {
        return this.subtitleTracks;
    }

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
    public ArrayList<TrackInfo> getTracks() {
        return this.tracks;
    }

    @Override
    public void setHeaders(String key, String value) {
    }

    @Override
    public Object getMediaPlayer() {
        return null;
    }

    /**
     * These defaults return 0 for position and size, whereas AndroidMediaPlayer and PlayerFacade
     * use -1 when no value is available.
     */
    @Override
    public int getCurrentPosition() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public void pause() {
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
    }

    @Override
    public void release() {
    }

    @Override
    public void reset() {
    }

    @Override
    public void setDisplay(SurfaceHolder surface) {
    }

    /**
     * The cue listener is discarded, so a subclass that does not override this, AndroidMediaPlayer
     * among them, never receives the listener PlayerFacade forwards.
     */
    @Override
    public void setOnCuesListener(MediaPlayerApi.CuesListener listener) {
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    @Override
    public void start() throws IllegalStateException {
    }

    @Override
    public void stop() {
    }
}

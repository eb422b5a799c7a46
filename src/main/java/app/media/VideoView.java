/*
 * Coordinates a playback engine obtained from PlayerFacade with two display surfaces, a subtitle
 * engine and a stream manager. setDataSource normalizes the types, stops current playback and
 * hands the raw source to StreamManager with playerEventHandler as its callback. openVideo chooses
 * a surface by videoType. When a URL and a surface are both present, it registers the handler
 * objects on the engine, opens it and starts async preparation; otherwise it sets pendingOpen.
 * state tracks what the engine is doing and targetState what callers last requested. The setOn
 * methods only store the caller's listeners; the engine itself receives the handler objects built
 * in the constructor.
 */
package app.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.tvbus.engine.TVService;

import app.stream.core.StreamCallback;
import app.stream.core.StreamManager;
import app.stream.core.TvPlayer;
import app.stream.playback.SubtitleEngine;
import app.stream.playback.SubtitleCallbacks;
import app.util.AppConfig;

/* 音视频播放器 */
public class VideoView {

    /**
     * AppConfig singleton whose log method traces calls throughout this class.
     */
    public AppConfig log = AppConfig.instance;
    public Context appContext;
    /**
     * Taken from PlayerFacade.getInstance in initVideoView and fetched again on every openVideo
     * pass that gets past the URL and surface check.
     */
    public PlayerFacade player = null;
    /**
     * state follows the engine: IDLE, PREPARING, PLAYING, PAUSED or ERROR.
     */
    public int state = STATE_IDLE;
    /**
     * Records the state callers asked for; pause and start set it even when they cannot act yet.
     */
    public int targetState = STATE_IDLE;
    public StreamManager tvManager;

    /**
     * Surface handed to the engine, chosen in openVideo from hwSurface or swSurface.
     */
    public SurfaceHolder display = null;
    /**
     * openVideo reads these two holders; a null one for the chosen path defers the open through
     * pendingOpen.
     */
    public SurfaceHolder hwSurface = null;
    public SurfaceHolder swSurface = null;
    public SurfaceView hwSurfaceView = null;
    public SurfaceView sfSurfaceView = null;
    public SurfaceAttachListener surfaceAttacher;
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The source exactly as passed to setDataSource, which is what StreamManager receives.
     */
    public String rawSource;
    /**
     * setDataSource empties videoUrl, and openVideo refuses to open while it is empty.
     */
    public String videoUrl, subtitleUrl;
    public int streamType;

    public int videoType = -1;
    public int playerType = -1;
    public int frameWidth, frameHeight;
    /**
     * Set when openVideo ran without a URL or surface; cleared by an openVideo pass that gets
     * both, or by setDataSource.
     */
    public boolean pendingOpen;

    public String externalSubtitlePath;
    public String externalSubtitleName;

    /**
     * startInternal starts the subtitle engine only when this is true and subtitleCount is above
     * zero.
     */
    public boolean subtitleEnabled = true;
    public long subtitleOffsetMs = 0, startTime;
    public int subtitleCount;
    public SubtitleEngine subtitleController;

    /****************************************************/
    static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    /****************************************************/

    public MediaPlayerApi.InfoListenerApi infoListener;
    /**
     * Stream-level listeners, stored by the setOnStream methods below.
     */
    public StreamInfoListener streamInfoListener;
    public StreamBufferingUpdateListener streamBufferingListener;
    public StreamDownloadSpeedListener downloadSpeedListener;
    public StreamStartUpdateListener streamStartListener;
    public StreamErrorListener streamErrorListener;

    /**
     * Caller listeners, stored by the public setOn methods; the engine never receives these
     * objects directly.
     */
    public MediaPlayerApi.BufferingUpdateListenerApi bufferingUpdateListener;
    public MediaPlayerApi.CompletionListenerApi completionListener;
    public MediaPlayerApi.ErrorListenerApi errorListener;
    public MediaPlayerApi.PreparedListenerApi preparedListener;
    public MediaPlayerApi.SeekCompleteListenerApi seekCompleteListener;
    public MediaPlayerApi.VideoSizeListenerApi videoSizeListener;
    public MediaPlayerApi.TimedTextListenerApi timedTextListener;

    public SubtitleCallbacks.ChangeCallback subtitleChangeCallback;
    public SubtitleCallbacks.PreparedCallback subtitlePreparedCallback;
    public SubtitleCallbacks.ErrorCallback subtitleErrorCallback;

    /**
     * Built once in the constructor and registered on the engine by openVideo.
     */
    public MediaPlayerApi.CuesListener cuesHandler;
    public MediaPlayerApi.TimedTextListenerApi timedTextHandler;
    public MediaPlayerApi.BufferingUpdateListenerApi bufferingHandler;
    public MediaPlayerApi.CompletionListenerApi completionHandler;
    public MediaPlayerApi.ErrorListenerApi errorHandler;
    public MediaPlayerApi.InfoListenerApi infoHandler;
    public MediaPlayerApi.PreparedListenerApi preparedHandler;
    public MediaPlayerApi.SeekCompleteListenerApi seekCompleteHandler;
    public MediaPlayerApi.VideoSizeListenerApi videoSizeHandler;

    /**
     * Surface callbacks attached in setSurfaceViews and removed in onDestroy.
     */
    public SurfaceHolder.Callback hwSurfaceCallback;
    public SurfaceHolder.Callback sfSurfaceCallback;
    /**
     * Assigned to StreamManager.listener in setDataSource and cleared from it in onDestroy when
     * exiting.
     */
    public StreamCallback playerEventHandler;

    public VideoView(Context context) {

        log.log("VideoView 1");

        // Each callback and handler object keeps a reference to this view, and all are created
        // before initVideoView.
        this.subtitleChangeCallback = new SubtitleChangeListener(this);
        this.subtitlePreparedCallback = new SubtitlePreparedListener(this);
        this.subtitleErrorCallback = new SubtitleErrorListener(this);

        this.hwSurfaceCallback = new SurfaceHolderHwCallback(this);
        this.sfSurfaceCallback = new SurfaceHolderSfCallback(this);

        this.playerEventHandler = new StreamEventListener(this);
        this.videoSizeHandler = new VideoSizeListener(this);
        this.preparedHandler = new PreparedListener(this);
        this.completionHandler = new CompletionListener(this);
        this.seekCompleteHandler = new SeekCompleteListener(this);
        this.timedTextHandler = new TimedTextListener(this);
        this.cuesHandler = new NoOpCuesListener(this);
        this.infoHandler = new InfoListener(this);
        this.errorHandler = new ErrorListener(this);
        this.bufferingHandler = new BufferingListener(this);

        initVideoView(context);
    }

    /**
     * 初始化VideoView
     */
    private void initVideoView(Context context) {
        log.log("init()");

        // The application context serves the broadcast, engine open and stream calls.
        appContext = context.getApplicationContext();
        player = PlayerFacade.getInstance();
        tvManager = StreamManager.getInstance();
        // A new subtitle engine is created for each VideoView instance.
        subtitleController = new SubtitleEngine();

        frameWidth = 0;
        frameHeight = 0;

        state = STATE_IDLE;
        targetState = STATE_IDLE;

        // When created from an Activity, its volume keys control the music stream used for
        // playback.
        if (context instanceof Activity) {
            ((Activity) context).setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }
    }

    public final boolean isInPlaybackState() {
        return (player != null &&
                state != STATE_ERROR &&
                state != STATE_IDLE &&
                state != STATE_PREPARING);
    }

    public boolean isPlaying() {
        // Asks the engine only in a playback state, so it returns false during preparation or
        // after an error.
        return isInPlaybackState() && player.isPlaying();
    }

    public void pause() {
        pauseInternal();
    }

    public void start() {
        startInternal();
    }

    public void release() {
        // Stops the engine first, then the current stream in StreamManager.
        stopPlayback();
        if (tvManager != null) {
            tvManager.stopCurrent();
        }
    }

    /*
    * 打开视频播放器
    */
    public final void openVideo() {
        // Asks the system music service to pause; it is broadcast only after the URL and surface
        // checks pass.
        Intent musicService = new Intent("com.android.music.musicservicecommand");
        musicService.putExtra("command", "pause");

        // videoType 1 attaches and uses the hardware surface. Any other type uses the software
        // surface, unless both views are the same object; for example, after setSurfaceViews(v, v,
        // a) with videoType 2, display becomes hwSurface and nothing is attached.
        if (videoType == 1) {
            if (hwSurfaceView != null && surfaceAttacher != null) {
                surfaceAttacher.attachSurface(hwSurfaceView);
                log.log("surface hw");
            }
            display = hwSurface;
        } else {
            if ((hwSurfaceView != null && sfSurfaceView != null) && hwSurfaceView.equals(sfSurfaceView)) {
                display = hwSurface;
            } else {
                if (sfSurfaceView != null && surfaceAttacher != null) {
                    surfaceAttacher.attachSurface(sfSurfaceView);
                    log.log("surface sf");
                }
                display = swSurface;
            }
        }

        // The open is deferred when there is no URL or no surface; the surface attachment above
        // has already happened.
        if (TextUtils.isEmpty(videoUrl) || display == null) {
            log.log("playUrl or Surface is null");
            pendingOpen = true;
            return;
        }
        pendingOpen = false;

        appContext.sendBroadcast(musicService);
        // Any previous engine is reset and released before the facade instance is fetched again.
        if (player != null) {
            player.reset();
            player.release();
            state = STATE_IDLE;
        }

        try {
            log.log("openVideo:" + videoType + " " + playerType + " " + streamType + " " + videoUrl);

            player = PlayerFacade.getInstance();
            // The handlers are registered before open so events raised during open or preparation
            // reach them.
            player.setOnPreparedListener(preparedHandler);
            player.setOnVideoSizeChangedListener(videoSizeHandler);
            player.setOnCompletionListener(completionHandler);
            player.setOnErrorListener(errorHandler);
            player.setOnInfoListener(infoHandler);
            player.setOnBufferingUpdateListener(bufferingHandler);
            player.setOnSeekCompleteListener(seekCompleteHandler);

            // The subtitle path goes through setHeaders only when it is set; the name may still be
            // null.
            if (externalSubtitlePath != null)
                player.setHeaders(externalSubtitlePath, externalSubtitleName);

            player.setOnTimedTextListener(timedTextHandler);
            player.setOnCuesListener(cuesHandler);

            player.setScreenOnWhilePlaying(true);
            // open comes before setDisplay because an engine such as IjkVideoPlayer creates its
            // player inside open and ignores setDisplay until then; prepareAsync comes last.
            player.open(appContext, videoType, playerType, videoUrl, streamType);
            player.setDisplay(display);
            player.prepareAsync();

            // Stays PREPARING, where isInPlaybackState is false, until something moves the state
            // on.
            state = STATE_PREPARING;
        } catch (Exception ex) {
            Log.w("VideoView", "Unable to open content: " + videoUrl, ex);
            // Any failure puts both states in ERROR and reports what=1, extra=0 straight to
            // errorHandler, with the facade as the source.
            state = STATE_ERROR;
            targetState = STATE_ERROR;
            errorHandler.onError(player, 1, 0);
        }
    }

    public interface SurfaceAttachListener {
        /**
         * openVideo calls this to place the chosen SurfaceView before using its holder.
         */
        void attachSurface(SurfaceView surfaceView);
    }

    /**
     * 设置视频播放容器
     *
     * @param hwSurfaceView 音视频播放容器
     * @param sfSurfaceView 音视频播放容器
     */
    public void setSurfaceViews(SurfaceView hwSurfaceView, SurfaceView sfSurfaceView, SurfaceAttachListener attacher) {
        // The attacher is stored even when a view is null; in that case neither branch runs and
        // the existing views stay.
        surfaceAttacher = attacher;
        // One shared view gets only the hardware callback; two distinct views each get their own
        // callback. Every registered holder uses the RGBA_8888 format.
        if (hwSurfaceView != null && sfSurfaceView != null && hwSurfaceView.equals(sfSurfaceView)) {
            log.log("SurfaceView is same");
            this.hwSurfaceView = hwSurfaceView;
            this.sfSurfaceView = sfSurfaceView;
            this.hwSurfaceView.getHolder().setFormat(PixelFormat.RGBA_8888);
            this.hwSurfaceView.getHolder().addCallback(hwSurfaceCallback);
        } else if (hwSurfaceView != null && sfSurfaceView != null) {
            this.hwSurfaceView = hwSurfaceView;
            this.sfSurfaceView = sfSurfaceView;
            this.hwSurfaceView.getHolder().setFormat(PixelFormat.RGBA_8888);
            this.hwSurfaceView.getHolder().addCallback(hwSurfaceCallback);
            this.sfSurfaceView.getHolder().setFormat(PixelFormat.RGBA_8888);
            this.sfSurfaceView.getHolder().addCallback(sfSurfaceCallback);
        }
    }

    /**
     * 暂停视频播放
     */
    public void pauseInternal() {
        // Acts only on an engine that is playing. The subtitle controller is paused first, and
        // only when a subtitle URL exists.
        if (isInPlaybackState() && player.isPlaying()) {
            if (!TextUtils.isEmpty(subtitleUrl))
                if (subtitleController != null) {
                    subtitleController.pause();
                }
            player.pause();
            state = STATE_PAUSED;
        }
        // targetState records the request to pause even when nothing was playing.
        targetState = STATE_PAUSED;
    }

    /**
     * 开始视频播放
     */
    public void startInternal() {
        // Acts only in PLAYING or PAUSED; otherwise only targetState changes.
        if (isInPlaybackState()) {
            player.start();
            // The subtitle controller starts only when a subtitle URL is set, subtitleCount > 0
            // and subtitleEnabled is true.
            if (!TextUtils.isEmpty(subtitleUrl))
                if (subtitleController != null && subtitleCount > 0 && subtitleEnabled) {
                    subtitleController.start();
                }
            state = STATE_PLAYING;
        }
        targetState = STATE_PLAYING;
    }

    /**
     * 停止视频播放
     */
    public final void stopPlayback() {
        // Does nothing when player is null. Otherwise the subtitle controller stops before the
        // engine, and both states return to IDLE.
        log.log("stopPlayback:" + player);
        if (player != null) {
            if (subtitleController != null) {
                subtitleController.stop();
            }

            // The facade is stopped and released but the field is kept, so later calls still reach
            // the facade.
            player.stop();
            player.release();
            state = STATE_IDLE;
            targetState = STATE_IDLE;
        }
    }

    /* Listener集合 */

    public interface StreamInfoListener {
        boolean onStreamInfo(int what, String title, String msg);
    }

    public interface StreamBufferingUpdateListener {
        public void onStreamBufferingUpdate(int percent, String speedInfo);
    }

    public interface StreamDownloadSpeedListener {
        public void onStreamDownloadSpeed(int what, String speedInfo);
    }

    public interface StreamStartUpdateListener {
        public void onStreamStartUpdate(int what, String speedInfo);
    }

    public interface StreamErrorListener {
        boolean onStreamError(int what, String title, String msg);
    }

    /**
     * These setters only store the caller's listener; the engine keeps the constructor's handlers,
     * so a change takes effect without reopening.
     */
    public void setOnErrorListener(MediaPlayerApi.ErrorListenerApi listener) {
        errorListener = listener;
    }

    public void setOnBufferingUpdateListener(MediaPlayerApi.BufferingUpdateListenerApi listener) {
        bufferingUpdateListener = listener;
    }

    /* VideoView常规监听设置 */

    public void setOnInfoListener(MediaPlayerApi.InfoListenerApi listener) {
        infoListener = listener;
    }

    public void setOnVideoSizeChangedListener(MediaPlayerApi.VideoSizeListenerApi listener) {
        videoSizeListener = listener;
    }

    public void setOnCompletionListener(MediaPlayerApi.CompletionListenerApi listener) {
        completionListener = listener;
    }

    public void setOnPreparedListener(MediaPlayerApi.PreparedListenerApi listener) {
        preparedListener = listener;
    }

    public void setOnSeekCompleteListener(MediaPlayerApi.SeekCompleteListenerApi listener) {
        seekCompleteListener = listener;
    }

    /* 视频字幕监听设置 */

    public interface ExternalTimedTextErrorListener {
    }

    public interface ExternalTimedTextListener {
    }

    /**
     * Accepts and ignores the listener, as does setOnExternalTimedTextListener below.
     */
    public void setOnExternalTimedTextErrorListener(ExternalTimedTextErrorListener listener) {
    }

    public void setOnExternalTimedTextListener(ExternalTimedTextListener listener) {
    }

    public void setOnTimedTextListener(MediaPlayerApi.TimedTextListenerApi listener) {
        timedTextListener = listener;
    }

    /**
     * The argument is ignored; openVideo always registers cuesHandler instead.
     */
    public void setOnCuesListener(MediaPlayerApi.CuesListener listener) {
    }

    /**
     * Types missing from videoTypes fall back to 1, which selects the hardware-surface path in
     * openVideo.
     */
    public final int toVideoType(int videoType) {
        // Linear scan over PlayerFacade.videoTypes; for example, if it holds 1 and 2, an input of
        // 2 returns 2 and an input of 7 returns 1.
        for (int i = 0; i < PlayerFacade.videoTypes.length; i++) {
            if (videoType == PlayerFacade.videoTypes[i]) {
                return videoType;
            }
        }
        return 1;
    }

    /**
     * Types missing from playerTypes fall back to 0.
     */
    public final int toPlayerType(int playerType) {
        // Same scan over PlayerFacade.playerTypes, where an unlisted input such as 9 becomes 0.
        for (int i = 0; i < PlayerFacade.playerTypes.length; i++) {
            if (playerType == PlayerFacade.playerTypes[i]) {
                return playerType;
            }
        }
        return 0;
    }

    public void setOnStreamInfoListener(StreamInfoListener listener) {
        streamInfoListener = listener;
    }

    public void setOnStreamBufferingUpdateListener(StreamBufferingUpdateListener listener) {
        streamBufferingListener = listener;
    }

    public void setOnDownloadSpeedUpdateListener(StreamDownloadSpeedListener listener) {
        downloadSpeedListener = listener;
    }

    public void setOnStreamStartUpdateListener(StreamStartUpdateListener listener) {
        streamStartListener = listener;
    }

    public void setOnStreamErrorListener(StreamErrorListener listener) {
        streamErrorListener = listener;
    }

    public void setDataSource(int videoType, int playerType, String streamUrl, int streamType) throws IllegalStateException {
        // The normalized types are stored before the raw values are logged, so the log shows what
        // the caller passed.
        this.videoType = toVideoType(videoType);
        this.playerType = toPlayerType(playerType);
        log.log("setDataSource RAW:" + videoType + " " + playerType + " " + streamUrl + " " + streamType);

        rawSource = streamUrl;
        // Emptying videoUrl makes openVideo defer until a new URL is stored.
        videoUrl = "";
        pendingOpen = false;

        // Any nonzero streamType collapses to 1; for example, 3 becomes 1 and 0 stays 0.
        this.streamType = streamType != 0 ? 1 : 0;

        // The stream is requested only when an engine reference exists, and any exception from
        // stopping or requesting is caught and dropped.
        if (player != null) {
            try {
                stopPlayback();

                if (tvManager == null) {
                    tvManager = StreamManager.getInstance();
                }
                // The listener is set before playUrl so stream events from that call reach
                // playerEventHandler.
                tvManager.listener = playerEventHandler;
                tvManager.playUrl(appContext, this.streamType, this.rawSource);
            } catch (Exception ex) {
            }
        }
    }

    public void switchPlayer(int videoType, int playerType) throws IllegalStateException {
        log.log("switchPlayer: " + videoType + " " + playerType);

        int vt = toVideoType(videoType);
        int pt = toPlayerType(playerType);
        // Compares the normalized values, so an unknown videoType that maps to 1 counts as equal
        // to a current type of 1.
        if (this.videoType == vt && this.playerType == pt) {
            log.log("switchPlayer is same");
            return;
        }

        this.videoType = vt;
        this.playerType = pt;
        // Reopens with the existing videoUrl; openVideo defers again if the URL or the surface is
        // missing.
        openVideo();
    }

    /**
     * releaseSurfaces controls surface teardown, and isExit also tears down the stream back-ends.
     * Each callback is removed before its surface is released.
     */
    public void onDestroy(boolean isExit, boolean releaseSurfaces) {
        log.log("onDestroy:" + isExit);
        // Each callback is removed before its surface is released, and the view reference is then
        // dropped.
        if (hwSurfaceView != null && releaseSurfaces) {
            hwSurfaceView.getHolder().removeCallback(hwSurfaceCallback);
            hwSurfaceView.getHolder().getSurface().release();
            hwSurfaceView = null;
        }
        if (sfSurfaceView != null && releaseSurfaces) {
            sfSurfaceView.getHolder().removeCallback(sfSurfaceCallback);
            sfSurfaceView.getHolder().getSurface().release();
            sfSurfaceView = null;
        }
        // The subtitle engine is destroyed before playback stops.
        if (subtitleController != null) {
            subtitleController.destroy();
        }
        stopPlayback();

        if (tvManager != null) {
            // The current stream is always stopped; isExit additionally tears down each back-end
            // listed in defStreamTypes.
            tvManager.stopCurrent();
            if (isExit) {
                if (tvManager.listener != null) {
                    tvManager.listener = null;
                }
                for (int i = 0; i < tvManager.defStreamTypes.length; i++) {
                    int streamType = tvManager.defStreamTypes[i];
                    switch (streamType) {
                        // Type 1 stops TVService through the stream's context and clears
                        // serviceRunning even when stopping throws.
                        case 1:
                            if (tvManager.binStream != null) {
                                Context context = tvManager.binStream.context;
                                if (context != null) {
                                    try {
                                        context.stopService(new Intent(context, TVService.class));
                                        TvPlayer.serviceRunning = false;
                                    } catch (Exception e) {
                                        TvPlayer.serviceRunning = false;
                                        e.printStackTrace();
                                    }
                                }
                                tvManager.binStream = null;
                            }
                            break;
                        case 2:
                            // Type 2 stops the stream object and drops the reference.
                            if (tvManager.forceStream != null) {
                                tvManager.forceStream.stop();
                                tvManager.forceStream = null;
                            }
                            break;
                        case 3:
                            if (tvManager.httpStream != null) {
                                // Type 3 sets the interval to -1 and removes every pending post on
                                // its handler before dropping the reference.
                                tvManager.httpStream.intervalMs = -1;
                                if (tvManager.httpStream.pollHandler != null) {
                                    tvManager.httpStream.pollHandler.removeCallbacksAndMessages(null);
                                }
                                tvManager.httpStream = null;
                            }
                            break;
                    }
                }
            }
        }
    }

}

// Stands in for IjkPlayer's tv.danmaku.ijk.media.player.IjkMediaPlayer (a native player): decodes nothing; prepares on the main looper and reports through its listeners.
package tv.danmaku.ijk.media.player;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * prepareAsync posts to the main looper: a source it can open (a path, or http, https, rtmp, rtsp,
 * udp, rtp, file) reports prepared and then its video size (system properties ijk.video.width and
 * ijk.video.height, default 1280x720); any other source reports error (MEDIA_ERROR_UNKNOWN,
 * MEDIA_ERROR_IO). The first start reports MEDIA_INFO_VIDEO_RENDERING_START. The position is the
 * time spent playing. Nothing is downloaded here, so the cache, byte and speed counters stay 0.
 */
public class IjkMediaPlayer implements IMediaPlayer {

    public static final int IJK_LOG_SILENT = 8;
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_PLAYER = 4;
    public static final int FFP_PROPV_DECODER_AVCODEC = 1;
    public static final int FFP_PROPV_DECODER_MEDIACODEC = 2;

    /** Frames per second reported while playing. */
    public static final float FRAME_RATE = 25f;

    private static final List<String> SCHEMES = Arrays.asList("http", "https", "rtmp", "rtsp", "udp", "rtp", "file");

    /** There is no native library to load. */
    public static final IjkLibLoader sLocalLibLoader = new IjkLibLoader() {
        @Override
        public void loadLibrary(String libName) {
        }
    };

    /**
     * Loads nothing, where IjkPlayer loads its native libraries once through the loader; the
     * constructor likewise ignores its loader and sets up no native player.
     */
    public static void loadLibrariesOnce(IjkLibLoader loader) {
    }

    public static void native_profileBegin(String libName) {
    }

    public static void native_profileEnd() {
    }

    public static void native_setLogLevel(int level) {
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Long> playerOptions = new HashMap<>();

    private OnPreparedListener onPreparedListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnTimedTextListener onTimedTextListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;

    private String dataSource;
    private SurfaceHolder display;
    private boolean prepared;
    private boolean playing;
    private boolean rendered;
    private long playedMs;
    private long playingSince;
    private int videoWidth;
    private int videoHeight;

    public IjkMediaPlayer(IjkLibLoader loader) {
    }

    public void setOption(int category, String name, long value) {
        // Only player options are kept, and only for getVideoDecoder; format and codec options are
        // dropped, where IjkPlayer hands every option to the native player.
        if (category == OPT_CATEGORY_PLAYER) {
            playerOptions.put(name, value);
        }
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    public void setOnTimedTextListener(OnTimedTextListener listener) {
        onTimedTextListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    public void setAudioStreamType(int streamType) {
    }

    /**
     * Ignored here, where IjkPlayer keeps the screen on through the display's SurfaceHolder while
     * playing.
     */
    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    public void setDisplay(SurfaceHolder holder) {
        // The holder is only stored; IjkPlayer also hands its surface to the native player, and
        // nothing is drawn here.
        display = holder;
    }

    public void setDataSource(String path) {
        if (dataSource != null) {
            throw new IllegalStateException("data source already set");
        }
        dataSource = path;
    }

    public void prepareAsync() {
        if (dataSource == null) {
            throw new IllegalStateException("no data source");
        }
        final String source = dataSource;
        handler.post(new Runnable() {
            @Override
            public void run() {
                finishPrepare(source);
            }
        });
    }

    private void finishPrepare(String source) {
        String scheme = Uri.parse(source).getScheme();
        if (scheme == null ? !source.startsWith("/") : !SCHEMES.contains(scheme.toLowerCase())) {
            if (onErrorListener != null) {
                onErrorListener.onError(this, MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO);
            }
            return;
        }
        prepared = true;
        videoWidth = Integer.getInteger("ijk.video.width", 1280);
        videoHeight = Integer.getInteger("ijk.video.height", 720);
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared(this);
        }
        if (onVideoSizeChangedListener != null) {
            onVideoSizeChangedListener.onVideoSizeChanged(this, videoWidth, videoHeight, 1, 1);
        }
    }

    public void start() {
        if (!prepared || playing) return;
        playing = true;
        playingSince = SystemClock.uptimeMillis();
        if (!rendered) {
            rendered = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (onInfoListener != null) {
                        onInfoListener.onInfo(IjkMediaPlayer.this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
                    }
                }
            });
        }
    }

    public void pause() {
        if (!playing) return;
        playedMs += SystemClock.uptimeMillis() - playingSince;
        playing = false;
    }

    public void stop() {
        pause();
        prepared = false;
    }

    public void reset() {
        handler.removeCallbacksAndMessages(null);
        stop();
        dataSource = null;
        rendered = false;
        playedMs = 0;
        videoWidth = 0;
        videoHeight = 0;
    }

    public void release() {
        reset();
        display = null;
        onPreparedListener = null;
        onBufferingUpdateListener = null;
        onCompletionListener = null;
        onErrorListener = null;
        onInfoListener = null;
        onSeekCompleteListener = null;
        onTimedTextListener = null;
        onVideoSizeChangedListener = null;
    }

    public boolean isPlaying() {
        return playing;
    }

    public long getCurrentPosition() {
        return playedMs + (playing ? SystemClock.uptimeMillis() - playingSince : 0);
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public float getVideoOutputFramesPerSecond() {
        // A fixed 25 while playing and 0 otherwise, where IjkPlayer reads the measured rate from
        // the native player; the decode rate below does the same.
        return playing ? FRAME_RATE : 0f;
    }

    public float getVideoDecodeFramesPerSecond() {
        return playing ? FRAME_RATE : 0f;
    }

    public long getVideoCachedDuration() {
        return 0;
    }

    public long getAudioCachedDuration() {
        return 0;
    }

    public long getVideoCachedBytes() {
        return 0;
    }

    public long getAudioCachedBytes() {
        return 0;
    }

    public long getTcpSpeed() {
        return 0;
    }

    public long getBitRate() {
        return 0;
    }

    public long getSeekLoadDuration() {
        return 0;
    }

    /** AVCODEC, or MEDIACODEC when the option mediacodec-all-videos is on; 0 before prepare. */
    public int getVideoDecoder() {
        if (!prepared) return 0;
        Long mediacodec = playerOptions.get("mediacodec-all-videos");
        return mediacodec != null && mediacodec != 0 ? FFP_PROPV_DECODER_MEDIACODEC : FFP_PROPV_DECODER_AVCODEC;
    }
}

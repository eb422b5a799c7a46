/*
 * Exercises VideoView end to end under Robolectric. Each test picks an engine type, decode type
 * and URL through setDataSource, then waits on Rec's log for the callbacks the view forwards from
 * the engine, the stream layer and the subtitle loader. Rec reacts as the player screens do,
 * starting playback on prepared and resizing both RenderSurfaceViews on a size change, so tests
 * can check which surface is used and how it is measured. setUp clears the engine singletons,
 * wires every listener and creates both surfaces before any source is set, and tearDown destroys
 * the view. waitFor polls the main looper because callbacks come both from other threads and from
 * posted messages.
 */
package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;

import com.jalmebex.render.RenderSurfaceView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.stream.common.BroadcastActions.ErrorCodes;
import app.stream.core.ForceTvPlayer;
import app.stream.core.HttpSpeedMonitor;
import app.stream.core.StreamManager;
import app.stream.core.TvPlayer;
import app.stream.playback.SubtitleCallbacks;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/** The six playback jobs, through VideoView as the player activities join it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoViewJobsTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The two render targets; which one the view picks shows in vv.display: hw for video type 1,
     * sf for type 2.
     */
    private RenderSurfaceView hw, sf;
    private VideoView vv;
    private final Rec rec = new Rec();

    /** Records every callback as a line; prepared starts playback and the size reaches both views, as the activities do. */
    class Rec implements MediaPlayerApi.PreparedListenerApi, MediaPlayerApi.VideoSizeListenerApi,
            MediaPlayerApi.ErrorListenerApi, VideoView.StreamBufferingUpdateListener, VideoView.StreamDownloadSpeedListener,
            VideoView.StreamStartUpdateListener, VideoView.StreamErrorListener, SubtitleCallbacks.ChangeCallback {
        /**
         * Synchronized because engine and stream threads append while the test thread reads; has()
         * locks the list while iterating, as synchronizedList requires.
         */
        final List<String> log = Collections.synchronizedList(new ArrayList<String>());

        /**
         * Starting here is what makes isPlaying true in the tests; without it the player stays
         * prepared but idle.
         */
        public void onPrepared(MediaPlayerApi mp) { log.add("prepared"); mp.start(); }
        /**
         * Both views get the size, as the activities do, so either one can be checked whichever
         * surface the engine chose.
         */
        public void onVideoSizeChanged(MediaPlayerApi mp, int w, int h) { log.add("size " + w + "x" + h); hw.adjustSize(w, h); sf.adjustSize(w, h); }
        /**
         * Returning true marks the error handled; the completion test relies on that.
         */
        public boolean onError(MediaPlayerApi mp, int what, int extra) { log.add("error " + what + "," + extra); return true; }
        public void onStreamBufferingUpdate(int what, String s) { log.add("buffer " + what + " " + s); }
        public void onStreamDownloadSpeed(int what, String s) { log.add("speed " + what + " " + s); }
        public void onStreamStartUpdate(int what, String s) { log.add("start " + what + " " + s); }
        /**
         * Stream errors return false, leaving any further reaction to the view.
         */
        public boolean onStreamError(int what, String code, String msg) { log.add("streamError " + what + " " + code + " " + msg); return false; }
        public void onSubtitleChanged(app.stream.playback.model.Cue cue) { log.add("cue " + (cue == null ? null : cue.text)); }

        /**
         * Matches by prefix because reports such as speed carry varying values after their fixed
         * start.
         */
        boolean has(String prefix) {
            synchronized (log) {
                for (String s : log) if (s.startsWith(prefix)) return true;
            }
            return false;
        }
    }

    @Before
    public void setUp() {
        // These singletons live on across tests in one JVM; nulling them makes each test build
        // fresh engines and monitors, and the current stream type is reset to -1.
        StreamManager.instance = null;
        StreamManager.currentStreamType = -1;
        HttpSpeedMonitor.instance = null;
        ForceTvPlayer.instance = null;
        TvPlayer.instance = null;
        PlayerFacade.instance = null;
        hw = new RenderSurfaceView(app);
        sf = new RenderSurfaceView(app);
        vv = new VideoView(app);
        // hw is passed first and sf second, the order the view uses for its two surfaces; the
        // third slot is left null.
        vv.setSurfaceViews(hw, sf, null);
        vv.setOnPreparedListener(rec);
        vv.setOnVideoSizeChangedListener(rec);
        vv.setOnErrorListener(rec);
        vv.setOnStreamBufferingUpdateListener(rec);
        vv.setOnDownloadSpeedUpdateListener(rec);
        vv.setOnStreamStartUpdateListener(rec);
        vv.setOnStreamErrorListener(rec);
        // The host's part: a window would create the surfaces.
        created(hw);
        created(sf);
    }

    @After
    public void tearDown() {
        // Destroys the view after each test so engines and streams of one test do not report into
        // the next.
        vv.onDestroy(true, false);
    }

    /**
     * The fake holder never creates a surface on its own, so each registered callback's
     * surfaceCreated is called by hand.
     */
    private static void created(RenderSurfaceView v) {
        for (SurfaceHolder.Callback cb : shadowOf(v).getFakeSurfaceHolder().getCallbacks()) cb.surfaceCreated(v.getHolder());
    }

    /**
     * Up to 500 rounds with 10 ms sleeps, about 5 s; each round idles the main looper so posted
     * callbacks run, and the error lists the whole log when a prefix is still missing.
     */
    private void waitFor(String... prefixes) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean all = true;
            for (String p : prefixes) all &= rec.has(p);
            if (all) return;
            Thread.sleep(10);
        }
        throw new AssertionError("missing " + String.join(", ", prefixes) + " in " + rec.log);
    }

    private static void mediaInfo(String url) {
        // Gives the shadow MediaPlayer a 600000 ms duration with no preparation delay for this
        // URL; a source without media info would fail to prepare.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(600000, 0));
    }

    @Test
    public void httpStreamPlaysOnMediaPlayer() throws Exception {
        String url = "http://127.0.0.1:1/live/a.ts";
        mediaInfo(url);
        // Video type 1 selects MediaPlayer; both prepared and a speed report with first value 3
        // must arrive.
        vv.setDataSource(1, 0, url, 0);
        waitFor("prepared", "speed 3 ");
        assertTrue(vv.isPlaying());
        // Type 1 renders on the hw surface.
        assertEquals(hw.getHolder(), vv.display);
        // The host's part: a decoder reports the size.
        MediaPlayer mp = (MediaPlayer) vv.player.getMediaPlayer();
        ((MediaPlayer.OnVideoSizeChangedListener) ReflectionHelpers.getField(mp, "mOnVideoSizeChangedListener")).onVideoSizeChanged(mp, 640, 360);
        // The shadow has no decoder, so the size is delivered by calling the listener VideoView
        // placed in the player's private field; it then reaches Rec, which resizes hw.
        waitFor("size 640x360");
        // mRenderMeasure holds what adjustSize received, so the width shows the size reached the
        // view.
        assertEquals(640, hw.mRenderMeasure.videoWidth);
    }

    @Test
    public void aClientsOwnListenersHearTheEngineAndAHandledErrorIsNoCompletion() throws Exception {
        String url = "http://127.0.0.1:1/live/f.ts";
        mediaInfo(url);
        // heard aliases rec.log, so the client's lambdas and Rec write to one log and waitFor sees
        // both.
        List<String> heard = rec.log;
        vv.setOnCompletionListener(mp -> heard.add("completed"));
        vv.setOnBufferingUpdateListener((mp, percent) -> heard.add("buffered " + percent));
        vv.setOnSeekCompleteListener(mp -> heard.add("seeked"));
        vv.setOnTimedTextListener((mp, bounds, text) -> heard.add("text " + text));
        vv.setDataSource(1, 0, url, 0);
        waitFor("prepared");
        // The host's part: the decoder reports.
        MediaPlayer mp = (MediaPlayer) vv.player.getMediaPlayer();
        ((MediaPlayer.OnBufferingUpdateListener) ReflectionHelpers.getField(mp, "mOnBufferingUpdateListener")).onBufferingUpdate(mp, 50);
        ((MediaPlayer.OnTimedTextListener) ReflectionHelpers.getField(mp, "mOnTimedTextListener")).onTimedText(mp, null);
        // The shadow invokes the listeners VideoView set on the MediaPlayer, which must pass them
        // on to the client's own listeners registered above.
        shadowOf(mp).invokeSeekCompleteListener();
        shadowOf(mp).invokeCompletionListener();
        waitFor("buffered 50", "text null", "seeked", "completed");
        // Cleared so the check for no completion below covers only the error.
        rec.log.clear();
        shadowOf(mp).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0); // the view handles it
        waitFor("error 1,0");
        // Because Rec.onError returns true, the error is not followed by completion, and the
        // view's state becomes -1.
        assertFalse(rec.has("completed"));
        assertEquals(-1, vv.state);
    }

    @Test
    public void httpStreamPlaysOnIjkWithHardwareAndSoftwareDecoding() throws Exception {
        // Index 0 expects the MediaCodec decoder and index 1 the avcodec decoder, matching
        // decodeType.
        int[] decoders = {IjkMediaPlayer.FFP_PROPV_DECODER_MEDIACODEC, IjkMediaPlayer.FFP_PROPV_DECODER_AVCODEC};
        // Both passes reuse the view, so the second setDataSource replaces the first player; the
        // log is cleared so each pass waits on its own callbacks.
        for (int decodeType = 0; decodeType < 2; decodeType++) {
            rec.log.clear();
            vv.setDataSource(2, decodeType, "http://127.0.0.1:1/live/b.ts", 0);
            // With Ijk (type 2) the size arrives without help from the test and rendering goes to
            // sf.
            waitFor("prepared", "size 1280x720", "speed 3 ");
            assertTrue(vv.isPlaying());
            assertEquals(sf.getHolder(), vv.display);
            assertEquals(720, sf.mRenderMeasure.videoHeight);
            assertEquals(decoders[decodeType], ((IjkMediaPlayer) vv.player.getMediaPlayer()).getVideoDecoder());
        }
    }

    @Test
    public void tvbusLinkPlaysAndReportsItsStop() throws Exception {
        // A tvbus link goes through the stream layer, whose start, buffer and speed reports carry
        // first value 1; the player is then given a loopback URL on port 8902 with the channel as
        // its last segment.
        vv.setDataSource(2, 0, "tvbus://chan7", 0);
        waitFor("prepared", "start 1 mk:0/0", "buffer 1 100%", "speed 1 0");
        assertEquals("http://127.0.0.1:8902/tvbus/chan7", vv.videoUrl);
        assertTrue(vv.isPlaying());
        // A link with no channel ends in a stop, reported as a stream error with CODE_RETRY and
        // -104.
        vv.setDataSource(2, 0, "tvbus://", 0);
        waitFor("streamError 1 " + ErrorCodes.CODE_RETRY + " -104");
    }

    @Test
    public void p2pLinkPlaysAndAMalformedOneReportsItsError() throws Exception {
        // For p2p links the reports carry first value 2, and the two segments become the path of a
        // loopback URL on port 9906.
        vv.setDataSource(2, 0, "p2p://12/key9", 0);
        waitFor("prepared", "speed 2 0", "buffer 2 100%");
        assertEquals("http://127.0.0.1:9906/force/12/key9", vv.videoUrl);
        // A link with only one segment fails with BAD_PARAM and "url is null".
        vv.setDataSource(2, 0, "p2p://12", 0);
        waitFor("streamError 2 " + ErrorCodes.BAD_PARAM + " url is null");
    }

    @Test
    public void errorsReachTheirListenersAndStopEndsEngineAndStream() throws Exception {
        vv.setDataSource(3, 0, "http://127.0.0.1:1/c.ts", 0);   // no engine serves type 3
        // An unknown engine type reaches the error listener as 1,0, MEDIA_ERROR_UNKNOWN with no
        // extra.
        waitFor("error 1,0");
        vv.setDataSource(2, 0, "ftp://127.0.0.1/c.ts", 0);      // Ijk cannot open ftp
        // -1004 is MediaPlayer's MEDIA_ERROR_IO value.
        waitFor("error 1,-1004");
        vv.setDataSource(2, 0, "", 0);
        // An empty URL is refused by the stream layer with PARAM_NULL and first value 0, not by an
        // engine.
        waitFor("streamError 0 " + ErrorCodes.PARAM_NULL + " context or url is null");

        rec.log.clear();
        vv.setDataSource(2, 0, "http://127.0.0.1:1/d.ts", 0);
        waitFor("prepared");
        // Taken before release so the monitor can still be read after the view lets go of it.
        HttpSpeedMonitor http = StreamManager.getInstance().httpStream;
        vv.release();
        assertFalse(vv.isPlaying());
        assertNull(vv.player.getMediaPlayer());
        // release stops the speed monitor, seen as intervalMs -1.
        assertEquals(-1, http.intervalMs);
        vv.onDestroy(true, false);
        // onDestroy then clears the manager's HTTP stream reference.
        assertNull(StreamManager.getInstance().httpStream);
    }

    @Test
    public void subtitleCueForThePositionReachesTheListenerAndAnUnreadableFileTheErrorListener() throws Exception {
        // Two cues, 0 to 5 s and 5 to 10 s; the second has two text lines.
        File srt = File.createTempFile("sub", ".srt");
        FileWriter w = new FileWriter(srt);
        w.write("1\n00:00:00,000 --> 00:00:05,000\nfirst\n\n2\n00:00:05,000 --> 00:00:10,000\nsecond\nline\n");
        w.close();
        String url = "http://127.0.0.1:1/e.ts";
        mediaInfo(url);
        // subtitleUrl and the callback are set before setDataSource so the load starts with this
        // source.
        vv.subtitleUrl = srt.getPath();
        vv.subtitleChangeCallback = rec;
        vv.setDataSource(1, 0, url, 0);
        // At position 0 the first cue is current.
        waitFor("cue first");
        // Moving the looper clock 6 s puts the position inside 5 to 10 s, the two-line cue.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        waitFor("cue second\nline");
        // Another 5 s passes the last end at 10 s, so no cue is current and null is reported.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor("cue null");

        final List<Exception> errors = new ArrayList<>();
        // Every Handler post path ends in sendMessageAtTime, so this override sees each
        // SubtitleErrorRunnable the view posts and keeps its exception.
        vv.mainHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
                if (msg.getCallback() instanceof SubtitleErrorRunnable) errors.add(((SubtitleErrorRunnable) msg.getCallback()).exception);
                return super.sendMessageAtTime(msg, uptimeMillis);
            }
        };
        // A path in the same folder that does not exist, so reading it fails.
        vv.subtitleUrl = new File(srt.getParent(), "missing.srt").getPath();
        rec.log.clear();
        vv.setDataSource(1, 0, url, 0);
        waitFor("prepared");
        // Loading runs off the main thread; this waits up to about 3 s for the error post, idling
        // so it is delivered.
        for (int i = 0; i < 300 && errors.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one error is posted for the missing file.
        assertEquals(1, errors.size());
        srt.delete();
    }
}

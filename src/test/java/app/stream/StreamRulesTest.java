/*
 * Checks three rules below VideoView: how TvPlayer.handleEvent turns tvbus engine events into
 * StreamCallback calls and a status broadcast, how VideoView.setDataSource clamps out-of-range
 * types, and how SubtitleLoader.parseFile reads SRT text into cues ordered by start time. The
 * tvPlayer helper builds a TvPlayer by hand and writes each callback as a labelled line into
 * events, so one string comparison checks the order and contents of everything emitted.
 */
package app.stream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.media.VideoView;
import app.stream.common.BroadcastActions;
import app.stream.core.StreamCallback;
import app.stream.core.TvPlayer;
import app.stream.playback.SubtitleLoader;
import app.stream.playback.model.Cue;

/** Rules the playback jobs rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StreamRulesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();

    /**
     * Sets only what handleEvent reads here: context for broadcasts, an id, the stream type and
     * the listener.
     */
    private TvPlayer tvPlayer(int streamType) {
        TvPlayer p = new TvPlayer();
        p.context = app;
        p.playerId = 1;
        p.streamType = streamType;
        p.listener = new StreamCallback() {
            public void onStatus(int t, String msg) { events.add("buffer " + msg); }
            // Detail calls are dropped, so they never appear in the expected string.
            public void onStatusDetail(int t, String code, String detail) { }
            public void onError(int t, String code, String msg, String url) { events.add("error " + code + " " + msg + " " + url); }
            public void onWarning(int t, String msg) { events.add("start " + msg); }
            public void onInfo(int t, String msg) { events.add("rate " + msg); }
        };
        return p;
    }

    @Test
    public void tvbusEventsBecomeStreamEvents() {
        TvPlayer http = tvPlayer(0);
        // For stream type 0 onPrepared reports the http URL, as an error callback with code OK and
        // an empty message.
        http.handleEvent("onPrepared", "{\"http\":\"http://h/1\",\"hls\":\"http://h/1.m3u8\"}");
        // For stream type 1 the same event reports the hls URL instead.
        tvPlayer(1).handleEvent("onPrepared", "{\"http\":\"http://h/1\",\"hls\":\"http://h/1.m3u8\"}");
        // buffer 80 and hls_last_conn 3 become "80% 3"; download_rate 131072 is reported as 1024,
        // a factor of 128 lower.
        http.handleEvent("onInfo", "{\"buffer\":80,\"hls_last_conn\":3,\"download_rate\":131072}");
        // An mkcache entry and 12 peers become "mk:1/12".
        http.handleEvent("onStart", "{\"mkcache\":\"x\",\"peers\":12}");
        // A stop with an errno reports FAILURE with the errno as the message, for -208 as for
        // -104.
        http.handleEvent("onStop", "{\"errno\":-208}");
        http.handleEvent("onStop", "{\"errno\":-104}");
        // A stop with no errno reports CODE_RETRY with -104.
        http.handleEvent("onStop", "{}");
        // onInited emits no callback; it sends the status broadcast checked below.
        http.handleEvent("onInited", "{\"auth\":0,\"tvcore\":0,\"mkcache\":1}");
        String ok = BroadcastActions.ErrorCodes.OK, failure = BroadcastActions.ErrorCodes.FAILURE;
        // CODE equals OK and STOP_ERROR equals CODE_RETRY, so the expectation holds under either
        // name.
        assertEquals(ok, BroadcastActions.ErrorCodes.CODE);
        assertEquals(BroadcastActions.ErrorCodes.CODE_RETRY, BroadcastActions.ErrorCodes.STOP_ERROR);
        assertEquals("[error " + ok + "  http://h/1, error " + ok + "  http://h/1.m3u8, buffer 80% 3, rate 1024, "
                + "start mk:1/12, error " + failure + " -208 , error " + failure + " -104 , error "
                + BroadcastActions.ErrorCodes.CODE_RETRY + " -104 ]", events.toString());
        // The first broadcast is the one from onInited, with auth, tvcore and mkcache joined as
        // "0,0,1".
        Intent status = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(BroadcastActions.ACTION_STATUS, status.getAction());
        assertEquals("0,0,1", status.getStringExtra(BroadcastActions.EXTRA_INFO));
    }

    @Test
    public void videoViewNormalisesItsTypes() {
        VideoView vv = new VideoView(app);
        vv.player = null;   // records without resolving
        // videoType 7 falls back to 1, playerType 5 to 0 and streamType 2 to 1.
        vv.setDataSource(7, 5, "http://h/x", 2);
        assertEquals(1, vv.videoType);
        assertEquals(0, vv.playerType);
        assertEquals(1, vv.streamType);
        // In-range values are kept as given.
        vv.setDataSource(4, 1, "http://h/x", 0);
        assertEquals(4, vv.videoType);
        assertEquals(1, vv.playerType);
        assertEquals(0, vv.streamType);
    }

    @Test
    public void srtCuesParseInStartOrder() {
        // The input starts with a byte-order mark, uses CRLF, lists cue 2 before cue 1, writes one
        // time with a dot and ends in a block that is not a cue.
        List<Cue> cues = new ArrayList<>(SubtitleLoader.parseFile("a.srt",
                "\uFEFF2\r\n01:00:02.500 --> 01:00:04,000\r\ntwo\r\nlines\r\n\r\n1\r\n00:00:01,000 --> 00:00:02,000\r\none\r\n\r\nnot a cue\r\n").entries.values());
        // The trailing block is dropped and the entries come back sorted by start.
        assertEquals(2, cues.size());
        assertEquals(1000, cues.get(0).start.time);
        assertEquals("one", cues.get(0).text);
        // 01:00:02.500 is 3600000 + 2000 + 500 = 3602500 ms, so the dot is read like the comma.
        assertEquals(3602500, cues.get(1).start.time);
        assertEquals(3604000, cues.get(1).end.time);
        assertEquals("two\nlines", cues.get(1).text);
    }
}

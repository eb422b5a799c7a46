/*
 * Robolectric tests that drive LivePlayerNewActivity through its window, as a remote would. setUp
 * stands in for login and status 1: it resets the engine singletons, points the hosts at an
 * ApiServer, parses the config from the server's data files with the host filled in, starts the
 * engine and loads the channel list. start launches the activity on a category and channel,
 * creates both surfaces and waits for the first source to prepare. key sends presses through the
 * view root so focus moves as on a device, and awaitPlaying works out the URL a source should
 * give. tearDown stops the activity's threads and player, restores the time zone and resets the
 * statics so later test classes start clean.
 */
package com.privavel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.api.AppInfo;
import app.domain.ChannelDataManager;
import app.domain.TokenLoader;
import app.media.PlayerFacade;
import app.stream.core.StreamManager;
import app.stream.core.TvPlayer;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.privavel.base.MyApplication;
import com.privavel.bean.ChannelNameEvent;
import com.privavel.bean.LiveChannelAndEpg;
import com.privavel.bean.http.Config;
import com.privavel.bean.http.ConfigLiveRetry;
import com.privavel.bean.http.LiveChannel;
import com.privavel.bean.http.Upgrade;
import com.privavel.service.DLService;
import com.privavel.service.StreamBroadcastReceiver;
import com.privavel.util.SharedPreferencesUtils;
import com.sun.live.R;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import stub.server.ApiServer;

/** LivePlayerNewActivity's jobs, begun behind the device check with what login and status 1 hand over. */
@RunWith(RobolectricTestRunner.class)
public class LivePlayerNewJobsTest {
    ApiServer server;
    LivePlayerNewActivity a;
    /**
     * Kept so tearDown can restore it, because one test changes the default time zone.
     */
    TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        StreamManager.instance = null; // the engine singletons outlive a test
        TvPlayer.instance = null;
        PlayerFacade.instance = null;
        DLService.channelNameEvent = null;
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        // Login: keys, hosts, token and the config; status 1: the engine; then the channel list.
        MyApplication.initJniApi();
        // A chained assignment: all three hosts get the server's host.
        AppInfo.Hosts.configHost = AppInfo.DomainInfo.ptjName = AppInfo.Hosts.uploadHost = server.host();
        TokenLoader.token = "1";
        // The config comes from the server's config.json, with every {host} replaced, so retry
        // counts and links point at this server.
        DLService.config = new Gson().fromJson(data("config.json"), Config.class);
        StreamManager.getInstance().initStreams(MyApplication.instance, 0, new int[]{1});
        // Set directly instead of waiting for the broadcast receiver to fill it.
        StreamBroadcastReceiver.initInfo = "0,0,0";
        ChannelDataManager.classifyList = new ArrayList<>();
        new ChannelDataManager().loadLiveList();
        // loadLiveList finishes off the main thread, so setUp waits until at least one category is
        // in.
        await(() -> ChannelDataManager.classifyList.size() > 0);
    }

    @After
    public void tearDown() {
        if (a != null) { // its threads and player would outlive the test
            a.mWorkThread.quit();
            a.mVideoView.release();
            if (!a.isFinishing()) a.releaseResources();
        }
        TimeZone.setDefault(zone);
        DLService.config = null; // what this test set up does not reach the next test class
        ChannelDataManager.classifyList = new ArrayList<>();
        ChannelDataManager.playerType = 1;
        StreamBroadcastReceiver.initInfo = null;
        server.stop();
    }

    String data(String name) throws Exception {
        // Reads a file from ApiServer.DATA as UTF-8 and replaces every {host} with this run's
        // host.
        return new String(Files.readAllBytes(new File(ApiServer.DATA, name).toPath()), "UTF-8").replace("{host}", server.host());
    }

    static LiveChannel channel(int c, int p) {
        // p is a position inside category c's list, not a channel number; out of range throws.
        return ChannelDataManager.getChannelsByClassify(c).get(p);
    }

    static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // As in the other class, but in 10 ms steps of both fake and real time, up to 10 s.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** MainActivity's hand-over: the player on a category and channel, its surfaces made by the window. */
    void start(int classifyPos, int channelPos) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivePlayerNewActivity.class)
                .putExtra("classifyPos", classifyPos).putExtra("channelyPos", channelPos);
        // Window focus must be given before views can take focus from keys.
        a = Robolectric.buildActivity(LivePlayerNewActivity.class, intent).setup().windowFocusChanged(true).get();
        for (SurfaceView v : new SurfaceView[]{a.mHwSurfaceView, a.mSfSurfaceView})
            for (SurfaceHolder.Callback cb : shadowOf(v).getFakeSurfaceHolder().getCallbacks()) cb.surfaceCreated(v.getHolder());
        await(() -> a.mOnPrepared);
    }

    /** A remote's key press, through the window as the system delivers it (focus moves included). */
    void key(int... codes) {
        for (int code : codes) {
            // Down and up share one timestamp and a repeat count of 0, so neither is taken as a
            // long press.
            long t = SystemClock.uptimeMillis();
            // Going through the view root lets an unhandled arrow key move focus between views,
            // which direct dispatchKeyEvent calls would skip.
            a.getWindow().getDecorView().getViewRootImpl().dispatchInputEvent(new KeyEvent(t, t, KeyEvent.ACTION_DOWN, code, 0));
            idle(0);
            a.getWindow().getDecorView().getViewRootImpl().dispatchInputEvent(new KeyEvent(t, t, KeyEvent.ACTION_UP, code, 0));
            idle(0);
        }
    }

    /** Waits until the player is given source i of the channel at category c, position p. */
    void awaitPlaying(int c, int p, int i) throws Exception {
        LiveChannel ch = channel(c, p);
        // A negative i means the server's maintenance stream; otherwise it is the i-th of the URLs
        // ChannelDataManager derives from the channel's alias and url.
        String url = i < 0 ? server.url("/live/mantenance.m3u8") : ChannelDataManager.getChannelUrls(ch.getAlias(), ch.getUrl()).get(i).getPath();
        await(() -> url.equals(a.mPlayUrl));
    }

    static String epg(int c, int p) {
        // Builds the request line as ApiServer records it, so requests can count EPG fetches for
        // one channel.
        return "GET /pic/epg/" + channel(c, p).getAlias() + ".json";
    }

    int requests(String request) {
        int n = 0;
        // Only exact matches count.
        for (String r : server.requests) n += r.equals(request) ? 1 : 0;
        return n;
    }

    /** Clicks row pos of a popup's list. */
    void pick(PopupWindow popup, int pos) {
        assertTrue(popup.isShowing());
        // Every popup here holds its list under the id lv_first.
        ListView list = popup.getContentView().findViewById(R.id.lv_first);
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        idle(0);
    }

    String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void epgGridOpensOnThePlayingChannelPagesMoveTheDateACellPlaysAndBackHides() throws Exception {
        start(0, 0);
        key(KeyEvent.KEYCODE_ENTER);
        assertEquals(View.VISIBLE, a.mEpgView.getVisibility());
        ViewGroup rows = a.findViewById(R.id.id_epg_move_rv);
        // Waits for exactly one request for channel (0,1)'s EPG and for one grid row per channel
        // of the category.
        await(() -> requests(epg(0, 1)) == 1 && rows.getChildCount() == ChannelDataManager.getChannelsByClassify(0).size());
        idle(2);
        View head = rows.getChildAt(0).findViewById(R.id.id_head_view);
        // The grid opens with focus on the playing channel's head, showing its order, two spaces
        // and its name.
        assertTrue(head.isFocused());
        assertEquals(channel(0, 0).getOrder() + "  " + channel(0, 0).getDname(), text(R.id.id_head_text));
        String today = text(R.id.id_epg_head_date);
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        TextView cell = (TextView) a.getWindow().getDecorView().findFocus();
        // The description of the focused cell reads "HH:MM--HH:MM", four spaces, the cell's title,
        // CRLF, then more text.
        assertTrue(a.mTvDesc.getText().toString().matches("\\d\\d:\\d\\d--\\d\\d:\\d\\d {4}" + cell.getText() + "\r\n.+"));
        ViewGroup pager = rows.getChildAt(0).findViewById(R.id.id_move_layout);
        // Presses RIGHT up to 60 times while the row's pager still holds focus and its page is
        // below 16; the date header must then show tomorrow and the time pager must sit on page
        // 16.
        for (int i = 0; i < 60 && pager.findFocus() != null && ((ViewPager) pager).getCurrentItem() < 16; i++)
            key(KeyEvent.KEYCODE_DPAD_RIGHT);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(new SimpleDateFormat("MM-dd EEE").format(tomorrow.getTime()), text(R.id.id_epg_head_date));
        assertNotEquals(today, text(R.id.id_epg_head_date));
        assertEquals(16, ((ViewPager) a.findViewById(R.id.id_epg_time_move)).getCurrentItem());
        // DOWN then CENTER on a cell of the next row plays that channel's first source and hides
        // the grid.
        key(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(View.INVISIBLE, a.mEpgView.getVisibility());
        assertEquals(channel(0, 1), a.now_video);
        awaitPlaying(0, 1, 0);
        // BACK hides the grid and leaves the banner, but does not finish the activity.
        key(KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_BACK);
        assertEquals(View.INVISIBLE, a.mEpgView.getVisibility());
        assertEquals(View.VISIBLE, a.mChannelStateLinear.getVisibility());
        assertFalse(a.isFinishing());
    }

    @Test
    public void theGridOpenedAgainSelectsThePlayingChannel() throws Exception {
        start(0, 1);
        key(KeyEvent.KEYCODE_ENTER);
        idle(2);
        key(KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_ENTER);
        idle(2);
        View focus = a.getWindow().getDecorView().findFocus();
        // Reopened, the grid focuses the playing channel's row, read from the tag of the focused
        // view.
        assertEquals(channel(0, 1), ((LiveChannelAndEpg) focus.getTag()).liveChannelInfo);
    }

    @Test
    public void theDateOpensTimeZonesAndAZoneChangeReloadsTheEpg() throws Exception {
        start(0, 0);
        key(KeyEvent.KEYCODE_ENTER);
        await(() -> requests(epg(0, 0)) == 1);
        idle(1);
        key(KeyEvent.KEYCODE_BACK);
        a.mEpgDateTxt.performClick();
        int pos = 0;
        while (a.mTimeZonePopupWindow.mZones.get(pos).getRawOffset() == zone.getRawOffset()) pos++;
        TimeZone picked = a.mTimeZonePopupWindow.mZones.get(pos);
        pick(a.mTimeZonePopupWindow, pos);
        assertFalse(a.mTimeZonePopupWindow.isShowing());
        assertEquals(picked.getRawOffset(), TimeZone.getDefault().getRawOffset());
        // The system tells of the change; the grid then shows the day and EPG of the new zone.
        a.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
        key(KeyEvent.KEYCODE_ENTER);
        await(() -> requests(epg(0, 0)) >= 2);
        assertEquals(new SimpleDateFormat("MM-dd EEE").format(new Date()), text(R.id.id_epg_head_date));
    }

    @Test
    public void channelUpDownNumbersThePreviousChannelAndTheBanner() throws Exception {
        start(0, 0);
        int last = ChannelDataManager.getChannelsByClassify(0).size() - 1;
        // DOWN from the first channel wraps to the last; the banner shows its order and name.
        key(KeyEvent.KEYCODE_DPAD_DOWN); // wraps round to the last
        assertEquals(channel(0, last).getOrder() + " " + channel(0, last).getDname(), text(R.id.channel_order) + " " + text(R.id.channel_name));
        awaitPlaying(0, last, 0);
        key(KeyEvent.KEYCODE_DPAD_UP); // and back to the first
        awaitPlaying(0, 0, 0);
        key(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        awaitPlaying(0, last, 0);
        // KEYCODE_0 plus the order only gives a digit key for orders 0 to 9.
        key(KeyEvent.KEYCODE_0 + Integer.parseInt(channel(0, 0).getOrder())); // a one-digit number
        assertEquals(channel(0, 0).getOrder(), text(R.id.number_swich));
        idle(3);
        awaitPlaying(0, 0, 0);
        // 99 matches no channel: the no-channel text shows "99" after 3 s, hides 2 s later leaving
        // the banner, which is gone after 15 s more.
        key(KeyEvent.KEYCODE_9, KeyEvent.KEYCODE_9);
        idle(3);
        assertEquals(View.VISIBLE, a.mNoChannelText.getVisibility());
        assertEquals("99", text(R.id.no_channel));
        idle(2);
        assertEquals(View.GONE, a.mNoChannelText.getVisibility());
        assertEquals(View.VISIBLE, a.mChannelStateLinear.getVisibility());
        idle(15);
        assertEquals(View.GONE, a.mChannelStateLinear.getVisibility());
    }

    @Test
    public void menuSettingsTheClockSourcesAndTheComplaint() throws Exception {
        start(0, 0);
        key(KeyEvent.KEYCODE_MENU);
        pick(a.mSettingsPopupWindow, 0);
        assertEquals(View.VISIBLE, a.mStatusBar.getVisibility());
        assertEquals("1", SharedPreferencesUtils.getShowClock(a));
        key(KeyEvent.KEYCODE_MENU);
        // Here the sources are settings row 3, picked by position; source 1 of the playing channel
        // then plays.
        pick(a.mSettingsPopupWindow, 3);
        pick(a.mResourcesPopupWindow, 1);
        awaitPlaying(0, 0, 1);
        key(KeyEvent.KEYCODE_INFO);
        // INFO opens the complaint popup; submitting reaches the server once and then toasts
        // success.
        a.mComplaintPopupWindow.getContentView().findViewById(R.id.btn_submit).performClick();
        await(() -> ShadowToast.getLatestToast() != null && server.feedback.size() == 1);
        assertEquals(a.getString(R.string.submit_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theHiddenKeysShowTheIjkStatsAndTheDecoderAndEpgStyleAreSaved() throws Exception {
        // The decoder choice is stored before start, so the activity opens on Ijk and the hidden
        // keys can show its HW line.
        SharedPreferencesUtils.setDecodePos(RuntimeEnvironment.getApplication(), "1"); // Ijk, chosen before
        ChannelDataManager.playerType = 2; // the server lets the user choose the player
        start(0, 0);
        key(KeyEvent.KEYCODE_PERIOD, KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_5, KeyEvent.KEYCODE_7, KeyEvent.KEYCODE_9);
        await(() -> a.mTvFps.getVisibility() == View.VISIBLE && a.mTvFps.getText().toString().startsWith("HW"));
        key(KeyEvent.KEYCODE_MENU);
        pick(a.mSettingsPopupWindow, 2);
        // Decoder row 0 stores "0"; the Ijk player is dropped and the source prepares again.
        pick(a.mDecodePopupWindow, 0);
        assertEquals("0", SharedPreferencesUtils.getDecodePos(a));
        await(() -> a.mIjkMediaPlayer == null && a.mOnPrepared); // now on the system player
        key(KeyEvent.KEYCODE_MENU);
        pick(a.mSettingsPopupWindow, 3);
        // EPG style row 0 stores "0" and toasts the switch.
        pick(a.mEpgStylePopupWindow, 0);
        assertEquals("0", SharedPreferencesUtils.getEpgStyle(a));
        assertEquals(a.getString(R.string.epg_style_switch), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSearchKeyAndAChannelNameRequestPlayTheChannelFound() throws Exception {
        start(0, 0);
        key(KeyEvent.KEYCODE_ZOOM_OUT);
        assertTrue(ShadowDialog.getLatestDialog() == a.searchChannelDialog && a.searchChannelDialog.isShowing());
        // A lowercased name still finds channel (0,1): the dialog closes and that channel plays.
        EventBus.getDefault().post(new ChannelNameEvent(channel(0, 1).getDname().toLowerCase()));
        idle(0);
        assertFalse(a.searchChannelDialog.isShowing());
        awaitPlaying(0, 1, 0);
    }

    @Test
    public void adsAfterAMinuteTheOfferedUpgradeAfterTwo() throws Exception {
        start(0, 0);
        // After 60 s the marquee shows the first ad from ads.json, and no activity has been
        // started yet.
        idle(60);
        await(() -> a.marqueeTextView.getVisibility() == View.VISIBLE);
        String ad = JsonParser.parseString(data("ads.json")).getAsJsonArray().get(0).getAsJsonObject().get("advertising").getAsString();
        assertTrue(a.marqueeTextView.getText().toString().contains(ad));
        assertEquals(null, shadowOf(a).getNextStartedActivity());
        // After a second minute UpgradeActivity is started with an Upgrade extra whose URL is the
        // server's apk.
        idle(60);
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent upgrade = shadowOf(a).getNextStartedActivity();
        assertEquals(UpgradeActivity.class.getName(), upgrade.getComponent().getClassName());
        assertEquals(server.url("/apk/live.apk"), ((Upgrade) upgrade.getSerializableExtra("Upgrade")).getUrl());
    }

    @Test
    public void backHidesTheBannerThenWarnsThenExits() throws Exception {
        start(0, 0);
        // The first BACK hides the banner, the second only toasts, the third finishes.
        key(KeyEvent.KEYCODE_BACK);
        assertEquals(View.GONE, a.mChannelStateLinear.getVisibility());
        key(KeyEvent.KEYCODE_BACK);
        assertEquals(a.getString(R.string.exit_tips), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        key(KeyEvent.KEYCODE_BACK);
        assertTrue(a.isFinishing());
    }

    @Test
    public void aPlayerErrorMovesToTheNextSourceAtOnceAndPastTheLastToMaintenance() throws Exception {
        start(0, 0);
        for (int source : new int[]{1, -1}) {
            // Errors on the current MediaPlayer: the first moves to source 1, the second past the
            // last source to the maintenance stream, each within 2 s.
            shadowOf((MediaPlayer) a.mVideoView.player.getMediaPlayer()).invokeErrorListener(1, -1004); // the decoder fails
            idle(2); // well before the 15 s watchdog
            awaitPlaying(0, 0, source);
            await(() -> a.mOnPrepared);
        }
        // With no config, the next error plays the maintenance link returned by getRetryConfig(0).
        DLService.config = null; // no config loaded: the built-in maintenance link
        shadowOf((MediaPlayer) a.mVideoView.player.getMediaPlayer()).invokeErrorListener(1, -1004);
        idle(2);
        await(() -> a.mPlayUrl.equals(a.getRetryConfig(0).getMantenance_url()));
    }

    @Test
    public void aStreamErrorRetriesAfterTheConfiguredDelayShowingMaintenanceThenMovesOn() throws Exception {
        start(2, 0);
        // The retry config of index 1 has its delay set to 3000 ms, which the timing below relies
        // on.
        ConfigLiveRetry retry = a.getRetryConfig(1);
        retry.setDelay_time(3000);
        for (int i = 1; i <= retry.getNumber_of_retries(); i++) {
            // After the i-th stop, retries reads i + 1; the maintenance picture shows while the 3
            // s delay runs, then the same source, pathPos 0, prepares again.
            TvPlayer.instance.tvListener.onStop("{\"errno\":-104}"); // the engine stops the channel
            idle(0);
            assertEquals(i + 1, a.retries);
            idle(1);
            assertEquals(View.VISIBLE, a.mIvMantenance.getVisibility()); // while the retry waits
            idle(2);
            await(() -> a.mIvMantenance.getVisibility() != View.VISIBLE); // the same source again, prepared
            assertEquals(0, a.pathPos);
        }
        // One stop past number_of_retries moves on to the channel's second source.
        TvPlayer.instance.tvListener.onStop("{\"errno\":-104}");
        idle(0);
        idle(2); // retries used up: the next source
        awaitPlaying(2, 0, 1);
    }
}

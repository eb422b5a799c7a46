/*
 * Robolectric tests that drive LivePlayerActivity by remote-control keys against an ApiServer,
 * with the app's global state built by hand. setUp wraps a MyApplication around the Robolectric
 * context, clears the engine singletons, points the hosts at the server, binds DLService and loads
 * the channel list, then waits until the list, the receiver's init info and the upload host are
 * all in place. Each test opens the activity with start or open, sends keys with key or longPress,
 * moves the fake main-looper clock with idle, and polls with await for work done on other threads.
 * tearDown releases the player and threads before stopping the service and the server, because
 * each of them outlives a test.
 */
package com.privavel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Button;
import android.widget.ListView;

import app.api.AppInfo;
import app.domain.ChannelDataManager;
import app.domain.TokenLoader;
import app.media.PlayerFacade;
import app.stream.core.StreamManager;
import app.stream.core.TvPlayer;
import com.jalmebex.render.RenderSurfaceView;
import com.privavel.adapter.RightEpgDateAdapter;
import com.privavel.base.MyApplication;
import com.privavel.bean.ChannelNameEvent;
import com.privavel.bean.http.LiveChannel;
import com.privavel.dao.UploadBufferingDao;
import com.privavel.service.DLService;
import com.privavel.service.StreamBroadcastReceiver;
import com.privavel.util.SharedPreferencesUtils;
import com.sun.live.R;
import com.tvbus.engine.TVService;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import start.AppHost;
import stub.server.ApiServer;

/**
 * The classic player's jobs, begun behind the device check: the list loaded from the stand-in
 * server and DLService bound (as status 1 and MyApplication leave them), keys sent as a remote does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LivePlayerJobsTest {
    /**
     * State shared by setUp, the helpers and tearDown; a stays null until a test calls start,
     * which tearDown checks.
     */
    ApiServer server;
    ServiceController<DLService> service;
    MyApplication app;
    LivePlayerActivity a;

    @Before
    public void setUp() throws Exception {
        app = new MyApplication();
        // MyApplication is made with new rather than by Android, so the ContextWrapper base field
        // is set by reflection to give its context calls a real context to delegate to.
        ReflectionHelpers.setField(app, "mBase", RuntimeEnvironment.getApplication());
        // Code that reaches the application through the static MyApplication.instance then gets
        // this object.
        MyApplication.instance = app;
        MyApplication.initJniApi();
        server = ApiServer.start();
        // The host's part: every source opens, except those a test makes fail.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        // The three singletons are static and survive between tests, so they are nulled to make
        // getInstance build fresh ones against this test's server.
        StreamManager.instance = null;
        TvPlayer.instance = null;
        PlayerFacade.instance = null;
        AppInfo.Hosts.configHost = server.host();
        AppInfo.DomainInfo.ptjName = server.host();
        // A token from the current time differs on each run.
        TokenLoader.token = String.valueOf(System.currentTimeMillis());
        // Cleared so a config left by an earlier test is not read by this one.
        DLService.config = null;
        // create() runs onCreate and bind() runs onBind; the controller is kept so tearDown can
        // destroy the service.
        service = Robolectric.buildService(DLService.class).create().bind();
        // A fresh empty list, so the size check in the await below passes only after loadLiveList
        // has added to it.
        ChannelDataManager.classifyList = new ArrayList<>();
        new ChannelDataManager().loadLiveList();
        // Cleared so the await waits for a value written during this setUp rather than one left by
        // an earlier test.
        StreamBroadcastReceiver.initInfo = null;
        StreamManager.getInstance().initStreams(app, 0, new int[]{1}); // as status 1 does
        Robolectric.buildService(TVService.class).create(); // Android creates the engine's service
        // The three conditions are filled by work running off the main thread, so the await both
        // advances the main looper and sleeps until they all hold or 10 s pass.
        await(() -> ChannelDataManager.classifyList.size() > 0 && StreamBroadcastReceiver.initInfo != null
                && server.host().equals(AppInfo.Hosts.uploadHost));
    }

    @After
    public void tearDown() {
        // Runs only when a test started the activity and it has not already finished itself (the
        // BACK test ends with the activity finishing).
        if (a != null && !a.isFinishing()) {
            a.releaseResources();
            a.mWorkThread.quit();
        }
        service.destroy();
        // quitSafely lets messages already due on the service's worker run before its looper
        // stops.
        DLService.workerThread.quitSafely();
        server.stop();
    }

    /**
     * Polls done for up to 10 s of wall-clock time; each round moves the main looper's fake clock
     * 20 ms and sleeps 20 ms of real time so HTTP and worker threads progress, e.g. a reply taking
     * 1 s of real time is seen after about 50 rounds; past the limit the assert fails with "timed
     * out".
     */
    static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // the clock runs as it does
            Thread.sleep(20);
        }
    }

    /** Opens the player as MainActivity does (no extras: the saved channel) and lets it play. */
    void open() throws Exception {
        start();
        // mOnPrepared is set once the first source is prepared; with the default provider that
        // happens without delay.
        await(() -> a.mOnPrepared);
    }

    void start() {
        // setup() takes the activity through create, start, postCreate, resume and visible; the
        // intent has no extras.
        a = Robolectric.buildActivity(LivePlayerActivity.class, new Intent(app, LivePlayerActivity.class)).setup().get();
        // Robolectric gives no window surface, so both render views get surfaceCreated by hand,
        // without which the player would have nothing to draw on.
        created(a.mHwSurfaceView);
        created(a.mSfSurfaceView);
    }

    /** The host's part: a window would create the surfaces. */
    static void created(RenderSurfaceView v) {
        // Every callback registered on the fake holder is told the surface exists, passing the
        // view's own holder.
        for (SurfaceHolder.Callback cb : shadowOf(v).getFakeSurfaceHolder().getCallbacks()) {
            cb.surfaceCreated(v.getHolder());
        }
    }

    /**
     * Sends DOWN then UP straight to dispatchKeyEvent, bypassing the view hierarchy, then runs
     * whatever became due on the main looper at the current fake time.
     */
    void key(int code) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        idle(0);
    }

    /**
     * idleFor moves the fake clock forward and runs every main-looper task due within that span;
     * idle(0) runs only those due now.
     */
    static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static String text(View v) {
        // Casts, so passing a view that is not a TextView throws ClassCastException.
        return ((android.widget.TextView) v).getText().toString();
    }

    static void click(ListView list, int row) {
        // A freshly built row view is passed with the position used both as position and as id, as
        // the list would do on a real click.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        idle(0);
    }

    /**
     * Depth-first search for the first Button, in child order, whose text equals text; text(v) is
     * only called once v is known to be a Button, and null is returned when nothing matches.
     */
    static View find(View v, String text) {
        if (v instanceof Button && text.equals(text(v))) {
            return v;
        }
        // The instanceof test in the loop condition makes leaf views skip the loop and fall
        // through to null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void channelUpDownNumbersAndPreviousChannel() throws Exception {
        open();
        assertEquals("1", text(a.mChannelOrder));
        assertEquals("News 24", text(a.mChannelName));
        // The EPG is fetched from the server directly, so the expected titles come from the same
        // data the activity reads.
        JsonArray day = epg(a.now_video.getAlias());
        // Expects a programme on now; onNow returns -1 otherwise and title would then throw.
        await(() -> text(a.mEpgdTitle).equals(title(day, onNow(day))));
        // The next title is expected empty when the current programme is the last row, e.g. onNow
        // 3 in a 4-row day gives 4 < 4 false and so "".
        assertEquals(onNow(day) + 1 < day.size() ? title(day, onNow(day) + 1) : "", text(a.mEpgnTitle));
        key(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("2", text(a.mChannelOrder));
        assertEquals("Weather", text(a.mChannelName));
        await(() -> a.mPlayUrl.startsWith("p2p://weather"));
        key(KeyEvent.KEYCODE_DPAD_UP); // wraps inside the category
        await(() -> a.mOnPrepared && a.mPlayUrl.equals(server.url("/live/news.m3u8")));
        assertEquals("1", text(a.mChannelOrder));
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("Weather", text(a.mChannelName));
        await(() -> a.mPlayUrl.startsWith("p2p://weather"));
        // MEDIA_PREVIOUS returns to the channel played before the current one, which is News 24
        // after the DOWN to Weather.
        key(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        assertEquals("News 24", text(a.mChannelName));
        await(() -> a.mOnPrepared && a.mPlayUrl.equals(server.url("/live/news.m3u8")));

        // A digit is first only shown in mNumberText; the switch to channel 2 happens after the 3
        // s idle.
        key(KeyEvent.KEYCODE_2);
        assertEquals("2", text(a.mNumberText));
        idle(3);
        await(() -> a.mPlayUrl.startsWith("p2p://weather"));
        // There is no channel 7, so after 3 s the no-channel text shows while Weather keeps
        // playing; it hides 2 s later, leaving the banner, which itself hides within the next 11
        // s.
        key(KeyEvent.KEYCODE_7);
        idle(3);
        assertEquals(View.VISIBLE, a.mNoChannelText.getVisibility());
        assertEquals("Weather", a.now_video.getDname());
        idle(2);
        assertEquals(View.GONE, a.mNoChannelText.getVisibility());
        assertEquals(View.VISIBLE, a.mChannelStateLinear.getVisibility());
        idle(11);
        assertEquals(View.GONE, a.mChannelStateLinear.getVisibility());
    }

    @Test
    public void channelListByCategoryAndEpgByDate() throws Exception {
        open();
        // ENTER opens the channel list on the playing channel's category, which holds two
        // channels.
        key(KeyEvent.KEYCODE_ENTER);
        assertEquals(View.VISIBLE, a.mListLinearLayout.getVisibility());
        assertEquals(2, a.mRightProgramListView.getCount());
        key(KeyEvent.KEYCODE_DPAD_RIGHT); // the playing channel's EPG by date
        // The date list has 7 rows for the playing channel.
        assertEquals(7, a.mRightEpgDateListView.getCount());
        RightEpgDateAdapter dates = a.mRightEpgDateListViewAdapter;
        View row = dates.getView(dates.mOrder, null, a.mRightEpgDateListView);
        // The row at mOrder is yellow; rebinding the same row object to the next position must
        // turn it white, which checks that the adapter resets the colour on reuse.
        assertEquals(Color.YELLOW, ((TextView) row.findViewById(R.id.catgory_item_text)).getCurrentTextColor());
        dates.getView(dates.mOrder + 1, row, a.mRightEpgDateListView); // the list reuses the row
        assertEquals(Color.WHITE, ((TextView) row.findViewById(R.id.catgory_item_text)).getCurrentTextColor());
        JsonArray day = epg(a.now_video.getAlias());
        // The EPG arrives asynchronously; once all of the day's rows are in, mCurrentPos must be
        // the programme on now.
        await(() -> a.mRightEpgAdapter.getGroupCount() == day.size());
        assertEquals(onNow(day), a.mRightEpgAdapter.mCurrentPos);
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        key(KeyEvent.KEYCODE_DPAD_LEFT); // the categories
        assertEquals(View.VISIBLE, a.mLeftMenuListView.getVisibility());
        key(KeyEvent.KEYCODE_DPAD_DOWN); // the favourites, empty
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        // Two DOWN presses from the playing category pass over the empty favourites to the
        // category whose first channel is Sport 1.
        LiveChannel sport = (LiveChannel) a.mRightProgramListView.getItemAtPosition(0);
        assertEquals("Sport 1", sport.getDname());
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(View.GONE, a.mLeftMenuListView.getVisibility());
        key(KeyEvent.KEYCODE_DPAD_RIGHT); // no EPG for this one
        assertEquals("Sport 1", text(a.mEpgMenuTitle));
        assertEquals(0, a.mRightEpgAdapter.getGroupCount());
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        // Clicking a channel row closes the list and plays that channel's tvbus source.
        click(a.mRightProgramListView, 0);
        assertEquals(View.GONE, a.mListLinearLayout.getVisibility());
        await(() -> a.mPlayUrl.startsWith("tvbus://sport"));
        // The OK icon reopens the list, which hides again on its own after 15 s with no keys.
        a.mIvChannelOk.performClick();
        assertEquals(View.VISIBLE, a.mListLinearLayout.getVisibility());
        idle(15);
        assertEquals(View.GONE, a.mListLinearLayout.getVisibility());
    }

    @Test
    public void mediaNextPagesTheOpenChannelList() throws Exception {
        // MyApplication was not created by Android, so the WorkHandler it would make in onCreate
        // is built by reflection from its private nested class with this app and a started looper.
        HandlerThread work = new HandlerThread("work"); // as MyApplication.onCreate starts it
        work.start();
        Object handler = ReflectionHelpers.callConstructor(Class.forName("com.privavel.base.MyApplication$WorkHandler"),
                ClassParameter.from(MyApplication.class, app), ClassParameter.from(Looper.class, work.getLooper()));
        ReflectionHelpers.setField(app, "mWorkHandler", handler);
        open();
        key(KeyEvent.KEYCODE_ENTER);
        // Injected keys are recorded only from here, so the count below holds only what MEDIA_NEXT
        // causes.
        List<KeyEvent> injected = AppHost.recordInjectedKeys();
        key(KeyEvent.KEYCODE_MEDIA_NEXT);
        // MEDIA_NEXT leads to two injected events, the first a PAGE_DOWN, and the playing channel
        // stays News 24.
        await(() -> injected.size() == 2);
        assertEquals(KeyEvent.KEYCODE_PAGE_DOWN, injected.get(0).getKeyCode());
        assertEquals("News 24", a.now_video.getDname());
    }

    @Test
    public void theEpgByDateFollowsTheChannelHighlightedAfterACategoryChange() throws Exception {
        open();
        key(KeyEvent.KEYCODE_ENTER);
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        // The long press adds Weather to the favourites, so after the category moves below Weather
        // is row 0 of the list shown, while News 24 keeps playing.
        longPress(); // Weather: row 0 of the favourites
        key(KeyEvent.KEYCODE_DPAD_UP); // News 24, row 0 of its category
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        idle(1); // the EPG request
        // The EPG title must follow the highlighted row, Weather, not the playing channel.
        assertEquals("Weather", text(a.mEpgMenuTitle));
    }

    /** MENU, then a click on the settings row with this id (0 clock ... 5 feedback). */
    void setting(int id) {
        // The popup's rows are found by id, not by position, with a linear scan from row 0 that
        // runs past the end and throws if no row has the id.
        key(KeyEvent.KEYCODE_MENU);
        assertTrue(a.mSettingsPopupWindow.isShowing());
        int row = 0;
        while (a.mSettingsPopupWindow.mInfos.get(row).getId() != id) {
            row++;
        }
        click(a.mSettingsPopupWindow.mListView, row);
    }

    @Test
    public void settingsDecoderDebugOverlayPlayerChoiceAndSources() throws Exception {
        // With player type 2 the settings offer the player-choice row used by setting(3).
        ChannelDataManager.playerType = 2; // the server leaves the player to the user
        open();
        // The clock row toggles: first press shows the status bar and stores "1", the second makes
        // it INVISIBLE and stores "0".
        setting(0);
        assertEquals(View.VISIBLE, a.mStatusBar.getVisibility());
        assertEquals("1", SharedPreferencesUtils.getShowClock(a));
        setting(0);
        assertEquals(View.INVISIBLE, a.mStatusBar.getVisibility());
        assertEquals("0", SharedPreferencesUtils.getShowClock(a));
        setting(1);
        assertEquals("1", SharedPreferencesUtils.getShowSpeed(a));
        // After the speed setting is turned on and 15 s pass, the banner is gone while mRlError
        // stays visible.
        idle(15);
        assertEquals(View.GONE, a.mChannelStateLinear.getVisibility());
        assertEquals(View.VISIBLE, a.mRlError.getVisibility());

        setting(4); // sources
        // The playing channel has two sources; picking row 1 plays the second source's tvbus URL.
        assertEquals(2, a.mResourcesPopupWindow.mListView.getCount());
        click(a.mResourcesPopupWindow.mListView, 1);
        await(() -> "tvbus://news-stand-in".equals(a.mPlayUrl));

        setting(3); // the player choice
        click(a.mEpgStylePopupWindow.mListView, 0);
        assertEquals(app.getString(R.string.epg_style_switch), ShadowToast.getTextOfLatestToast());
        // MainActivity is only built, not set up, so mContext is set by hand; the next started
        // activity is then read from the application, and must still be LivePlayerActivity after
        // the style choice.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).get();
        main.mContext = app;
        main.jumpToLivePlayer();
        assertEquals(LivePlayerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Decoder row 1 stores "1" and the player is rebuilt as an IjkMediaPlayer, after which the
        // hidden keys show a line containing "fps".
        setting(2); // decoders: Ijk with hardware decoding
        click(a.mDecodePopupWindow.mDecodeListView, 1);
        assertEquals("1", SharedPreferencesUtils.getDecodePos(a));
        await(() -> a.mIjkMediaPlayer != null);
        for (int code : new int[]{56, 8, 10, 12, 14, 16}) { // ". 1 3 5 7 9": Ijk's figures
            key(code);
        }
        await(() -> text(a.mTvFps).contains("fps"));
        key(KeyEvent.KEYCODE_DPAD_UP);
        // After the channel change the new source prepares and the loading animation is hidden.
        await(() -> a.mOnPrepared && a.mPlayUrl.startsWith("p2p://weather"));
        idle(0);
        assertEquals(View.GONE, a.vodLoadAnimView.getVisibility());
    }

    @Test
    public void aFailingSourceIsRetriedAsConfiguredThenTheMaintenancePictureShows() throws Exception {
        // A provider that counts each opening of the News source and gives it preparation delay
        // -1, so it never prepares, while every other source prepares at once.
        DataSource news = DataSource.toDataSource(server.url("/live/news.m3u8"));
        int[] opened = {0};
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            opened[0] += ds.equals(news) ? 1 : 0;
            return new ShadowMediaPlayer.MediaInfo(600000, ds.equals(news) ? -1 : 0); // never prepares
        });
        start();
        await(() -> opened[0] == 1);
        idle(16); // the 15 s watchdog
        await(() -> opened[0] == 2);
        // During the retry the loading animation shows.
        assertEquals(View.VISIBLE, a.vodLoadAnimView.getVisibility());
        idle(16);
        await(() -> opened[0] == 3); // number_of_retries 3 in the server's live_retrys
        // The third opening alone does not show the maintenance picture; it shows only after that
        // attempt's 15 s watchdog too has passed.
        assertEquals(View.INVISIBLE, a.mIvMantenance.getVisibility());
        idle(16);
        assertEquals(View.VISIBLE, a.mIvMantenance.getVisibility());
        idle(30);
        // With retries used up, 30 more seconds bring no further opening and nothing is prepared.
        assertEquals(3, opened[0]);
        assertFalse(a.mOnPrepared);

        DLService.config = null; // no config loaded: the built-in retries
        // prepareToPlay restarts from the first attempt, so opened counts on from 3: 4 here, then
        // after the watchdog retries is 2 and the next opening waits the built-in delay of 10 s.
        a.prepareToPlay();
        await(() -> opened[0] == 4);
        idle(16);
        assertEquals(2, a.retries);
        idle(10); // the built-in delay
        await(() -> opened[0] == 5);
    }

    @Test
    public void complaintSearchAndSpokenChannelName() throws Exception {
        open();
        setting(5); // feedback
        // Row 2 of the complaint list is chosen and submitted; the toast arrives only after the
        // server's reply.
        click(a.mComplaintPopupWindow.mComplaintListView, 2);
        a.mComplaintPopupWindow.mBtnSubmit.performClick();
        await(() -> app.getString(R.string.submit_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.feedback.size()); // signed: the server reads it back
        com.google.gson.JsonObject sent = JsonParser.parseString(server.feedback.get(0)).getAsJsonObject();
        // The server's stored body is parsed to check that row 2 is sent as errid 402 with the
        // playing channel's alias as videoid and its name.
        assertEquals(402, sent.get("errid").getAsInt());
        assertEquals(Integer.parseInt(a.now_video.getAlias()), sent.get("videoid").getAsInt());
        assertEquals("News 24", sent.get("videoName").getAsString());
        key(KeyEvent.KEYCODE_INFO);
        // A second submit within 5 minutes sends nothing and shows the advice2 toast instead.
        a.mComplaintPopupWindow.mBtnSubmit.performClick(); // within 5 minutes
        assertEquals(app.getString(R.string.advice2), ShadowToast.getTextOfLatestToast());

        key(KeyEvent.KEYCODE_ZOOM_OUT);
        assertTrue(a.searchChannelDialog.isShowing());
        // The dialog's letter buttons are found by their text; after W and E one channel matches.
        find(a.searchChannelDialog.getWindow().getDecorView(), "W").performClick();
        find(a.searchChannelDialog.getWindow().getDecorView(), "E").performClick();
        assertEquals(1, a.searchChannelDialog.mResultView.getCount());
        // Clicking the single result closes the dialog and plays Weather.
        click(a.searchChannelDialog.mResultView, 0);
        assertFalse(a.searchChannelDialog.isShowing());
        await(() -> a.mPlayUrl.startsWith("p2p://weather"));

        // The name is lowercase yet matches News 24, so the lookup ignores case; the name is also
        // written into the search box.
        EventBus.getDefault().post(new ChannelNameEvent("news 24")); // DLService, the player on top
        idle(0);
        assertEquals("news 24", text(a.searchChannelDialog.mSearchText));
        await(() -> a.mOnPrepared && a.mPlayUrl.equals(server.url("/live/news.m3u8")));
    }

    @Test
    public void theDebugKeysWorkAsTheFirstKeysTyped() throws Exception {
        open();
        for (int code : new int[]{56, 8, 10, 12, 14, 16}) { // ". 1 3 5 7 9"
            key(code);
        }
        // Typed as the first keys after opening, the sequence still turns on mShowFPS.
        assertTrue(a.mShowFPS);
    }

    /** Holds DPAD_CENTER down as long as a remote's long press. */
    void longPress() {
        // The DOWN is held for 1 s of fake time before the UP, long enough for the activity to
        // treat it as a long press.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        idle(1);
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        idle(0);
    }

    @Test
    public void bufferingFavouritesAdsAndExit() throws Exception {
        // The first buffering config is marked prepared before opening, and sources take 2000 ms
        // to prepare, so one buffering record is written for the playing channel.
        DLService.config.getBuff().getCfgs().getBufcfs().get(0).setPrepared(1);
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(600000, 2000));
        open();
        // The record is written on DLService's worker thread, so its looper is run before the DAO
        // is read.
        shadowOf(DLService.workerThread.getLooper()).idle();
        assertEquals(1, UploadBufferingDao.getInstance().getAll().size());
        assertEquals(a.now_video.getAlias(), "" + UploadBufferingDao.getInstance().getAll().get(0).getVideoid());

        key(KeyEvent.KEYCODE_ENTER);
        longPress(); // News 24, playing
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        longPress(); // Weather
        // Classify 1 holds the favourites: News 24 and Weather after the two long presses.
        assertEquals(2, ChannelDataManager.getChannelsByClassify(1).size());
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        // One LEFT and one DOWN select the category with classify id 98.
        assertEquals(98, ChannelDataManager.classifyList.get(a.mSelectCurrentClassifyPos).getClassifyId());
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        // A long press on the playing channel does not remove it and only toasts; the DOWN then
        // long press removes Weather, leaving News 24 in both the list and the favourite
        // preferences.
        longPress(); // the playing one stays
        assertEquals(app.getString(R.string.video_dont_cancel_favorite), ShadowToast.getTextOfLatestToast());
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        longPress();
        assertEquals(1, ChannelDataManager.getChannelsByClassify(1).size());
        assertEquals("News 24", ChannelDataManager.getChannelsByClassify(1).get(0).getDname());
        assertEquals(1, app.getSharedPreferences(com.privavel.util.EpgUtils.FAVORITE_PREFS, 0).getAll().size());

        // After 60 s the ad from the server scrolls in the marquee.
        idle(60);
        await(() -> text(a.marqueeTextView).contains("Welcome to the stand-in server"));
        assertEquals(View.VISIBLE, a.marqueeTextView.getVisibility());

        key(KeyEvent.KEYCODE_ENTER);
        // BACK closes, in order, the list, then the banner, then shows the exit toast; only the
        // fourth BACK finishes the activity.
        key(KeyEvent.KEYCODE_BACK); // closes the list
        assertEquals(View.GONE, a.mListLinearLayout.getVisibility());
        key(KeyEvent.KEYCODE_1);
        idle(3);
        assertEquals(View.VISIBLE, a.mChannelStateLinear.getVisibility());
        key(KeyEvent.KEYCODE_BACK); // then the banner
        assertEquals(View.GONE, a.mChannelStateLinear.getVisibility());
        key(KeyEvent.KEYCODE_BACK);
        assertEquals(app.getString(R.string.exit_tips), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        key(KeyEvent.KEYCODE_BACK);
        assertTrue(a.isFinishing());
    }

    /** The server's EPG of a channel: today's programmes. */
    JsonArray epg(String alias) throws Exception {
        // Fetches the channel's EPG JSON from the server and returns its data array of programmes.
        okhttp3.Response r = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(server.url("/pic/epg/" + alias + ".json")).build()).execute();
        return JsonParser.parseString(r.body().string()).getAsJsonObject().getAsJsonArray("data");
    }

    /** The row of the programme on now. */
    static int onNow(JsonArray day) {
        // Formatting now as yyyyMMddHHmmss makes a 14-digit number whose numeric order is time
        // order, so it can be compared with the start and end in each row's "start--end" time
        // field.
        long now = Long.parseLong(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
        for (int i = 0; i < day.size(); i++) {
            String[] t = day.get(i).getAsJsonObject().get("time").getAsString().split("--");
            // Both bounds are inclusive; the first matching row wins and -1 is returned when none
            // covers now.
            if (Long.parseLong(t[0]) <= now && now <= Long.parseLong(t[1])) {
                return i;
            }
        }
        return -1;
    }

    static String title(JsonArray day, int i) {
        // Reads a row's title; throws for -1 or any index outside the array.
        return day.get(i).getAsJsonObject().get("title").getAsString();
    }
}

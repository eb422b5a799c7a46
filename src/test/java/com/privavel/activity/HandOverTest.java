/*
 * Runs the loading activities against a local ApiServer and follows each to the player activity it
 * starts. setUp clears the engine singletons, the receiver's init info and the crash log, and
 * tearDown resets the service binding and loaded config. await drives the main looper in 100 ms
 * clock steps with short real sleeps until a condition holds or 15 s pass, so background network
 * work and posted steps interleave. behindTheCheck sets up what status code 1 leaves (JNI, config
 * host, token, active domain), letting tests begin after the device check; playsFirstSource then
 * checks that a player resumed the expected channel and plays its first source.
 */
package com.privavel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.widget.TextView;

import app.api.AppInfo;
import app.domain.ChannelDataManager;
import app.domain.DomainManager;
import app.domain.StatusHandler;
import app.domain.TokenLoader;
import app.media.VideoView;
import app.stream.core.StreamManager;
import app.stream.core.TvPlayer;
import com.privavel.base.CrashConfig;
import com.privavel.base.MyApplication;
import com.privavel.bean.http.Config;
import com.privavel.bean.http.ConfigBuff;
import com.privavel.bean.http.LiveChannel;
import com.privavel.service.DLService;
import com.privavel.service.StreamBroadcastReceiver;
import com.privavel.util.DeviceUtil;
import com.privavel.util.SharedPreferencesUtils;
import com.jalmebex.render.RenderSurfaceView;
import com.sun.live.R;
import com.tvbus.engine.TVService;
import com.umeng.umcrash.UMCrash;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import start.AppHost;
import stub.server.ApiServer;

/** The loading screens behind the device check hand over to the player that playerType chooses. */
@RunWith(RobolectricTestRunner.class)
public class HandOverTest {
    ApiServer server;
    Application app;

    @Before
    public void setUp() {
        server = ApiServer.start();
        app = RuntimeEnvironment.getApplication();
        StreamManager.instance = null; // the engine singletons outlive a test: start from none
        TvPlayer.instance = null;
        StreamBroadcastReceiver.initInfo = null;
        // Cleared so the search for the tvbus entry below sees only this test's logs.
        UMCrash.customLogs.clear();
    }

    @After
    public void tearDown() {
        // Resets the binding that one test turns on with bindRealServices(true).
        AppHost.bindRealServices(false);
        DLService.config = null; // as before the test: no config loaded
        server.stop();
    }

    /** Runs the main looper with its clock moving until done. */
    static void await(Callable<Boolean> done) throws Exception {
        // A 15 s wall-clock limit, independent of the looper clock that idleFor advances.
        long end = System.currentTimeMillis() + 15000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Advancing the looper clock lets delayed messages run, and the real sleep gives
            // worker threads time.
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    static String startedActivity(Application app) {
        // getNextStartedActivity removes the intent it returns, so each call yields the next
        // start.
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void mainActivityReportsASlowEngineAndOpensTheUsersPlayer() throws Exception {
        // The saved domain, storage grant and service binding are in place before the activity
        // starts.
        server.saveDomainSetting(app);
        AppHost.grantStorage(app);
        AppHost.bindRealServices(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The device check first shows the unactivated message.
        await(() -> main.mtv_info.getText().toString().equals(app.getString(R.string.dev_unactivate)));
        // Then the config arrives, its up field pointing at this server.
        await(() -> DLService.config != null && server.host().equals(DLService.config.getBuff().getUp()));
        DLService.config.getBuff().setHorEpg(2); // the server leaves the player to the user
        // EPG style 0 together with horEpg 2 is expected to open LivePlayerActivity.
        SharedPreferencesUtils.setEpgStyle(app, "0");
        // Behind the check: what status 1 runs.
        new StatusHandler(main.mMainPresenter).onStatusCode("1");
        CrashConfig.sInitStreamTime -= 20000; // the engine comes up 20 s later
        Robolectric.buildService(TVService.class).create(); // Android creates the started service
        // Finishing marks the hand-over to the player.
        await(main::isFinishing);
        String report = null;
        // Iterates over a copy of the shared list; the last tvbus entry wins.
        for (String[] log : new ArrayList<>(UMCrash.customLogs)) {
            report = "tvbus".equals(log[0]) ? log[1] : report;
        }
        assertTrue(report, report.startsWith("tvbus " + MyApplication.sUID + " "));
        // SB_TIME_OUT reads back as 20, the same figure as the 20 s shift made above, and the
        // progress bar stands at 240.
        assertEquals(20, main.SB_TIME_OUT);
        assertEquals(240, main.mSbLoading.getProgress());
        assertEquals(LivePlayerActivity.class.getName(), startedActivity(app));
    }

    @Test
    public void liveIndexShowsItsVersionWaitsForTheEngineAndOpensThePlayer() throws Exception {
        behindTheCheck();
        // A hand-built config with horEpg 0 gives the index a player choice without loading a
        // config.
        DLService.config = new Config();
        DLService.config.buff = new ConfigBuff();
        DLService.config.buff.horEpg = 0;
        LiveIndexActivity index = Robolectric.buildActivity(LiveIndexActivity.class).setup().get();
        // version.availMiB.low.heapFree.heapTotal.memClass.largeMemClass, then the MAC
        String version = DeviceUtil.getVersionName().replace(".", "\\.") + "(\\.\\d+){6}\r\nMAC: +\\w+";
        // The actual text is the message, so a mismatch shows it.
        assertTrue(index.mVer_info.getText().toString(), index.mVer_info.getText().toString().matches(version));
        // The screen waits at the list-loading text, since TVService has not been created yet.
        await(() -> index.mtv_info.getText().toString().equals(app.getString(R.string.loadlist) + "..."));
        // Creating the service lets the index move on to the player.
        Robolectric.buildService(TVService.class).create();
        await(index::isFinishing);
        assertEquals(LivePlayerActivity.class.getName(), startedActivity(app));
    }

    @Test
    public void aLoadingScreenClosedByTheSystemDropsItsStepsAndEvents() {
        behindTheCheck();
        ActivityController<LiveIndexActivity> controller = Robolectric.buildActivity(LiveIndexActivity.class).setup();
        LiveIndexActivity index = controller.get();
        // Destroying right after setup must unregister from EventBus and drop the pending
        // MSG_SB_LOOP step.
        controller.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(index));
        assertFalse(index.mHandle.hasMessages(index.MSG_SB_LOOP));
    }

    @Test
    public void aListErrorIsShownOnTheLoadingScreen() throws Exception {
        behindTheCheck();
        AppInfo.Hosts.configHost = server.host() + "/live"; // a host whose answer is no channel list
        LiveIndexActivity index = Robolectric.buildActivity(LiveIndexActivity.class).setup().get();
        // The loading screen text begins with the LiveList tag and code 9994.
        await(() -> index.mtv_info.getText().toString().startsWith("LiveList  9994 "));
    }

    @Test
    public void eachPlayerResumesItsChannelAndPlaysItsFirstSource() throws Exception {
        behindTheCheck();
        // classifyList is static; clearing it lets the size check count only this load.
        ChannelDataManager.classifyList.clear();
        new ChannelDataManager().loadLiveList();
        // The server's list yields three classifications.
        await(() -> ChannelDataManager.classifyList.size() == 3);
        // Every data source gets media info, so the shadow MediaPlayer prepares whatever URL the
        // players choose.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        // Saved classify 2 and channel 0; the launch with -1, -1 below reads them back.
        SharedPreferencesUtils.setClassifyPos(app, "2");
        SharedPreferencesUtils.setChannelPos(app, "0");
        LivePlayerActivity.launch(app, -1, -1); // the saved channel
        // Built from the started intent, so the activity sees the extras launch put there.
        LivePlayerActivity classic = Robolectric.buildActivity(LivePlayerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        playsFirstSource(classic.mHwSurfaceView, classic.mSfSurfaceView, classic.mVideoView, () -> classic.mOnPrepared, () -> classic.mPlayUrl,
                classic.mChannelOrder, classic.mChannelName, ChannelDataManager.getChannelsByClassify(2).get(0));
        // Explicit positions: classify 0, channel 1.
        LivePlayerNewActivity.launch(app, 0, 1);
        LivePlayerNewActivity grid = Robolectric.buildActivity(LivePlayerNewActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        playsFirstSource(grid.mHwSurfaceView, grid.mSfSurfaceView, grid.mVideoView, () -> grid.mOnPrepared, () -> grid.mPlayUrl,
                grid.mChannelOrder, grid.mChannelName, ChannelDataManager.getChannelsByClassify(0).get(1));
    }

    /**
     * prepared and playUrl are read through Callables because the activity fields change after
     * setup.
     */
    static void playsFirstSource(RenderSurfaceView hw, RenderSurfaceView sf, VideoView video, Callable<Boolean> prepared,
                                 Callable<String> playUrl, TextView order, TextView name, LiveChannel channel) throws Exception {
        created(hw); // the host's part: a window would create the surfaces
        created(sf);
        await(prepared);
        // The order and name shown match the expected channel.
        assertEquals(channel.getOrder() + " " + channel.getDname(), order.getText() + " " + name.getText());
        // The player's URL is the path of the first URL resolved for the channel's alias and url.
        assertEquals(ChannelDataManager.getChannelUrls(channel.getAlias(), channel.getUrl()).get(0).getPath(), playUrl.call());
        assertTrue(video.videoUrl.startsWith("http://127.0.0.1:"));
        assertTrue(video.isPlaying());
    }

    static void created(RenderSurfaceView v) {
        for (SurfaceHolder.Callback cb : shadowOf(v).getFakeSurfaceHolder().getCallbacks()) cb.surfaceCreated(v.getHolder());
    }

    /** The state status 1 leaves: domain and token from getutc, the engine started. */
    void behindTheCheck() {
        // The JNI instance is set up first, as the later requests are sealed through it.
        MyApplication.initJniApi();
        AppInfo.Hosts.configHost = server.host();
        // The token is the current time in milliseconds, written as a string.
        TokenLoader.token = String.valueOf(System.currentTimeMillis());
        DomainManager manager = new DomainManager();
        manager.activeDomain = manager.parseDomain(server.domainSetting());
        // Runs status 1 with this domain manager, which per the doc comment leaves the engine
        // started.
        new StatusHandler(manager).onStatusCode("1");
    }
}

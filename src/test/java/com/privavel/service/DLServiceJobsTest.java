/*
 * Runs DLService under Robolectric, created and bound as MainActivity binds it, against a local
 * ApiServer. Binding starts the service in the foreground and fetches the model config. Delayed
 * messages on the service's worker looper then drive the buffering and live-share uploads and the
 * domain look-ups. Tests move that looper's clock with passTime and poll with await. setUp resets
 * the service's static state, empties OkGo's cache and wraps OkGo's client with a recording
 * interceptor. tearDown destroys the service, quits its worker thread and puts the client back.
 * The last test instead starts the service with a channel name, once with a player in the
 * foreground and once without.
 */
package com.privavel.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import app.api.AppInfo;
import app.domain.TokenLoader;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheStore;
import com.privavel.activity.LivePlayerActivity;
import com.privavel.activity.MainActivity;
import com.privavel.base.MyApplication;
import com.privavel.bean.Buffering;
import com.privavel.bean.ChannelNameEvent;
import com.privavel.bean.UploadBufferings;
import com.privavel.bean.UploadLiveShare;
import com.privavel.bean.http.Config;
import com.privavel.bean.http.ConfigIps;
import com.privavel.dao.BeanDao;
import com.privavel.dao.UploadBufferingDao;
import com.privavel.dao.UploadLiveShareDao;
import com.sun.live.R;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.util.ReflectionHelpers;

import stub.server.ApiServer;

/**
 * DLService's jobs, bound as MainActivity binds it, against the stand-in API server. Its hosts are
 * the server's, as the app's start sets them; the DNS-over-HTTPS look-ups fail here (closed network).
 */
@RunWith(RobolectricTestRunner.class)
public class DLServiceJobsTest {
    ApiServer server;
    /**
     * Stays null unless a test built the service, and tearDown only cleans up when it is set.
     */
    ServiceController<DLService> controller;
    /**
     * OkGo's own client, kept so tearDown can put it back. OkGo is a singleton, so the interceptor
     * would otherwise carry over into later tests.
     */
    OkHttpClient client;
    /** "METHOD url" of every call the app makes. */
    final List<String> calls = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        server = ApiServer.start();
        MyApplication.initJniApi();
        AppInfo.Hosts.configHost = server.host();
        // An empty uploadHost lets bindAndFetchConfig detect the config fetch by watching it
        // become the server's host.
        AppInfo.Hosts.uploadHost = "";
        TokenLoader.token = null;
        DLService.config = null;
        DLService.channelNameEvent = null;
        // Config, pending channel name and DB helper are static, so they are cleared to keep one
        // test's state out of the next.
        BeanDao.helper = null;
        // A fresh process: OkGo's answer cache is empty.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(CacheStore.class, "entries")).clear();
        // Records each call; the calls go out unchanged, but none to an outside host the code names.
        client = OkGo.getInstance().getOkHttpClient();
        // newBuilder keeps the client's settings and adds the interceptor, so calls still reach
        // the local server.
        ReflectionHelpers.setField(OkGo.getInstance(), "okHttpClient", client.newBuilder().addInterceptor(chain -> {
            calls.add(chain.request().method() + " " + chain.request().url());
            if (!"127.0.0.1".equals(chain.request().url().host())) throw new java.net.UnknownHostException(chain.request().url().host());
            return chain.proceed(chain.request());
        }).build());
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.destroy();
            // The worker thread is static and outlives the service, so it is quit here. quitSafely
            // drops messages that are not yet due.
            DLService.workerThread.quitSafely();
        }
        ReflectionHelpers.setField(OkGo.getInstance(), "okHttpClient", client);
        server.stop();
    }

    private DLService bind() {
        // The service is created and then bound, with no start command.
        controller = Robolectric.buildService(DLService.class).create().bind();
        return controller.get();
    }

    private void bindAndFetchConfig() {
        bind();
        // uploadHost only becomes the server's host once the fetched config has been applied.
        await(() -> server.host().equals(AppInfo.Hosts.uploadHost));
    }

    private static void await(BooleanSupplier condition) {
        // Up to 500 tries 20 ms apart, about 10 s. The final assert reports a plain failure if the
        // condition never held.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Lets the service's own clock run on: its delayed messages fall due. */
    private static void passTime(Duration time) {
        // Runs the messages that fall due within this much time on the worker looper, such as the
        // 10-minute upload pass and the 8-hour look-ups.
        shadowOf(DLService.workerThread.getLooper()).idleFor(time);
    }

    private static String deadHost() {
        // A server started and stopped at once gives a loopback host with nothing listening. The
        // interceptor lets it through, and the connection then fails.
        ApiServer gone = ApiServer.start();
        gone.stop();
        return gone.host();
    }

    private static UploadBufferings sample(Buffering type, long seconds, long utctime) {
        UploadBufferings b = new UploadBufferings();
        b.setVideoid(7);
        b.setVideoName("seven");
        b.setSrc("http_0_0");
        b.setBufferingtype(type.getIndex());
        b.setBuffering(seconds);
        b.setUtctime(utctime);
        return b;
    }

    @Test
    public void bindRunsInTheForegroundWithItsNotification() {
        DLService service = bind();
        Notification n = shadowOf(service).getLastForegroundNotification();
        assertEquals("60d895a4ec4fd8bf840f87ca", n.getChannelId());
        // The notification's channel must also be registered with the NotificationManager.
        assertNotNull(((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel(n.getChannelId()));
        assertEquals("New Message", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Foreground Service notification", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.drawable.ic_app, n.getSmallIcon().getResId());
    }

    @Test
    public void theConfigIsFetchedSignedAndKept() {
        bindAndFetchConfig();
        // The config comes from a POST to getModelConfig. Its values are parsed, and
        // LivePlayerActivity reads the same retry count for index 1.
        assertTrue(server.requests.contains("POST /api5/desktop/v5/getModelConfig"));
        assertEquals(server.host(), DLService.config.getBuff().getUp());
        assertEquals(3, DLService.config.getLive_retrys().get(1).getNumber_of_retries());
        assertEquals(3, new LivePlayerActivity().getLiveRetry(1).getNumber_of_retries());
    }

    @Test
    public void aFailedFetchLooksTheHostUpAndKeepsTheBuiltInConfig() {
        AppInfo.Hosts.configHost = deadHost();
        // Binding sets a config at once, before the fetch fails. The failure leads to a
        // DNS-over-HTTPS look-up of the config host, and afterwards the same config instance is
        // still in use.
        bind();
        Config builtIn = DLService.config;
        assertNotNull(builtIn);
        await(() -> calls.contains("GET https://dns.google/resolve?name=" + AppInfo.Hosts.configHost));
        assertSame(builtIn, DLService.config);
    }

    @Test
    public void bufferingSamplesAreKeptGroupedSentAndDeleted() {
        bindAndFetchConfig();
        // Allows two ON_PREPARED samples and one TVBUS_ON_PREPARED sample per window.
        DLService.config.getBuff().getCfgs().getBufcfs().get(0).setPrepared(2);
        DLService.config.getBuff().setTvbus_prepared(1);
        long now = System.currentTimeMillis() / 1000;
        DLService.saveBuffering(sample(Buffering.ON_PREPARED, 4, now - 100));
        DLService.saveBuffering(sample(Buffering.ON_PREPARED, 8, now - 50));
        DLService.saveBuffering(sample(Buffering.TVBUS_ON_PREPARED, 3, now - 40));
        DLService.saveBuffering(sample(Buffering.ON_SEEK, 5, now - 30)); // not allowed: seek is 0
        DLService.saveBuffering(sample(Buffering.ON_PREPARED, 6, now - 4 * 86400)); // too old at the pass
        // saveBuffering works on the worker looper, so it is idled first. Four of the five samples
        // are stored: the seek sample is refused, and the 4-day-old one is only filtered out at
        // upload.
        shadowOf(DLService.workerThread.getLooper()).idle();
        UploadBufferingDao dao = UploadBufferingDao.getInstance();
        assertEquals(4, dao.getAll().size());

        // After ten minutes the upload pass sends a single video with two windows. The old row is
        // not sent, and all rows are deleted.
        passTime(Duration.ofMinutes(10));
        await(() -> server.buffering.size() == 1 && dao.getAll().isEmpty());
        JsonArray videos = JsonParser.parseString(server.buffering.get(0)).getAsJsonArray();
        assertEquals(1, videos.size());
        JsonArray windows = videos.get(0).getAsJsonObject().getAsJsonObject("data").getAsJsonArray("bufferings");
        assertEquals(2, windows.size());
        JsonObject tvbus = windows.get(0).getAsJsonObject();
        assertEquals(Buffering.TVBUS_ON_PREPARED.getIndex(), tvbus.get("bufferingtype").getAsInt());
        assertEquals(1, tvbus.get("bufnum").getAsInt());
        JsonObject prepared = windows.get(1).getAsJsonObject();
        assertEquals(Buffering.ON_PREPARED.getIndex(), prepared.get("bufferingtype").getAsInt());
        // From the prepared samples 4 and 8: min 4, max 8, average (4+8)/2 = 6, count 2. The TVBUS
        // window comes first, with its one sample.
        assertEquals(4, prepared.get("bufmin").getAsInt());
        assertEquals(8, prepared.get("bufmax").getAsInt());
        assertEquals(6, prepared.get("bufavg").getAsInt());
        assertEquals(2, prepared.get("bufnum").getAsInt());
    }

    @Test
    public void aFailedBufferingSendKeepsTheRowsAndTriesAgainAnHourLater() {
        bindAndFetchConfig();
        DLService.config.getBuff().setTvbus_prepared(1);
        DLService.saveBuffering(sample(Buffering.TVBUS_ON_PREPARED, 3, System.currentTimeMillis() / 1000));
        shadowOf(DLService.workerThread.getLooper()).idle();
        // The row is stored first and the host killed afterwards, so only the send fails.
        AppInfo.Hosts.uploadHost = deadHost();

        passTime(Duration.ofMinutes(10));
        // After the failure, message 65287 is queued and the row is still stored.
        await(() -> DLService.handler.hasMessages(65287));
        UploadBufferingDao dao = UploadBufferingDao.getInstance();
        assertEquals(1, dao.getAll().size());

        AppInfo.Hosts.uploadHost = server.host();
        // With the host restored, an hour later the row is sent once and deleted.
        passTime(Duration.ofHours(1));
        await(() -> server.buffering.size() == 1 && dao.getAll().isEmpty());
    }

    @Test
    public void emptyTablesKeepTheHourlyPass() {
        // Bound without waiting for the config. With nothing stored, both messages are still
        // queued after the 10-minute pass.
        bind();
        passTime(Duration.ofMinutes(10));
        assertTrue(DLService.handler.hasMessages(65287));
        assertTrue(DLService.handler.hasMessages(65328));
    }

    private static UploadLiveShare share(int alias, String name, long download, int peers) {
        UploadLiveShare s = new UploadLiveShare();
        s.setAlias(alias);
        s.setChannel_name(name);
        s.setDownload(download);
        s.setPeer_size(peers);
        return s;
    }

    @Test
    public void liveShareRowsAreMergedByChannelSentAndDeleted() {
        bindAndFetchConfig();
        UploadLiveShareDao dao = UploadLiveShareDao.getInstance();
        dao.saveOrUpdate(share(5, "five", 2048, 3));
        dao.saveOrUpdate(share(6, "six", 4096, 1));
        // Two rows for alias 5 are merged into one entry. The name "five" survives the merge with
        // the row whose name is empty.
        dao.saveOrUpdate(share(5, "", 1024, 7));

        passTime(Duration.ofMinutes(10));
        await(() -> server.liveTraffic.size() == 1 && dao.getAll().isEmpty());
        JsonArray sent = JsonParser.parseString(server.liveTraffic.get(0)).getAsJsonArray();
        assertEquals(2, sent.size());
        JsonObject five = sent.get(0).getAsJsonObject();
        assertEquals(5, five.get("alias").getAsInt());
        assertEquals("five", five.get("channel_name").getAsString());
        // 2048 + 1024 = 3072 bytes, sent as 3072 / 1024 = 3. peer_size 7 comes from the rows' 3
        // and 7.
        assertEquals(3, five.get("download").getAsLong()); // KB
        assertEquals(7, five.get("peer_size").getAsInt());
        assertEquals(6, sent.get(1).getAsJsonObject().get("alias").getAsInt());
    }

    @Test
    public void eachConfiguredDomainIsLookedUpAndAFailureChangesNothing() {
        bindAndFetchConfig();
        List<ConfigIps> ips = DLService.config.getDomains().getIps();
        // Two configured domains with empty IPs. Their names end in .invalid, so the interceptor
        // fails both look-ups.
        ips.get(0).setDomain("api.example.invalid");
        ips.get(0).setIp("");
        ConfigIps second = new ConfigIps();
        second.setDomain("up.example.invalid");
        second.setIp("");
        ips.add(second);

        // After eight hours both domains have been looked up and message 65294 is queued again.
        // Because the look-ups failed, the IPs, resolvedHosts and both hosts are left unchanged.
        passTime(Duration.ofHours(8));
        await(() -> calls.contains("GET https://dns.google/resolve?name=api.example.invalid")
                && calls.contains("GET https://dns.google/resolve?name=up.example.invalid"));
        assertTrue(DLService.handler.hasMessages(65294));
        assertEquals("api.example.invalid", ips.get(0).getDomain());
        assertEquals("", ips.get(0).getIp());
        assertEquals("", ips.get(1).getIp());
        assertTrue(DLService.resolvedHosts.isEmpty());
        assertEquals(server.host(), AppInfo.Hosts.configHost);
        assertEquals(server.host(), AppInfo.Hosts.uploadHost);
    }

    /** Stands for a player on top: players subscribe to ChannelNameEvent. */
    public static class Player {
        /**
         * The last event received, read after the start command returns.
         */
        ChannelNameEvent event;

        @Subscribe
        public void onEvent(ChannelNameEvent e) {
            event = e;
        }
    }

    @Test
    public void aChannelNameRequestReachesThePlayerOrWaitsForIt() {
        Context app = RuntimeEnvironment.getApplication();
        // The shadow ActivityManager reports LivePlayerActivity on top and the app's process in
        // the foreground.
        ShadowActivityManager am = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(app, LivePlayerActivity.class);
        am.setTasks(Collections.singletonList(top));
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = app.getPackageName();
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        am.setProcesses(Collections.singletonList(process));
        Player player = new Player();
        EventBus.getDefault().register(player);
        // Only created, not bound, so this test does not fetch the config.
        controller = Robolectric.buildService(DLService.class).create();
        // onStartCommand trims and lower-cases " CCTV1 " to "cctv1". Since the test unregisters
        // right after the call and then reads the event, delivery must finish inside startCommand.
        controller.withIntent(new Intent().putExtra("channelname", " CCTV1 ")).startCommand(0, 1);
        EventBus.getDefault().unregister(player);
        assertEquals("cctv1", player.event.getChannelname());

        // With the process cached, the service starts MainActivity and keeps "news" as the pending
        // event, to be read later with getChannelNameEvent.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        controller.withIntent(new Intent().putExtra("channelname", "News ")).startCommand(0, 2);
        assertEquals(MainActivity.class.getName(), shadowOf((android.app.Application) app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("news", DLService.getChannelNameEvent().getChannelname());
    }
}

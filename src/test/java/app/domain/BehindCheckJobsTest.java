/*
 * Runs the login and channel-list steps against a local ApiServer under Robolectric. The test
 * class itself acts as the listener for both, appending a word for each callback to seen.
 * Assertions then read seen, static fields and the server's request log. Work that finishes on
 * other threads is waited for with await, which keeps draining the main looper.
 */
package app.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import app.api.AppInfo;
import app.http.listener.LiveListListener;
import app.http.listener.StreamListener;
import app.stream.core.StreamManager;
import app.stream.core.TvPlayer;
import com.lzy.base.ResponseThrowable;
import com.privavel.base.MyApplication;
import com.privavel.bean.ChannelUrlItem;
import com.privavel.bean.TVBusEvent;
import com.privavel.bean.http.LiveCategory;
import com.privavel.bean.http.LiveChannel;
import com.privavel.service.StreamBroadcastReceiver;
import com.privavel.util.Configs;
import com.privavel.util.EpgUtils;
import com.tvbus.engine.TVService;
import com.uber.autodispose.AutoDisposeConverter;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.ApiServer;

/** Behind the device check: what status 1 starts, and the channel list the screens read. */
@RunWith(RobolectricTestRunner.class)
public class BehindCheckJobsTest implements StreamListener, LiveListListener {
    /**
     * A new server is started for each test and stopped in tearDown.
     */
    ApiServer server;
    Application app;
    /**
     * Log of the callbacks received, one space-terminated word each, in the order they arrived.
     */
    String seen = "";

    @Before
    public void setUp() {
        server = ApiServer.start();
        app = RuntimeEnvironment.getApplication();
        MyApplication.initJniApi(); // the start does this before the device check
    }

    @After
    public void tearDown() {
        // Removes the EventBus subscription made by the engine test, so it cannot leak into later
        // tests.
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    /**
     * Polls done for up to 10 seconds. On each pass it runs any queued main-looper tasks, so
     * posted callbacks can fire, then sleeps 20 ms; past the deadline it fails with "timed out".
     */
    static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void statusOneStartsTheEngineWhoseInitReachesTheReceiver() throws Exception {
        StreamManager.instance = null; // the engine singletons outlive a test: start from none
        TvPlayer.instance = null;
        // Cleared here, so the value checked at the end can only have been written during this
        // test.
        StreamBroadcastReceiver.initInfo = null;
        EventBus.getDefault().register(this);
        DomainManager manager = new DomainManager();
        manager.activeDomain = manager.parseDomain(server.domainSetting());
        manager.view = this;
        // Status "1" must lead the manager to call onStreamFailed, which this class records as
        // "loggedIn".
        new StatusHandler(manager).onStatusCode("1");
        assertEquals("loggedIn ", seen);
        assertEquals(server.host(), Configs.COMPLAINT_HOST_LIVE);
        TvPlayer engine = StreamManager.getInstance().binStream;
        // The three values the engine was given, joined by spaces.
        assertEquals("stand-in-auth stand-in-tm stand-in-mk", engine.authUrl + " " + engine.domainSuffix + " " + engine.mkBroker);
        // Android creates the service that initStreams starts; under Robolectric that is the host's part.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(TVService.class.getName(), started.getComponent().getClassName());
        // Creating the service by hand runs its start-up code, whose result reaches this class on
        // EventBus as a TVBusEvent.
        Robolectric.buildService(TVService.class, started).create();
        await(() -> seen.contains("tvbus"));
        assertEquals("0,0,0", StreamBroadcastReceiver.initInfo);
    }

    @Test
    public void theChannelListIsKeptUnderTheNamesTheScreensRead() throws Exception {
        AppInfo.Hosts.configHost = server.host();
        // The token is a time in milliseconds as text, the same form TokenMapper stores from
        // getutc.
        TokenLoader.token = String.valueOf(System.currentTimeMillis());
        // The favourite is saved before the list loads, so the loaded list already puts channel
        // 103 under Favourites.
        EpgUtils.getInstance().addFavorite(app, "103");
        ChannelDataManager manager = new ChannelDataManager();
        manager.view = this;
        manager.loadLiveList();
        await(() -> seen.contains("finish"));
        assertTrue(server.requests.contains("POST /api5/desktop/v5/getlivelist"));
        String names = "";
        for (LiveCategory c : ChannelDataManager.classifyList) {
            names += c.classify + ":" + ChannelDataManager.getChannelsByClassify(ChannelDataManager.classifyList.indexOf(c)).size() + " ";
        }
        // Each category with its channel count, in list order. The favourite category holds the
        // one saved channel.
        assertEquals("News:2 Favourites:1 Sport:1 ", names);
        LiveChannel fav = ChannelDataManager.getChannelsByClassify(1).get(0);
        assertEquals("Sport 1 true", fav.getDname() + " " + fav.isFav());
        assertEquals("[103]", ChannelDataManager.favoriteMap.keySet().toString());
        LiveChannel news = ChannelDataManager.getChannelsByClassify(0).get(0);
        // A channel's sources are split into separate entries. Here there are two: an HTTP path on
        // the server host and a tvbus link.
        List<ChannelUrlItem> urls = ChannelDataManager.getChannelUrls(news.getAlias(), news.getUrl());
        assertEquals(2, urls.size());
        assertEquals("http://" + server.host() + "/live/news.m3u8", urls.get(0).getPath());
        assertEquals("tvbus://news-stand-in", urls.get(1).getPath());
        assertEquals("http://" + server.host() + "/", ChannelDataManager.baseUrl);
    }

    @Subscribe
    public void onEvent(TVBusEvent event) { seen += "tvbus "; }

    /**
     * The engine test expects exactly this word after status 1.
     */
    public void onStreamFailed() { seen += "loggedIn "; }

    public void onFinish() { seen += "finish "; }

    /**
     * An error is logged as its message followed by its code.
     */
    public void showError(String msg, ResponseThrowable e) { seen += msg + e.code + " "; }

    public void setViewData(String message) { seen += message + " "; }

    public void onStreamUrl(String url) { }

    public void showLoading() { }

    public void hideLoading() { }

    public void addDisposable(Disposable d) { }

    public <T> AutoDisposeConverter<T> bindLifecycle() { return null; }
}

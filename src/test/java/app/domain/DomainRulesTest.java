/*
 * Tests the login steps one rule at a time, each against a Screen that records what it is told.
 * setUp gives MyApplication a Robolectric context and clears the static token, so no test sees an
 * earlier test's token. Steps are driven through synchronous Rx chains, so every assertion can run
 * right after subscribe.
 */
package app.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.util.Base64;

import app.api.AppInfo;
import app.http.listener.StreamListener;
import app.http.response.TextCallback;
import com.lzy.base.ResponseThrowable;
import com.lzy.model.LzyResponse;
import com.lzy.okgo.model.Response;
import com.privavel.base.MyApplication;
import com.privavel.bean.ChannelUrlItem;
import com.privavel.bean.UpgradeOfForceEvent;
import com.privavel.bean.http.LiveCategory;
import com.privavel.bean.http.LiveChannel;
import com.privavel.bean.http.JDomain;
import com.privavel.bean.http.Token;
import com.privavel.util.EpgUtils;
import com.privavel.util.SharedPreferencesUtils;
import com.sun.live.R;
import com.uber.autodispose.AutoDisposeConverter;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** Login rules: the device status shown, the domain setting read, getutc's clock and upgrade. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DomainRulesTest {
    /**
     * The text of the last setViewData call, shared with Screen.
     */
    String shown;

    /** The screen the login steps report to: its loading count, last error and text. */
    class Screen implements StreamListener {
        /**
         * Goes up on showLoading and down on hideLoading, so 0 afterwards means each loading start
         * was ended.
         */
        int loading;
        ResponseThrowable error;
        public void setViewData(String data) { shown = data; }
        public void onStreamUrl(String url) { }
        /**
         * Throwing here makes any path that reaches status 1 fail the test.
         */
        public void onStreamFailed() { throw new AssertionError("status 1 was not sent"); }
        public void showLoading() { loading++; }
        public void hideLoading() { loading--; }
        public void addDisposable(Disposable d) { }
        public void showError(String msg, ResponseThrowable e) { error = e; }
        public <T> AutoDisposeConverter<T> bindLifecycle() { return null; }
    }

    @Before
    public void setUp() {
        MyApplication app = new MyApplication();
        // The app is never attached by the framework, since the test config uses a plain
        // Application. Setting its base context by reflection lets it serve as a Context.
        ReflectionHelpers.setField(app, "mBase", RuntimeEnvironment.getApplication());
        MyApplication.instance = app;
        TokenLoader.token = null;
    }

    @Test
    public void eachRefusedStatusShowsItsOwnText() {
        DomainManager manager = new DomainManager();
        manager.view = new Screen();
        String[] codes = {"0", "2", "3", "4", "5", "7", "-1"};
        int[] texts = {R.string.dev_unactivate, R.string.dev_forbin, R.string.dev_expired,
                R.string.dev_abnormal, R.string.dev_regional_lockout, R.string.unknown, R.string.unknown};
        for (int i = 0; i < codes.length; i++) {
            new StatusHandler(manager).onStatusCode(codes[i]);
            // The code is the assertion message, so a failure names the status that was wrong.
            assertEquals(codes[i], RuntimeEnvironment.getApplication().getString(texts[i]), shown);
        }
    }

    @Test
    public void domainSettingIsBase64JsonAndANewOneIsSaved() throws Exception {
        String json = "{\"tvauth\":\"a\",\"api\":[{\"name\":\"127.0.0.1:8\"}],\"ptj\":[{\"name\":\"127.0.0.1:9\"}]}";
        // The setting arrives as Base64 of the JSON, without line breaks.
        String data = Base64.encodeToString(json.getBytes(), Base64.NO_WRAP);
        DomainManager manager = new DomainManager();
        // A different last value makes this answer count as new, so it is parsed, made active and
        // saved to preferences.
        manager.lastDomainJson = "old";
        JDomain domain = (JDomain) new DomainParser(manager).apply(new Response<>(data, null, false));
        assertEquals("127.0.0.1:8", domain.getApi().get(0).getName());
        assertEquals("127.0.0.1:9", domain.getPtj().get(0).getName());
        assertEquals("a", manager.activeDomain.getTvauth());
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(data, SharedPreferencesUtils.getJavaDomain(context));
        manager.lastDomainJson = data;
        Screen screen = new Screen();
        // The same answer is run again through the Rx chain, now equal to lastDomainJson, so the
        // observer reports an error instead of a domain.
        Observable.just(new Response<>(data, null, false)).map(new DomainParser(manager)).subscribe(new DomainConfigObserver(manager, screen, true));
        assertEquals(1001, screen.error.code); // the list did not change: the network error
    }

    public static class Upgrades {
        UpgradeOfForceEvent event;

        @Subscribe
        public void on(UpgradeOfForceEvent e) { event = e; }
    }

    /**
     * Wraps a Token the way getutc's answer arrives: an LzyResponse body inside an OkGo Response.
     */
    private static Response<LzyResponse<Object>> utc(Token t) {
        LzyResponse<Object> body = new LzyResponse<>();
        body.data = t;
        body.msg = "m";
        return new Response<>(body, null, false);
    }

    @Test
    public void serverTimeIsKeptAndSetsOnlyAClockADayBehind() throws Exception {
        TokenLoader loader = new TokenLoader();
        Token t = new Token();
        t.utc = System.currentTimeMillis() + 3600000L;
        long uptime = SystemClock.uptimeMillis();
        // One hour ahead: the time comes back as text, but the fake clock's uptime is unchanged,
        // so no clock was set.
        assertEquals("" + t.utc, new TokenMapper(loader).apply(utc(t)));
        assertEquals(uptime, SystemClock.uptimeMillis());
        // Two days ahead: the clock is set, and the time is kept both as TokenLoader.token and in
        // the cache under "Token " with its trailing space.
        t.utc = System.currentTimeMillis() + 2 * 86400000L;
        assertEquals("" + t.utc, new TokenMapper(loader).apply(utc(t)));
        assertEquals("" + t.utc, TokenLoader.token);
        assertEquals("" + t.utc, loader.cache.getOfCacheTime("Token "));
        // Robolectric keeps the set wall clock as its uptime
        assertEquals(t.utc, SystemClock.uptimeMillis());
    }

    /** getutc as TokenLoader.loadDomain joins it, its answers going to a recording callback. */
    static void loadDomain(Observable<?> answer, TokenLoader loader, Screen screen, List<String> heard) {
        // Showing loading on subscribe, then mapping the answer, then handing it to the observer
        // mirrors the order of the real chain. The callback records the time on success and
        // "error" on failure.
        answer.doOnSubscribe(new DomainLoadingAction(loader, screen, true)).map(new TokenMapper(loader))
                .subscribe(new DomainObserver(loader, screen, new TextCallback() {
                    public void onSuccess(String utc) { heard.add(utc); }
                    public void onError(ResponseThrowable e) { heard.add("error"); }
                }, false, true, false));
    }

    @Test
    public void newerForcedVersionPostsTheUpgradeInsteadOfATimeAndEachAnswerEndsTheLoading() throws Exception {
        // The installed version is 3 and the answer offers version 4 with the update flag set, so
        // the upgrade is treated as forced.
        AppInfo.DeviceInfo.versionCode = "3";
        Token t = new Token();
        t.utc = 5;
        t.ver = 4;
        t.update = 1;
        t.url = "http://127.0.0.1/a.apk";
        Upgrades upgrades = new Upgrades();
        // Registered inside try/finally, so this subscriber is removed even when an assertion
        // fails.
        EventBus.getDefault().register(upgrades);
        try {
            TokenLoader loader = new TokenLoader();
            Screen screen = new Screen();
            List<String> heard = new ArrayList<>();
            loadDomain(Observable.just(utc(t)), loader, screen, heard);
            assertEquals(t, upgrades.event.getToken());
            assertNull(TokenLoader.token);
            assertEquals("the upgrade goes on alone: no time, no next domain", 0, heard.size());
            // The cached mapper gives an empty string for the same forced-upgrade answer.
            assertEquals("", new CachedTokenMapper(loader).apply(utc(t)));
            assertEquals(0, screen.loading);
            // A failed request reaches the callback's onError, which moves on to the next domain,
            // and it still ends the loading it started.
            loadDomain(Observable.error(new java.io.IOException("down")), loader, screen, heard);
            assertEquals(Arrays.asList("error"), heard); // on to the next domain
            assertEquals(0, screen.loading);
        } finally {
            EventBus.getDefault().unregister(upgrades);
        }
    }

    @Test
    public void savedFavouritesFillTheFavouriteCategoryAndSourcesSplit() {
        Context context = RuntimeEnvironment.getApplication();
        EpgUtils.getInstance().addFavorite(context, "b");
        LiveCategory all = new LiveCategory();
        all.channels = new ArrayList<>();
        for (String alias : new String[]{"a", "b"}) {
            LiveChannel ch = new LiveChannel();
            ch.alias = alias;
            all.channels.add(ch);
        }
        LiveCategory fav = new LiveCategory();
        // The favourite category starts empty; setCategories fills it from the saved favourites.
        fav.classifyId = ChannelDataManager.FAVORITE_CLASSIFY_ID;
        ChannelDataManager.setCategories(Arrays.asList(all, fav));
        assertEquals("b", ChannelDataManager.getChannelsByClassify(1).get(0).getAlias());
        assertEquals(1, ChannelDataManager.getChannelsByClassify(1).size());
        // favoriteMap maps each favourite alias to itself.
        assertEquals("b", ChannelDataManager.favoriteMap.get("b"));
        // Sources are separated by "#". The second one is named with the resources text and its
        // 1-based number, here " 2".
        List<ChannelUrlItem> urls = ChannelDataManager.getChannelUrls("a", "http://h/1#http://h/2");
        assertEquals("http://h/2", urls.get(1).getPath());
        assertEquals(context.getString(R.string.resources) + " 2", urls.get(1).getName());
    }
}

/*
 * Fetches the server time from the getutc endpoint of the current config host and shares it
 * through static fields and a per-instance memory cache. loadDomain always requests without the
 * HTTP cache, then maps with TokenMapper and delivers to DomainObserver. loadTokenCached first
 * answers from the memory entry that the mappers keep for 90 seconds. Otherwise it requests with
 * the HTTP cache, maps with CachedTokenMapper and delivers to TokenObserver. Both mappers pass
 * each time they find to syncClock.
 */
package app.domain;

import android.os.SystemClock;
import android.text.TextUtils;

import app.api.ApiClient;
import app.api.AppInfo;
import app.http.response.TextCallback;
import app.mvp.BaseView;
import com.lzy.model.LzyResponse;
import com.lzy.okgo.model.Response;
import com.privavel.base.MyMemCache;
import com.privavel.bean.http.Token;
import com.privavel.util.Logger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class TokenLoader {

    /**
     * Holds the time under the key "Token " with a 90 s expiry; the mappers write it through
     * cacheOf.
     */
    public MyMemCache<String, String> cache;
    /**
     * Message of the latest reply mapped by either mapper; static, so every loader shares it.
     */
    public static String serverMessage;
    /**
     * Last server time stored by a mapper; static, so every loader shares it.
     */
    public static String token;
    public Logger log = Logger.getInstance();

    public TokenLoader() {
        cache = new MyMemCache<>();
    }

    /**
     * Static accessor that the mappers use to reach this loader's cache.
     */
    public static MyMemCache<String, String> cacheOf(TokenLoader loader) {
        return loader.cache;
    }

    public void loadDomain(TextCallback callback, BaseView view, boolean dismissOnComplete, boolean useCache, boolean retryOnError) {
        // Each call makes a fresh request. The host is read at call time, so callers must set
        // AppInfo.Hosts.configHost first.
        Observable<Response<LzyResponse<Token>>> req = ApiClient.getTokenNoCache(AppInfo.urlPrefix + AppInfo.Hosts.configHost + "/api5/desktop/v5/getutc?");
        if (useCache) {
            req.as(view.bindLifecycle());
        }
        req.subscribeOn(Schedulers.io())
            .doOnSubscribe(new DomainLoadingAction(this, view, dismissOnComplete))
            .observeOn(Schedulers.computation())
            .map(new TokenMapper(this))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new DomainObserver(this, view, callback, retryOnError, dismissOnComplete, useCache));
    }

    public static void applyServerTime(TokenLoader loader, String utc) {
        loader.syncClock(utc);
    }

    public void loadToken(TextCallback callback, BaseView view, boolean dismissOnComplete, boolean useCache) {
        // Public entry point with retryOnError on, which allows one re-resolution of the host
        // after a failure.
        loadTokenCached(callback, view, dismissOnComplete, useCache, true);
    }

    public void loadTokenCached(TextCallback callback, BaseView view, boolean dismissOnComplete, boolean useCache, boolean retryOnError) {
        String cached = cache.getOfCacheTime("Token ");
        // Only a non-empty value counts as a hit; anything else leads to a network request.
        if (!TextUtils.isEmpty(cached)) {
            log.debug("isFromCached:" + cached);
            if (callback != null) {
                // This answer is synchronous: the callback runs on the calling thread, with no
                // loading indicator and no observer involved.
                callback.onSuccess(cached);
            }
        } else {
            // Uses getToken, so with the default cacheMode a failed request can still be answered
            // from the three-day HTTP cache.
            Observable<Response<LzyResponse<Token>>> req = ApiClient.getToken(AppInfo.urlPrefix + AppInfo.Hosts.configHost + "/api5/desktop/v5/getutc?");
            if (useCache) {
                req.as(view.bindLifecycle());
            }
            req.subscribeOn(Schedulers.io())
                .doOnSubscribe(new TokenLoadingAction(this, view, dismissOnComplete))
                .observeOn(Schedulers.computation())
                .map(new CachedTokenMapper(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TokenObserver(this, view, callback, retryOnError, dismissOnComplete, useCache));
        }
    }

    // Sets the system clock when the server time is more than a day ahead.
    public final void syncClock(String utc) {
        try {
            // A non-numeric utc throws NumberFormatException, which the catch below swallows,
            // leaving the clock unchanged.
            Long serverTime = Long.valueOf(utc);
            long sub = serverTime - System.currentTimeMillis();
            log.debug("dif:" + sub);
            // The clock moves only when the server is more than a day ahead; a device clock that
            // is ahead of the server is left alone. Example: a difference of 90,000,000 ms (25 h)
            // sets the clock, while 3,600,000 ms does not.
            if (sub > 86400000L) {
                log.debug("update SystemClock");
                // Any exception thrown while setting the clock is also swallowed by the catch.
                SystemClock.setCurrentTimeMillis(serverTime);
            }
        } catch (Exception ignore) {
        }
    }
}

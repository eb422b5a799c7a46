/*
 * Loads EPG listings, the ad list and the newest-app info for a HomeDataListener view through
 * AppApi. Each is one RxJava chain that fetches on the io scheduler, maps on the computation
 * scheduler, delivers on the main thread and is bound to the view's lifecycle. EPG lists are kept
 * per channel name in epgCache, and runningCache marks channels whose request has already been
 * started. clearEpgCache and clearRunningCache empty those two caches.
 */
package app.domain;

import app.mvp.BasePresenter;
import app.core.cache.MemoryCache;
import app.http.api.AppApi;
import app.api.AppInfo;
import app.tv.listener.DataLoader;
import app.http.listener.HomeDataListener;
import com.privavel.bean.EpgItem;
import com.privavel.util.Logger;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class EpgPresenter extends BasePresenter<HomeDataListener> implements DataLoader {
    public Logger logger = Logger.getInstance();
    public MemoryCache<Boolean> runningCache = new MemoryCache<>(200);
    public MemoryCache<List<EpgItem>> epgCache = new MemoryCache<>(200);
    public AppApi apiService = new AppApi();

    @Override
    public void loadEpg(String epgHost, String channelName) {
        Boolean isRunning = runningCache.get(channelName);
        List<EpgItem> cachedEpg = epgCache.get(channelName);
        logger.log("isRuning:" + channelName + " " + isRunning + " " + (cachedEpg != null ? cachedEpg.size() : null) + " " + epgCache.size());
        // A cached list wins over the running flag: if channelName has an entry in epgCache, it is
        // shown at once and no request is made, even when a fetch for it is still marked as
        // running.
        if (cachedEpg != null) {
            logger.log("epg isFromCached:" + cachedEpg.size());
            view.showEpg(cachedEpg, channelName);
            return;
        }
        // nothing is started while a request for this channel is running
        if (isRunning == null || isRunning == false) {
            // The mark is set before subscribing, so a second call for the same channel returns in
            // the else branch; within this class only clearRunningCache removes the mark.
            runningCache.put(channelName, true);
        } else {
            return;
        }
        // Each helper gets this presenter and the channel name; unlike the other two loaders,
        // loadEpg does not check isViewAttached before it uses view.
        apiService.fetchEpg(epgHost, channelName)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new EpgSubscribeConsumer(this, channelName))
                .observeOn(Schedulers.computation())
                .map(new EpgMapper(this, channelName))
                // .map用于非UI线程时,切换回UI线程
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindLifecycle())
                .subscribe(new EpgObserver(this, channelName));
    }

    /**
     * Clears the key and value stores together so they stay paired; after this, the next loadEpg
     * for any channel misses the cache and fetches again unless that channel is still marked
     * running.
     */
    public void clearEpgCache() {
        if (epgCache != null) {
            epgCache.keys.clear();
            epgCache.values.clear();
        }
    }

    /**
     * Clearing the running marks lets loadEpg start a new request for a channel even if an earlier
     * request for it has not finished.
     */
    public void clearRunningCache() {
        if (runningCache != null) {
            runningCache.keys.clear();
            runningCache.values.clear();
        }
    }

    @Override
    public void loadAdList() {
        // Returns before the URL is built when no view is attached, since the chain needs
        // view.bindLifecycle().
        if (!isViewAttached()) {
            return;
        }
        StringBuilder url = new StringBuilder();
        // The URL is urlPrefix, then the domain's ptjName, then the adlist path ending in '?',
        // with no query parameters appended here.
        url.append(AppInfo.urlPrefix)
                .append(AppInfo.DomainInfo.ptjName)
                .append("/ptjapi5/v5/adlist?");
        apiService.fetchAdList(url.toString())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new AdListSubscribeConsumer(this))
                .observeOn(Schedulers.computation())
                .map(new AdListMapper(this))
                // .map用于非UI线程时, 切换回UI线程
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindLifecycle())
                .subscribe(new AdListObserver(this));
    }

    @Override
    public void loadAppNewest() {
        if (!isViewAttached()) {
            return;
        }
        // takeLast(1, SECONDS): only the events of the last second are passed on
        StringBuilder httpUrl = new StringBuilder();
        httpUrl.append(AppInfo.urlPrefix)
                .append(AppInfo.DomainInfo.ptjName)
                .append("/ptjapi5/v5/appnewest?");
        // Uses the same pipeline as loadAdList with the appnewest path; takeLast is placed before
        // subscribeOn, so it applies to what fetchUpgrade emits.
        apiService.fetchUpgrade(httpUrl.toString())
                .takeLast(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new AppNewestSubscribeConsumer(this))
                .observeOn(Schedulers.computation())
                .map(new AppNewestMapper(this))
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindLifecycle())
                .subscribe(new AppNewestObserver(this));
    }
}

/*
 * Holds the JSON and the service so that LiveTrafficRetryCallback can send the same post again.
 */
package app.live.service.callback;

import android.os.Handler;
import android.text.TextUtils;

import app.api.AppInfo;
import com.privavel.service.DLService;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer for the live-traffic upload (postLiveShareTraffic). The emitted string is only logged.
 */
public class LiveTrafficObserver implements Observer {
    public final String json;
    public final DLService service;
    public final boolean retry;

    public LiveTrafficObserver(DLService service, boolean retry, String json) {
        this.service = service;
        this.retry = retry;
        this.json = json;
    }

    @Override
    public void onSubscribe(Disposable d) {
        DLService.logger.log("onSubscribe");
    }

    @Override
    public void onNext(Object o) {
        String config = (String) o;
        DLService.logger.log("onNext:" + config);
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        String cached = DLService.resolvedHosts.get(AppInfo.Hosts.uploadHost);
        DLService.logger.log("onError:" + cached + " " + retry);
        // The upload host is re-resolved only when retry is set and no non-empty address is cached
        // for it; the repost made after resolving passes false.
        if (retry && TextUtils.isEmpty(cached)) {
            DLService.resolveDomain(new LiveTrafficRetryCallback(this), null, false, false, AppInfo.Hosts.uploadHost);
        }
        // 65330 is sent on every error, even when a re-resolve has just started, and is the same
        // code LiveTrafficCodeMapper sends for a nonzero response code.
        Handler handler = DLService.handler;
        if (handler != null)
            handler.sendEmptyMessage(65330);
    }

    @Override
    public void onComplete() {
        DLService.logger.log("onComplete");
    }
}

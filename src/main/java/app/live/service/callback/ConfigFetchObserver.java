package app.live.service.callback;

import android.text.TextUtils;

import app.mvp.BaseView;
import app.api.AppInfo;
import com.lzy.base.ResponseThrowable;
import com.privavel.base.ExceptionHandle;
import com.privavel.bean.http.Config;
import com.privavel.service.DLService;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observes the config fetch: the subscription is tied to the view, onNext only logs the Config,
 * and onComplete hides the loading when notifyComplete is set. On error it either re-resolves
 * configHost and fetches again through ConfigReloadCallback, or it shows the error on the view.
 */
public class ConfigFetchObserver implements Observer {
    public final DLService service;
    public final boolean retry;
    public final BaseView view;
    public final boolean notifyComplete;

    /**
     * hideLoading is stored as notifyComplete and takes effect only in onComplete.
     */
    public ConfigFetchObserver(DLService service, BaseView view, boolean retry, boolean hideLoading) {
        this.service = service;
        this.retry = retry;
        this.view = view;
        this.notifyComplete = hideLoading;
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (view != null) {
            view.addDisposable(d);
        }
        DLService.logger.log("onSubscribe");
    }

    @Override
    public void onNext(Object o) {
        Config config = (Config) o;
        DLService.logger.log("onNext:" + config);
    }

    @Override
    public void onError(Throwable e) {
        DLService.logger.log("onError");
        e.printStackTrace();
        String cached = DLService.resolvedHosts.get(AppInfo.Hosts.configHost);
        DLService.logger.log("onError:" + cached + " " + retry);
        // Retry path: with retry set and no non-empty resolved address for configHost, the error
        // is not shown; ConfigReloadCallback fetches again once the host resolves.
        if (retry && TextUtils.isEmpty(cached)) {
            DLService.resolveDomain(new ConfigReloadCallback(this), null, false, false, AppInfo.Hosts.configHost);
        } else {
            // Reached when retry is off or the host is already resolved, so a failure after
            // resolution is shown rather than retried.
            ResponseThrowable responseThrowable = ExceptionHandle.handleException(e);
            if (view != null) {
                view.showError("HTTP_CONFIG", responseThrowable);
            }
        }
    }

    @Override
    public void onComplete() {
        DLService.logger.log("onComplete");
        if (view != null && notifyComplete) {
            view.hideLoading();
        }
    }
}

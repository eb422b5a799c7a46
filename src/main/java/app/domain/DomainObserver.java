/*
 * Receives the server time text from TokenLoader.loadDomain and hands any non-empty value to the
 * callback. It gives its subscription to the view and hides the loading indicator on complete or
 * error when dismissOnComplete is set. On error it either asks DLService to resolve the config
 * host again or passes the converted exception to the callback. Resolution is attempted only when
 * retryOnError is set and DLService has no resolved entry for the host; DomainErrorCallback then
 * repeats the load once with retryOnError off.
 */
package app.domain;

import android.text.TextUtils;

import app.api.AppInfo;
import app.http.response.TextCallback;
import app.mvp.BaseView;
import com.lzy.base.ResponseThrowable;
import com.privavel.base.ExceptionHandle;
import com.privavel.service.DLService;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class DomainObserver implements Observer {
    @Override
    public void onError(Throwable throwable) {
        throwable.printStackTrace();
        if (view != null && dismissOnComplete) {
            view.hideLoading();
        }
        String cached = DLService.resolvedHosts.get(AppInfo.Hosts.configHost);
        loader.log.debug("onError:" + cached + " " + retryOnError);
        // Example: on the first failure, with retryOnError true and no entry for the host,
        // resolution starts. On the repeat, retryOnError is false, so the error goes to the
        // callback.
        if (retryOnError && TextUtils.isEmpty(cached)) {
            DLService.resolveDomain(new DomainErrorCallback(this), null, false, false, AppInfo.Hosts.configHost);
        } else {
            ResponseThrowable e = ExceptionHandle.handleException(throwable);
            TextCallback callback = this.callback;
            if (callback != null) {
                callback.onError(e);
            }
        }
    }

    @Override
    public void onComplete() {
        this.loader.log.debug("onComplete");
        if (view != null && dismissOnComplete) {
            this.view.hideLoading();
        }
    }

    @Override
    public void onNext(Object response) {
        String utc = (String) response;
        loader.log.debug("onNext:" + utc);
        // An empty text means the mapper found no time, for example because a forced upgrade was
        // posted, so the callback is not called.
        if (callback != null && !TextUtils.isEmpty(utc)) {
            callback.onSuccess(utc);
        }
    }

    public final BaseView view;
    public final TextCallback callback;
    public final boolean retryOnError;
    public final boolean dismissOnComplete;
    /**
     * Not read in this class except when DomainErrorCallback passes it back into loadDomain.
     */
    public final boolean useCache;
    public final TokenLoader loader;

    @Override
    public void onSubscribe(Disposable disposable) {
        if (view != null) {
            // When there is a view, the subscription is handed to it to keep.
            view.addDisposable(disposable);
        }

        this.loader.log.debug("onSubscribe");
    }

    public DomainObserver(TokenLoader loader, BaseView view, TextCallback callback, boolean retryOnError, boolean dismissOnComplete, boolean useCache) {
        this.loader = loader;
        this.view = view;
        this.callback = callback;
        this.retryOnError = retryOnError;
        this.dismissOnComplete = dismissOnComplete;
        this.useCache = useCache;
    }
}

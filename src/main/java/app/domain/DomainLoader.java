/*
 * Requests the text at a URL through ApiClient on the io scheduler and delivers the outcome on the
 * main thread. It hands the body to the callback's onSuccess, or the error converted by
 * ExceptionHandle to its onError. The two flags decide whether the view gets the Disposable and
 * whether it shows a loading indicator.
 */
package app.domain;

import app.api.ApiClient;
import app.http.response.TextCallback;
import app.mvp.BaseView;
import com.lzy.okgo.model.Response;
import com.privavel.base.ExceptionHandle;
import com.privavel.util.Logger;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Fetches a domain list (Base64 of a JDomain JSON) from a URL and hands its text to the callback.
 */
public class DomainLoader {
    public Logger log = Logger.getInstance();

    /**
     * Both flags act only when view is non-null. With a null view the request still runs, and only
     * the callback hears the outcome.
     */
    public void load(final TextCallback callback, final BaseView view, final boolean showLoading, String url, final boolean addDisposable) {
        ApiClient.getPlainString(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (view != null && addDisposable) {
                            view.addDisposable(d);
                        }
                        // Loading is shown on subscribe and hidden only in onComplete, which
                        // RxJava does not call after onError, so onError here does not hide it.
                        if (view != null && showLoading) {
                            view.showLoading();
                        }
                    }

                    @Override
                    public void onNext(Response<String> response) {
                        log.debug("domain list isFromCache:" + response.isFromCache());
                        // The raw body goes to the callback with no null check; parsing it is left
                        // to the callback.
                        callback.onSuccess(response.body());
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError(ExceptionHandle.handleException(e));
                    }

                    @Override
                    public void onComplete() {
                        if (view != null && showLoading) {
                            view.hideLoading();
                        }
                    }
                });
    }
}

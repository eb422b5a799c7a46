package app.domain;

import app.mvp.BaseView;
import com.lzy.base.ResponseThrowable;
import com.privavel.base.ExceptionHandle;
import com.privavel.bean.http.JDomain;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Handles the domain config. A new config resets apiIndex and resumes, while an unchanged one is
 * shown as a network error.
 */
public class DomainConfigObserver implements Observer {
    public final BaseView view;
    public final boolean showProgress;
    public final DomainManager presenter;

    public DomainConfigObserver(DomainManager presenter, BaseView view, boolean showProgress) {
        this.presenter = presenter;
        this.view = view;
        this.showProgress = showProgress;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Registering the disposable with the view lets the view dispose of the request.
        if (view != null) {
            view.addDisposable(d);
        }
        presenter.log.log("onSubscribe");
    }

    @Override
    public void onNext(Object o) {
        JDomain config = o instanceof JDomain ? (JDomain) o : null;
        presenter.log.log("onNext:" + config);
        if (config != null) {
            // apiIndex is reset before resumeFallback, so resuming starts from index 0.
            presenter.apiIndex = 0;
            DomainManager.resumeFallback(presenter);
        } else {
            if (view != null) {
                // A null config is reported as a network error.
                view.showError("Domain ", new ResponseThrowable(new IllegalStateException("NETWORK_ERROR"), ExceptionHandle.NETWORK_ERROR));
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        presenter.log.log("onError:");
        e.printStackTrace();
        if (view != null && showProgress) {
            view.hideLoading();
        }
        // The error is shown when a view exists. The token retry below runs even without a view.
        ResponseThrowable responseThrowable = ExceptionHandle.handleException(e);
        if (view != null) {
            view.showError("Domain ", responseThrowable);
        }
        // retry with a freshly fetched token
        presenter.tokenLoader.loadToken(new DomainConfigRetryCallback(this), presenter.view, true, true);
    }

    @Override
    public void onComplete() {
        presenter.log.log("onComplete");
        // After an error, onError has hidden the loading instead.
        if (view != null && showProgress) {
            view.hideLoading();
        }
    }
}

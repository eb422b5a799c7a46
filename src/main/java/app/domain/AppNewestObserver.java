/*
 * Passes the newest version info to the view's onUpgrade, or shows the failure there, and logs
 * each stage of the request.
 */
package app.domain;

import com.privavel.base.ExceptionHandle;
import com.privavel.bean.http.Upgrade;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class AppNewestObserver implements Observer<Upgrade> {
    public final EpgPresenter presenter;

    public AppNewestObserver(EpgPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSubscribe(Disposable d) {
        presenter.logger.log("appnewest onSubscribe");
    }

    @Override
    public void onNext(Upgrade upgrade) {
        // Only an attached view is called, so a result that arrives after detach is dropped.
        if (presenter.isViewAttached()) {
            presenter.view.onUpgrade(upgrade);
        }
    }

    @Override
    public void onError(Throwable e) {
        presenter.logger.log("appnewest onError:" + e);
        // The throwable is converted by ExceptionHandle before it is shown under the tag
        // "AppNewest ".
        if (presenter.isViewAttached()) {
            presenter.view.showError("AppNewest ", ExceptionHandle.handleException(e));
        }
    }

    @Override
    public void onComplete() {
        presenter.logger.log("appnewest onComplete");
    }
}

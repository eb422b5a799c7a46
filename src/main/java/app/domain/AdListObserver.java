/*
 * Passes the mapped ad list to the presenter's view, or shows the failure there, and logs each
 * stage of the request.
 */
package app.domain;

import com.privavel.base.ExceptionHandle;
import com.privavel.bean.AdvInfo;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class AdListObserver implements Observer<List<AdvInfo>> {
    public final EpgPresenter presenter;

    public AdListObserver(EpgPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSubscribe(Disposable d) {
        presenter.logger.log("adlist onSubscribe");
    }

    @Override
    public void onNext(List<AdvInfo> list) {
        // The view is called only while it is attached, so a result arriving after detach is
        // dropped.
        if (presenter.isViewAttached()) {
            presenter.view.showAdvs(list);
        }
    }

    @Override
    public void onError(Throwable e) {
        presenter.logger.log("adlist onError:" + e);
        if (presenter.isViewAttached()) {
            // The throwable is converted by ExceptionHandle and shown under the tag "AdList ".
            presenter.view.showError("AdList ", ExceptionHandle.handleException(e));
        }
    }

    @Override
    public void onComplete() {
        presenter.logger.log("adlist onComplete");
    }
}

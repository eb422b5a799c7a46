/*
 * Registers its subscription with the manager's view so the view can cancel it. It reads the
 * status string without checks, and it logs every stage through the manager's logger.
 */
package app.domain;

import com.lzy.base.ResponseThrowable;
import com.lzy.model.LzyResponse;
import com.lzy.okgo.model.Response;
import com.privavel.base.ExceptionHandle;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * The device check's answer: its data is the numeric status, handed to StatusHandler. A failed
 * request is shown as an error and starts nothing.
 */
public class DeviceStatusObserver implements Observer<Response<LzyResponse<String>>> {
    public final DomainManager manager;

    public DeviceStatusObserver(DomainManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Without a view the subscription is not registered anywhere and only the log line runs.
        if (manager.view != null) {
            manager.view.addDisposable(d);
        }
        manager.log.debug("onSubscribe");
    }

    @Override
    public void onNext(Response<LzyResponse<String>> response) {
        // body() is used unchecked, so a missing body throws. The status string is passed on as it
        // is, even when null.
        String status = response.body().data;
        manager.log.debug("device status:" + status);
        // A new StatusHandler is created for each answer.
        new StatusHandler(manager).onStatusCode(status);
    }

    @Override
    public void onError(Throwable e) {
        manager.log.debug("onError:" + e);
        // Without a view the error is only logged.
        ResponseThrowable ex = ExceptionHandle.handleException(e);
        if (manager.view != null) {
            manager.view.showError("Device ", ex);
        }
    }

    @Override
    public void onComplete() {
        manager.log.debug("onComplete");
    }
}

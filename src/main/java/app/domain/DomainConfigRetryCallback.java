package app.domain;

import app.http.response.TextCallback;
import com.lzy.base.ResponseThrowable;

/**
 * Callback for the token retry started by DomainConfigObserver.onError. Errors are only logged,
 * so the retry does not repeat from here.
 */
public class DomainConfigRetryCallback implements TextCallback {
    public final DomainConfigObserver retryObserver;

    public DomainConfigRetryCallback(DomainConfigObserver observer) {
        retryObserver = observer;
    }

    @Override
    public void onSuccess(String response) {
        DomainManager.requestTokenFor(retryObserver.presenter, response);
    }

    @Override
    public void onError(ResponseThrowable e) {
        retryObserver.presenter.log.log("onError:" + retryObserver.presenter.apiIndex);
    }
}

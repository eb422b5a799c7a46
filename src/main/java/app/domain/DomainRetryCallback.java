/*
 * Handles the outcome of re-resolving the config host after TokenObserver saw a failed getutc
 * request. On success it repeats loadTokenCached with the observer's settings but with
 * retryOnError false, so a second failure is shown instead of starting another resolution. On
 * error the converted exception is shown on the view under the "Token " label, if there is a view.
 */
package app.domain;

import app.http.response.StringCallback;
import app.mvp.BaseView;
import com.lzy.base.ResponseThrowable;
import com.privavel.base.ExceptionHandle;

public class DomainRetryCallback implements StringCallback {
    public final TokenObserver owner;

    public DomainRetryCallback(TokenObserver owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(String resolved) {
        owner.loader.log.debug("onSuccess:" + resolved);
        // loadTokenCached checks the 90 second memory entry first, so a time stored in the
        // meantime is used without a new request.
        owner.loader.loadTokenCached(owner.callback, owner.view, owner.dismissOnComplete, owner.useCache, false);
    }

    @Override
    public void onError(ResponseThrowable responseThrowable) {
        owner.loader.log.debug("onError:" + responseThrowable.message);
        ResponseThrowable handleException = ExceptionHandle.handleException(responseThrowable);
        BaseView view = owner.view;
        if (view != null) {
            view.showError("Token ", handleException);
        }
    }
}

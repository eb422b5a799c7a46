/*
 * Handles the outcome of re-resolving the config host after DomainObserver saw a failed getutc
 * request. On success it repeats loadDomain with the observer's settings but with retryOnError
 * false, so a second failure goes straight to the caller instead of starting another resolution.
 * On error it converts the exception and passes it to the observer's callback, if there is one.
 */
package app.domain;

import app.http.response.StringCallback;
import app.http.response.TextCallback;
import com.lzy.base.ResponseThrowable;
import com.privavel.base.ExceptionHandle;

public class DomainErrorCallback implements StringCallback {
    public final DomainObserver owner;

    public DomainErrorCallback(DomainObserver owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(String resolved) {
        owner.loader.log.debug("onSuccess:" + resolved);
        owner.loader.loadDomain(owner.callback, owner.view, owner.dismissOnComplete, owner.useCache, false);
    }

    @Override
    public void onError(ResponseThrowable responseThrowable) {
        owner.loader.log.debug("onError:" + responseThrowable.message);
        ResponseThrowable e = ExceptionHandle.handleException(responseThrowable);
        TextCallback callback = owner.callback;
        if (callback != null) {
            callback.onError(e);
        }
    }
}

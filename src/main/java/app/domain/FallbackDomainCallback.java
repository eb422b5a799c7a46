package app.domain;

import app.http.response.TextCallback;
import com.lzy.base.ResponseThrowable;

/**
 * Has the same success path as NextDomainCallback, but an error calls checkFallbackDomain instead of
 * trying the next domain.
 */
public class FallbackDomainCallback implements TextCallback {
    public final DomainManager presenter;

    public FallbackDomainCallback(DomainManager presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(String response) {
        DomainManager.requestTokenFor(presenter, response);
    }

    @Override
    public void onError(ResponseThrowable e) {
        presenter.log.log("onError:" + presenter.apiIndex);
        presenter.checkFallbackDomain();
    }
}

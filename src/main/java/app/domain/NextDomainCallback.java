/*
 * Token callback that hands a successful response to DomainManager.requestTokenFor and, on error,
 * logs apiIndex and moves on through checkNextDomain.
 */
package app.domain;

import app.http.response.TextCallback;
import com.lzy.base.ResponseThrowable;

public class NextDomainCallback implements TextCallback {
    public final DomainManager presenter;

    public NextDomainCallback(DomainManager presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(String response) {
        DomainManager.requestTokenFor(presenter, response);
    }

    @Override
    public void onError(ResponseThrowable e) {
        presenter.log.log("onError:" + presenter.apiIndex);
        presenter.checkNextDomain();
    }
}

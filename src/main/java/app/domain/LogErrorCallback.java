/*
 * Token callback whose success passes the response to DomainManager.requestTokenFor and whose
 * error only logs apiIndex, starting no further domain attempt.
 */
package app.domain;

import app.http.response.TextCallback;
import com.lzy.base.ResponseThrowable;

public class LogErrorCallback implements TextCallback {
    public final DomainManager presenter;

    public LogErrorCallback(DomainManager presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(String response) {
        DomainManager.requestTokenFor(presenter, response);
    }

    @Override
    public void onError(ResponseThrowable e) {
        presenter.log.log("onError:" + presenter.apiIndex);
    }
}

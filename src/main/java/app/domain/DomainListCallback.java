package app.domain;

import app.http.response.TextCallback;
import com.lzy.base.ResponseThrowable;

/**
 * A domain list fetched by DomainLoader replaces the current one, and the walk starts over on it.
 */
public class DomainListCallback implements TextCallback {
    public final DomainManager manager;

    public DomainListCallback(DomainManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(String data) {
        manager.domain = manager.parseDomain(data);
        manager.activeDomain = manager.domain;
        manager.apiIndex = 0;
        manager.checkNextDomain();
    }

    @Override
    public void onError(ResponseThrowable e) {
        manager.log.log("onError:" + e.message);
    }
}

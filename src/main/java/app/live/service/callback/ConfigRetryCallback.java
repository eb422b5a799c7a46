package app.live.service.callback;

import app.http.response.StringCallback;
import com.lzy.base.ResponseThrowable;
import com.privavel.service.DLService;

/**
 * Runs after the upload host is resolved again. On success it reposts the buffering record for the
 * same host, passing false.
 */
public class ConfigRetryCallback implements StringCallback {
    public final ConfigRetryObserver observer;

    public ConfigRetryCallback(ConfigRetryObserver observer) {
        this.observer = observer;
    }

    @Override
    public void onSuccess(String respone) {
        DLService.logger.log("onSuccess:" + respone);
        DLService.postLiveShareTraffic(observer.service, observer.host, false);
    }

    @Override
    public void onError(ResponseThrowable e) {
        DLService.logger.log("onError:" + e.message);
    }
}

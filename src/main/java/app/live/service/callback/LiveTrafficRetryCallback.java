package app.live.service.callback;

import app.http.response.StringCallback;
import com.lzy.base.ResponseThrowable;
import com.privavel.service.DLService;

/**
 * Runs after the upload host is resolved again. On success it posts the same live-share JSON
 * again, passing false.
 */
public class LiveTrafficRetryCallback implements StringCallback {
    public final LiveTrafficObserver observer;

    public LiveTrafficRetryCallback(LiveTrafficObserver observer) {
        this.observer = observer;
    }

    @Override
    public void onSuccess(String response) {
        DLService.logger.log("onSuccess:" + response);
        DLService.postLiveShareTraffic(observer.service, observer.json, false);
    }

    @Override
    public void onError(ResponseThrowable e) {
        DLService.logger.log("onError:" + e.message);
    }
}

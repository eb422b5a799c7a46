package app.live.service.callback;

import app.http.response.StringCallback;
import com.lzy.base.ResponseThrowable;
import com.privavel.service.DLService;

/**
 * Runs after the upload host is resolved again. On success it posts the same buffering JSON
 * again, passing false.
 */
public class BufferingRetryCallback implements StringCallback {
    public final BufferingObserver observer;

    public BufferingRetryCallback(BufferingObserver observer) {
        this.observer = observer;
    }

    @Override
    public void onSuccess(String response) {
        DLService.logger.log("onSuccess:" + response);
        DLService.postBufferingTrafficOf(observer.service, observer.json, false);
    }

    @Override
    public void onError(ResponseThrowable e) {
        DLService.logger.log("onError:" + e.message);
    }
}

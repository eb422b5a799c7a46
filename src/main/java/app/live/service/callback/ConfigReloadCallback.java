/*
 * Runs after configHost has been resolved again: on success it fetches the model config anew with
 * no view and every flag false, while an error is only logged.
 */
package app.live.service.callback;

import app.http.response.StringCallback;
import com.lzy.base.ResponseThrowable;
import com.privavel.service.DLService;

public class ConfigReloadCallback implements StringCallback {
    public final ConfigFetchObserver owner;

    public ConfigReloadCallback(ConfigFetchObserver observer) {
        owner = observer;
    }

    @Override
    public void onSuccess(String response) {
        DLService.logger.log("onSuccess:" + response);
        owner.service.fetchModelConfig(null, false, false, false);
    }

    @Override
    public void onError(ResponseThrowable e) {
        DLService.logger.log("onError:" + e.message);
    }
}

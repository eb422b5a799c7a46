/*
 * Pulls the Config out of the okgo response. Only a Config whose buff is non-null replaces
 * DLService.config, triggers probeDomains and may replace the upload host; otherwise global state
 * is left as it was.
 */
package app.live.service.callback;

import android.text.TextUtils;

import app.api.AppInfo;
import com.lzy.model.LzyResponse;
import com.privavel.bean.http.Config;
import com.privavel.service.DLService;
import io.reactivex.functions.Function;

public class ConfigMapper implements Function {
    public ConfigMapper(DLService service) {
    }

    @Override
    public Object apply(Object o) throws Exception {
        com.lzy.okgo.model.Response<LzyResponse<Config>> responseModel = (com.lzy.okgo.model.Response<LzyResponse<Config>>) o;
        DLService.logger.log("apply isFromCache:" + responseModel.isFromCache() + " isSuccessful:" + responseModel.isSuccessful());
        Config configBean = responseModel.body().data;
        if (configBean != null && configBean.getBuff() != null) {
            DLService.config = configBean;
            DLService.probeDomains();
            // Any exception while reading buff.up is swallowed, and an empty value is skipped, so
            // uploadHost keeps its previous value in both cases.
            try {
                String uploadHost = DLService.config.getBuff().getUp();
                if (!TextUtils.isEmpty(uploadHost))
                    AppInfo.Hosts.uploadHost = uploadHost;
            } catch (Exception e) {
            }
        }
        // The body's data is returned even when it was null or lacked buff and so was not stored.
        return responseModel.body().data;
    }
}

/*
 * Maps an okgo response with a string body to the body's msg and signals the outcome to
 * DLService.handler. Code 0 sends message 65288 and any other code sends 65289; nothing is sent
 * when the handler is null.
 */
package app.live.service.callback;

import android.os.Handler;

import com.lzy.model.LzyResponse;
import com.privavel.service.DLService;
import io.reactivex.functions.Function;

public class BufferingCodeMapper implements Function {
   public BufferingCodeMapper(DLService service) {
    }

    @Override
    public Object apply(Object o) throws Exception {
        com.lzy.okgo.model.Response<LzyResponse<String>> responseModel = (com.lzy.okgo.model.Response<LzyResponse<String>>) o;
        DLService.logger.log("apply isFromCache:" + responseModel.isFromCache() + " isSuccessful:" + responseModel.isSuccessful());
        int code = responseModel.body().code;
        String configString = responseModel.body().msg;
        DLService.logger.log(code + " " + configString);
        if (code == 0) {
            Handler handler = DLService.handler;
            if (handler != null) handler.sendEmptyMessage(65288);
        } else {
            Handler handler = DLService.handler;
            if (handler != null) handler.sendEmptyMessage(65289);
        }
        // msg is returned for failure codes as well, so the downstream onNext receives it either
        // way.
        return configString;
    }

}

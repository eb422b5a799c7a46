/*
 * A Handler subclass that passes every message to Handler's default dispatch; the DLService
 * argument is not kept.
 */
package app.live.service.callback;

import android.os.Handler;
import android.os.Message;

import com.privavel.service.DLService;

public class ServiceHandler extends Handler {
    /**
     * The implicit super() call binds the handler to the Looper of the thread that constructs it.
     */
    public ServiceHandler(DLService service) {
    }

    @Override
    public void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
        int what = msg.what;
    }
}

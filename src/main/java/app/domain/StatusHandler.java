/*
 * Turns a status code string into a view update. Code 1 configures and starts StreamManager from
 * presenter.activeDomain, and every other value puts a device-state message on the view. Each case
 * casts presenter.view to StreamListener, so the view must implement that interface, and each case
 * skips the view when it is null.
 */
package app.domain;

import app.stream.core.StreamManager;
import app.tv.callback.StatusCallback;
import app.api.AppInfo;
import app.http.listener.StreamListener;
import com.privavel.base.CrashConfig;
import com.privavel.base.MyApplication;
import com.privavel.util.Configs;
import com.privavel.util.DeviceFun;
import com.sun.live.R;

public class StatusHandler implements StatusCallback {
    public final DomainManager presenter;

    public StatusHandler(DomainManager presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onStatusCode(String code) {
        // Integer.valueOf throws NumberFormatException for a code that is not a decimal integer;
        // any integer outside 0 to 5 falls to default and shows the unknown message.
        switch (Integer.valueOf(code)) {
            case 0: { // 设备未激活
                if (presenter.view != null)
                    ((StreamListener) presenter.view).setViewData(MyApplication.instance.getString(R.string.dev_unactivate));
            }
            break;
            case 1: { // 成功
                String deviceId = "";
                presenter.log.log("initStream:true");
                // The live and VOD complaint hosts are copied into the global Configs before the
                // stream setup starts.
                Configs.COMPLAINT_HOST_LIVE = presenter.activeDomain.getComplaint_live();
                Configs.COMPLAINT_HOST_VOD = presenter.activeDomain.getComplaint_vod();
                StreamManager streamManager = StreamManager.getInstance();
                String clientId = "";
                // The empty catch keeps whatever was assigned before a failure: if getDeviceId
                // throws, clientId already holds AppInfo.Client.id and deviceId stays empty.
                try {
                    clientId = AppInfo.Client.id;
                    deviceId = DeviceFun.getDeviceId().trim();
                } catch (Exception e) {
                }
                // Every StreamManager field is assigned before initStreams is called, with the
                // auth values taken from the active domain and mode set to 0.
                streamManager.clientId = clientId;
                streamManager.deviceId = deviceId;
                streamManager.tvAuth = presenter.activeDomain.getTvauth();
                streamManager.tvTm = presenter.activeDomain.getTvtm();
                streamManager.tvMk = presenter.activeDomain.getTvmk();
                streamManager.mode = 0;
                streamManager.initStreams(MyApplication.instance, 0, new int[]{1});
                // The time of the stream init is recorded in CrashConfig as soon as initStreams
                // returns.
                CrashConfig.sInitStreamTime = System.currentTimeMillis();
                if (presenter.view != null)
                    ((StreamListener) presenter.view).onStreamFailed();
            }
            break;
            case 2: { // 设备被封禁
                if (presenter.view != null)
                    ((StreamListener) presenter.view).setViewData(MyApplication.instance.getString(R.string.dev_forbin));
            }
            break;
            case 3: { //设备过期
                if (presenter.view != null)
                    ((StreamListener) presenter.view).setViewData(MyApplication.instance.getString(R.string.dev_expired));
            }
            break;
            case 4: { //设备异常里
                if (presenter.view != null)
                    ((StreamListener) presenter.view).setViewData(MyApplication.instance.getString(R.string.dev_abnormal));
            }
            break;
            case 5: { //设备选区被限黑名单
                if (presenter.view != null)
                    ((StreamListener) presenter.view).setViewData(MyApplication.instance.getString(R.string.dev_regional_lockout));
            }
            break;
            default: {
                if (presenter.view != null)
                    ((StreamListener) presenter.view).setViewData(MyApplication.instance.getString(R.string.unknown));
            }
            break;
        }
    }
}

/*
 * Reports the device's download speed for plain HTTP streams as a singleton player. init creates
 * the HandlerThread and TrafficHandler, and start checks the url, reports it through an onError
 * event with code OK and starts a 65281 loop. Each run samples received bytes, dispatches the
 * change since the last sample as onDownloadRate and reschedules itself after intervalMs. init
 * must run before start, since start uses pollHandler.
 */
package app.stream.core;

import app.util.AppConfig;
import app.stream.common.BroadcastActions.ErrorCodes;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

public class HttpSpeedMonitor extends BaseStreamPlayer implements StreamPlayer {

    public HandlerThread pollThread;
    public TrafficHandler pollHandler;

    /**
     * Last received-bytes total in KB; zero means no baseline, so the next sample only sets it and
     * reports 0.
     */
    public long lastRxKb;
    /**
     * Delay between samples; zero or less stops rescheduling.
     */
    public long intervalMs = 2000L;


    public volatile static HttpSpeedMonitor instance;

    public static HttpSpeedMonitor getInstance() {
        if (instance == null) {
            synchronized (HttpSpeedMonitor.class) {
                if (instance == null) {
                    instance = new HttpSpeedMonitor();
                }
            }
        }
        return instance;
    }


    public HttpSpeedMonitor() {
        AppConfig config = AppConfig.INSTANCE;
    }

    @Override
    public void init(Context context, int type, int[] ids) {
        this.context = context.getApplicationContext();

        playerId = ids[0];

        pollThread = new HandlerThread("MyHttp");
        pollThread.start();
        pollHandler = new HttpSpeedMonitor.TrafficHandler(pollThread.getLooper());

    }

    @Override
    public void start(Context context, int type, String url) {
        this.context = context.getApplicationContext();
        intervalMs = 2000L;
        if (!TextUtils.isEmpty(url)) {
            // Removing first keeps a single pending sample when start is called again.
            pollHandler.removeMessages(65281);
            pollHandler.sendEmptyMessage(65281);
            //OK
            dispatchEvent("onError", "start", ErrorCodes.OK, "", url);
        } else {
            dispatchEvent("onError", "start", ErrorCodes.BAD_PARAM, ErrorCodes.NO_URL);
        }
    }

    public class TrafficHandler extends Handler {
        public TrafficHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 65281:
                    long speedKb = 0;
                    Context ctx = context;
                    // The app's uid only decides whether counting is supported; the figure itself
                    // is the device-wide total from getTotalRxBytes.
                    String packageName = ctx.getApplicationInfo().packageName;
                    ApplicationInfo info = null;
                    try {
                        PackageManager pm = ctx.getApplicationContext().getPackageManager();
                        info = pm.getApplicationInfo(packageName, PackageManager.GET_ACTIVITIES);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }

                    // When the uid reports UNSUPPORTED the baseline stays 0, so every run repeats
                    // this branch and reports 0.
                    if (lastRxKb == 0 && info != null) {
                        lastRxKb = TrafficStats.getUidRxBytes(info.uid)== TrafficStats.UNSUPPORTED ? 0 : (TrafficStats.getTotalRxBytes() / 1024);//转为KB
                    } else if (info != null) {
                        speedKb = TrafficStats.getUidRxBytes(info.uid)== TrafficStats.UNSUPPORTED ? 0 : (TrafficStats.getTotalRxBytes() / 1024 - lastRxKb);//转为KB
                        lastRxKb = TrafficStats.getUidRxBytes(info.uid)== TrafficStats.UNSUPPORTED ? 0 : (TrafficStats.getTotalRxBytes() / 1024);
                    }

                    // Multiplied by 4, e.g. 250 KB received since the last sample gives "1000".
                    String speedKbps = String.valueOf(speedKb * 4);
                    dispatchEvent("onDownloadRate", "channelInfo", ErrorCodes.OK, speedKbps);
                    if (intervalMs > 0) {
                        pollHandler.removeMessages(65281);
                        pollHandler.sendEmptyMessageDelayed(65281, intervalMs);
                    }
                    break;
                case 65282:
                    pollHandler.removeMessages(65282);
                    pollHandler.removeCallbacksAndMessages(null);
                    break;
                default:
                    break;
            }
            super.handleMessage(message);
        }
    }
}

/*
 * Drives the ForceTV engine as a singleton stream player. Work runs on a HandlerThread through
 * PollHandler, keyed by message codes: 65285 starts the engine service, 65284 resolves the play
 * URL for the current channel id and key, 65281 reports speed and buffer and reschedules itself
 * every pollIntervalMs, 65283 tears down and calls ForceTV.g, and 65282 clears the queue. init
 * must run before start, since start uses forceTv and pollHandler. The static ready flag is shared
 * with ForceTvListener, which queues the channel start once the engine calls back.
 */
package app.stream.core;

import app.base.util.system.service.ServiceUtil;
import app.force.model.ChannelStats;
import app.util.AppConfig;
import app.stream.common.BroadcastActions.ErrorCodes;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.forcetech.android.ForceTV;

public class ForceTvPlayer extends BaseStreamPlayer implements StreamPlayer {

    /**
     * Engine handle shared by all instances, created once in init with double-checked locking.
     */
    public volatile static ForceTV forceTv;
    /**
     * Set when a service start has been queued, not when the engine confirms it.
     */
    public volatile static boolean serviceRunning;
    public volatile static ForceTvPlayer instance;
    /**
     * Set by ForceTvListener's callback; cleared by stop, and by start when the engine's b flag is
     * down.
     */
    public volatile static boolean ready;
    public HandlerThread pollThread;

    public PollHandler pollHandler;
    /**
     * Static, so start and stop on any instance change the period; zero or less ends the 65281
     * loop after its current run.
     */
    public static long pollIntervalMs = 1500L;

    /** 频道ID */
    public String channelId;

    /** 频道密钥 */
    public String channelKey;

    public static ForceTvPlayer getInstance() {
        if (instance == null) {
            synchronized (ForceTvPlayer.class) {
                if (instance == null) {
                    instance = new ForceTvPlayer();
                }
            }
        }
        return instance;
    }

    public ForceTvPlayer() {
        AppConfig config = AppConfig.INSTANCE;
    }

    @Override
    public void init(Context context, int type, int[] ids) {
        this.context = context.getApplicationContext();

        // Only the first id is used; an empty array throws.
        playerId = ids[0];

        if (forceTv == null) {
            synchronized (ForceTvPlayer.class) {
                if (forceTv == null) {
                    forceTv = ForceTV.c();
                }
            }
        }

        //初始化
        pollThread = new HandlerThread("MyForce");
        pollThread.start();
        pollHandler = new PollHandler(pollThread.getLooper());

        forceTv.a(forceTvListener);

        startService(context);

    }

    public ForceTV.a_2 forceTvListener = new ForceTvListener(this);

    public final void reportStats() {
        ChannelStats stats=null;
        if (ForceTV.b) {
            stats = forceTv.a(channelKey);
            forceTv.b();
        }

        String kbps = (stats==null ? null : stats.speed);
        String buffer = "-1%";

        // Buffer is e times 100 over d with integer division, e.g. d "2000" and e "500" give
        // "25%"; non-numeric text or a zero d throws and leaves "-1%".
        try {
            if (!TextUtils.isEmpty(forceTv.d()) && !TextUtils.isEmpty(forceTv.e())) {
                int size = Integer.valueOf(forceTv.d());
                int lastPos = Integer.valueOf(forceTv.e());
                buffer = Integer.valueOf(lastPos*100/size) + "%";
            }
        } catch (Exception e) {
        }
        // With the engine flag down, an error goes out and both readings are forced to -1 before
        // being sent.
        if (!ForceTV.b) {
            //分发出现错误
            dispatchEvent("onError", "Process", ErrorCodes.PROCESS_ERROR,"");
            kbps = "-1kbps";
            buffer = "-1%";
        }
        dispatchEvent("onDownloadRate", "channelInfo", ErrorCodes.OK, kbps);
        dispatchEvent("onBuffer", "buffer", ErrorCodes.OK, buffer);

    }

    public final void startChannel() {
        // On success the stats loop starts and the URL is reported through an onError event with
        // code OK.
        String playUrl = forceTv.a(channelId, channelKey);
        if (!TextUtils.isEmpty(playUrl)) {
            pollHandler.removeMessages(65281);
            pollHandler.sendEmptyMessage(65281);
            dispatchEvent("onError", "start", ErrorCodes.OK, "", playUrl);
        } else {
            dispatchEvent("onError", "start", ErrorCodes.BAD_PARAM, ErrorCodes.NO_URL);
        }
    }

    /**
     * Ends the stats loop and queues full teardown, which also calls ForceTV.g on the poll thread.
     */
    public void stopPolling() {
        pollIntervalMs = -1;
        if (pollHandler != null) {
            pollHandler.removeMessages(65283);
            pollHandler.sendEmptyMessage(65283);
        }
    }

    @Override
    public void start(Context context, int type, String url) {
        this.context = context.getApplicationContext();
        pollIntervalMs = 1500L;
        String id = null;
        String key = null;
        //解析url
        if (url!=null && !"".equals(url.trim())) {
            if (url.contains("p2p://")) {
                int index = url.indexOf("//")+2;
                String channelUrl = url.substring(index);
                String[] param = channelUrl.split("/");
                if (param.length==2) {
                    id = param[0];
                    key = param[1];
                }
            }
        }

        if (id == null || key == null) {
            dispatchEvent("onError", "start", ErrorCodes.BAD_PARAM, "url is null");
            return;
        }
        // The service is restarted when the flag, the system's running-service list or the
        // engine's b flag says it is not up.
        boolean serviceAlive = ServiceUtil.isServiceRunning(this.context, "com.forcetech.android.ForceTVService");
        if (!serviceRunning || !serviceAlive || !forceTv.b) {
            if (ready && !forceTv.b) {
                ready = false;
                if (this.context!=null) {
                    try {
                        serviceRunning = false;
                    } catch (Exception e) {
                        serviceRunning = false;
                        e.printStackTrace();
                    }
                }
            }
            forceTv.a(forceTvListener);
            startService(context);
        }
        //修改数值
        channelId = id.trim();
        channelKey = key.trim();
        // If the engine is already up the channel start is queued now; otherwise it waits for
        // ForceTvListener's callback.
        if (forceTv.b) {
            if (pollHandler != null) {
                pollHandler.removeMessages(65284);
                pollHandler.sendEmptyMessage(65284);
            }
        }
    }

    /** 结束 */
    public void stop() {
        // Unlike stopPolling, this only clears the queue and does not call ForceTV.g.
        pollIntervalMs = -1;
        if (pollHandler != null) {
            pollHandler.removeMessages(65282);
            pollHandler.sendEmptyMessage(65282);
        }
        ready = false;
        if (this.context!=null) {
            try {
                serviceRunning = false;
            } catch (Exception e) {
                serviceRunning = false;
                e.printStackTrace();
            }
        }
    }

    class PollHandler extends Handler {
        public PollHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 65281:
                    reportStats();
                    // The check comes after reporting, so a stop still lets one last report out.
                    if (pollIntervalMs > 0L) {
                        pollHandler.removeMessages(65281);
                        pollHandler.sendEmptyMessageDelayed( 65281, pollIntervalMs);
                    }
                    break;
                case 65282:
                    pollHandler.removeMessages(65282);
                    // Passing null drops every pending message and callback on this handler.
                    pollHandler.removeCallbacksAndMessages(null);
                    break;
                case 65283:
                    pollHandler.removeMessages(65281);
                    pollHandler.removeMessages(65283);
                    pollHandler.removeMessages(65284);
                    pollHandler.removeMessages(65285);
                    ForceTV.g();
                    pollHandler.removeCallbacksAndMessages(null);
                    break;
                case 65284:
                    startChannel();
                    break;
                case 65285:
                    forceTv.f();//启动服务
                    break;
            }
            super.handleMessage(message);
        }
    }

    /**
     * Only queues 65285, so serviceRunning turns true before the engine's f has run on the poll
     * thread.
     */
    public final void startService(Context context) {
        try {
            if (pollHandler!=null) {
                pollHandler.removeMessages(65285);
                pollHandler.sendEmptyMessage(65285);
            }
            serviceRunning = true;
        } catch (Exception e) {
            serviceRunning = false;
            dispatchEvent("onError", "init", ErrorCodes.ERROR, "ForceTVService start exception");
            e.printStackTrace();
        }
    }

}

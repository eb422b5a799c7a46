/*
 * Runs a background Android service that keeps a config, merges player buffering records and
 * live-share traffic records from their DAO tables into JSON uploads, and periodically resolves
 * the config's domains through a DNS-over-HTTPS query. onCreate starts a HandlerThread whose
 * ServiceHandler runs the periodic work one message at a time. onBind queues an immediate config
 * fetch plus delayed buffering, live-share and domain passes. The follow-up message codes delete
 * uploaded rows by the highest id of the last pass and queue the next pass an hour later. The
 * static fields and the static ...Of helpers let callback classes, which receive the service,
 * reach its state and instance methods. onStartCommand either sends a lowercase channel name
 * straight to a live-player activity over EventBus or stores it in channelNameEvent.
 */
package com.privavel.service;

import android.support.v4.app.NotificationCompat;
import app.util.RequestHelper;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import app.http.response.StringCallback;
import app.domain.TokenLoader;
import app.api.ApiClient;
import app.api.AppInfo;
import app.api.ConfigConverter;
import app.live.service.callback.ConfigLoadingConsumer;
import app.live.service.callback.LiveTrafficCodeMapper;
import app.live.service.callback.ConfigFetchObserver;
import app.live.service.callback.LiveTrafficLoggingConsumer;
import app.live.service.callback.ConfigMapper;
import app.live.service.callback.LiveTrafficObserver;
import app.tv.service.DnsResolveMapper;
import app.live.service.callback.DnsResolveObserver;
import app.live.service.callback.LoadingConsumer;
import app.live.service.callback.BufferingLoggingConsumer;
import app.tv.service.ServiceBootstrap;
import app.live.service.callback.BufferingCodeMapper;
import app.live.service.callback.BufferingObserver;
import app.util.crypto.CryptoUtil;
import app.mvp.BaseView;

import com.google.gson.Gson;
import com.lzy.model.LzyResponse;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okrx2.adapter.ObservableResponse;
import com.privavel.activity.MainActivity;
import com.privavel.bean.Buffering;
import com.privavel.bean.ChannelNameEvent;
import com.privavel.bean.CommitBuffering;
import com.privavel.bean.CommitBufferingOfBuffering;
import com.privavel.bean.CommitBufferingOfData;
import com.privavel.bean.UploadBufferings;
import com.privavel.bean.UploadLiveShare;
import com.privavel.bean.http.Config;
import com.privavel.bean.http.ConfigBufcfs;
import com.privavel.bean.http.ConfigIps;
import com.privavel.dao.UploadBufferingDao;
import com.privavel.dao.UploadLiveShareDao;
import com.privavel.util.Configs;
import com.privavel.util.DeviceUtil;
import com.privavel.util.Logger;
import com.sun.live.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * handler and workerThread are static and are set only in onCreate, so onBind and the handler
 * cases need the service to have been created first; saveBuffering and probeDomains check handler
 * for null before they use it.
 */
@SuppressLint("HandlerLeak")
public class DLService extends Service {
    /**
     * Returned from every onBind; its one method only logs taskCount.
     */
    public DLBinder binder;
    public Gson gson;
    public static Logger logger = Logger.getInstance();
    /**
     * Static, so it outlives a single service instance in the process; onCreate fills it from the
     * built-in JSON only while it is null. While it is null, isBufferingAllowed returns false and
     * probeDomains resolves nothing.
     */
    public static Config config;
    public Context appContext;

    public static int taskCount = 0;
    public static HashMap<String, String> resolvedHosts = new HashMap<>(10);
    /**
     * Channel name kept for later pickup through getChannelNameEvent when no live player is on
     * top; nothing in this class clears it.
     */
    public static ChannelNameEvent channelNameEvent;
    public static HandlerThread workerThread;
    /**
     * Every message it receives is handled on workerThread, so aggregation and DAO writes run off
     * the main thread.
     */
    public static ServiceHandler handler;
    /**
     * Highest row id seen by the last aggregateBufferings pass; message 65288 passes it to
     * deleteById. It is reset to 0 only when getAll returns a non-null list.
     */
    public int maxBufferingId;
    /**
     * Highest row id seen by the last aggregateLiveShares pass, passed to deleteById by message
     * 65329; it stays 0 when the table is empty.
     */
    public int maxLiveShareId;

    /**
     * Static bridges that let the callback classes, which hold only the service, call its instance
     * methods and read its fields.
     */
    public static void saveBufferingRecordOf(DLService service, UploadBufferings bufferings) {
        service.saveBufferingRecord(bufferings);
    }

    public static int maxBufferingIdOf(DLService service) {
        return service.maxBufferingId;
    }

    /**
     * Makes the same call as message 65290: no view, no progress display, no lifecycle binding,
     * with notify set.
     */
    public static void fetchDefaultModelConfig(DLService service) {
        service.fetchModelConfig(null, false, false, true);
    }

    public static void aggregateLiveSharesOf(DLService service) {
        service.aggregateLiveShares();
    }

    public static int maxLiveShareIdOf(DLService service) {
        return service.maxLiveShareId;
    }

    public static void aggregateBufferingsOf(DLService service) {
        service.aggregateBufferings();
    }

    public static void postBufferingTrafficOf(DLService service, String json, boolean remove) {
        service.postBufferingTraffic(json, remove);
    }

    public static void postBufferingTrafficNewOf(DLService service, String json, boolean remove) {
        service.postBufferingTrafficNew(json, remove);
    }

    @Override
    public IBinder onBind(Intent intent) {
        logger.d(" onBind");
        // Each removeMessages before a send keeps repeated binds from stacking duplicate passes,
        // so at most one message of each code stays pending. Config fetch runs now; live-share and
        // buffering passes run in 10 minutes (600000 ms); the domain probe runs in 8 hours
        // (28800000 ms).
        handler.removeMessages(65290);
        handler.sendEmptyMessage(65290);
        handler.removeMessages(65328);
        handler.sendEmptyMessageDelayed(65328, 600000L);
        handler.removeMessages(65287);
        handler.sendEmptyMessageDelayed(65287, 600000L);
        handler.removeMessages(65294);
        handler.sendEmptyMessageDelayed(65294, 28800000L);
        return binder;
    }

    @Override
    public void onCreate() {
        logger.d(" onCreate:" + this);
        appContext = this.getApplicationContext();
        // The handler must exist before ServiceBootstrap and probeDomains run, because
        // probeDomains schedules its repeat through it.
        workerThread = new HandlerThread(DLService.class.getSimpleName());
        workerThread.start();
        handler = new ServiceHandler(workerThread.getLooper());
        new ServiceBootstrap(this);
        binder = new DLBinder();
        gson = new Gson();
        super.onCreate();

        int sdkInt = Build.VERSION.SDK_INT;
        // From API 26 the service goes foreground with a channel that has lights, vibration and
        // sound turned off; on older versions it stays a plain background service.
        if (sdkInt >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("60665187bf20928f67454267", "60665187bf20928f67454267", NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(false);
            channel.enableVibration(false);
            channel.setSound(null, null);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "60665187bf20928f67454267");
            builder.setContentTitle("New Message");
            builder.setContentText("Foreground Service notification");
            builder.setSmallIcon(R.drawable.ic_app);
            Notification notification = builder.build();
            // Notification id 1 is the id later removed by stopForeground(true) in onDestroy.
            startForeground(1, notification);
        }

        // The built-in default is used only when no config is loaded yet, so a re-created service
        // in the same process keeps the one it already has.
        if (config == null) {
            String js = new String(Base64.decode("ewogICAgImJ1ZmYiOnsKICAgICAgICAiY2ZncyI6ewogICAgICAgICAgICAiYnVmY2ZzIjpbCiAgICAgICAgICAgICAgICB7CiAgICAgICAgICAgICAgICAgICAgInZpZGVvdHlwZSI6MCwKICAgICAgICAgICAgICAgICAgICAicHJlcGFyZWQiOjAsCiAgICAgICAgICAgICAgICAgICAgInNlZWsiOjAsCiAgICAgICAgICAgICAgICAgICAgImJ1ZmZlcmluZyI6MAogICAgICAgICAgICAgICAgfSwKICAgICAgICAgICAgICAgIHsKICAgICAgICAgICAgICAgICAgICAidmlkZW90eXBlIjoxLAogICAgICAgICAgICAgICAgICAgICJwcmVwYXJlZCI6MCwKICAgICAgICAgICAgICAgICAgICAic2VlayI6MCwKICAgICAgICAgICAgICAgICAgICAiYnVmZmVyaW5nIjowCiAgICAgICAgICAgICAgICB9LAogICAgICAgICAgICAgICAgewogICAgICAgICAgICAgICAgICAgICJ2aWRlb3R5cGUiOjIsCiAgICAgICAgICAgICAgICAgICAgInByZXBhcmVkIjowLAogICAgICAgICAgICAgICAgICAgICJzZWVrIjowLAogICAgICAgICAgICAgICAgICAgICJidWZmZXJpbmciOjAKICAgICAgICAgICAgICAgIH0sCiAgICAgICAgICAgICAgICB7CiAgICAgICAgICAgICAgICAgICAgInZpZGVvdHlwZSI6MywKICAgICAgICAgICAgICAgICAgICAicHJlcGFyZWQiOjAsCiAgICAgICAgICAgICAgICAgICAgInNlZWsiOjAsCiAgICAgICAgICAgICAgICAgICAgImJ1ZmZlcmluZyI6MAogICAgICAgICAgICAgICAgfQogICAgICAgICAgICBdCiAgICAgICAgfSwKICAgICAgICAiZGV2X2F1dGgiOjAsCiAgICAgICAgInR2YnVzIjowLAogICAgICAgICJsaXZlX2xpc3QiOjAsCiAgICAgICAgImRlY3J5cHQiOjAsCiAgICAgICAgInBhcnNlIjowLAogICAgICAgICJkb3dubG9hZF90b3JyZW50IjowLAogICAgICAgICJzd2l0Y2hfc3JjIjowLAogICAgICAgICJidF9lcnIiOjAsCiAgICAgICAgImNhY2hlZF9zaXplIjoyMTQ3NDgzNjQ4LAogICAgICAgICJjYWNoZWRfbnVtIjozLAogICAgICAgICJsaXZlX2RlY29kZXIiOi0xLAogICAgICAgICJ2b2RfZGVjb2RlciI6LTEsCiAgICAgICAgInBsYXliYWNrX2RlY29kZXIiOi0xLAogICAgICAgICJob3JFcGciOjEsCiAgICAgICAgInZvZF9zcmNfdGltZW91dCI6MjAwMDAsCiAgICAgICAgImRsc2hhcmUiOjAsCiAgICAgICAgInRyYWNrZXIiOiJbe1wicGF0aFwiOlwiaHR0cDovL3R0azIubmJhb25saW5lc2VydmljZS5jb20vZG9saXRcIn1dIiwKICAgICAgICAidXAiOiJ1cHVwLmdvb2dsZWFwcGluZm8ubmV0IiwKICAgICAgICAidHZidXNfaGxzX2xhc3RfY29ubiI6MCwKICAgICAgICAidHZidXNfcHJlcGFyZWQiOiAwLAogICAgICAgICJ0dmJ1c19idWZmZXIiOiAwLAogICAgICAgICJkbHNwZWVkIjo1MjQyODgwLAogICAgICAgICJ1cHNwZWVkIjo1MjQyODgwLAogICAgICAgICJwMnNwc3BlZWQiOjUyNDI4ODAsCiAgICAgICAgIm1heHRvdGFsY29ubiI6LTEsCiAgICAgICAgIm1heGhhbGZvcGVuY29ubiI6LTEsCiAgICAgICAgInVkcCI6MSwKICAgICAgICAiZGh0IjoxLAogICAgICAgICJmYXN0ZXJfZGxzcGVlZCI6NDE5NDMwNCwKICAgICAgICAiZmFzdGVyX3Vwc3BlZWQiOjQxOTQzMDQsCiAgICAgICAgImZhc3Rlcl9wMnNwc3BlZWQiOjQxOTQzMDQsCiAgICAgICAgImZhc3Rlcl9tYXh0b3RhbGNvbm4iOjEwMCwKICAgICAgICAiZmFzdGVyX21heGhhbGZvcGVuY29ubiI6MjAsCiAgICAgICAgImZhc3Rlcl91ZHAiOjEsCiAgICAgICAgImZhc3Rlcl9kaHQiOjAsCiAgICAgICAgImZhc3RfZGxzcGVlZCI6MzE0NTcyOCwKICAgICAgICAiZmFzdF91cHNwZWVkIjozMTQ1NzI4LAogICAgICAgICJmYXN0X3Ayc3BzcGVlZCI6MzE0NTcyOCwKICAgICAgICAiZmFzdF9tYXh0b3RhbGNvbm4iOjUwLAogICAgICAgICJmYXN0X21heGhhbGZvcGVuY29ubiI6MTAsCiAgICAgICAgImZhc3RfdWRwIjowLAogICAgICAgICJmYXN0X2RodCI6MCwKICAgICAgICAiZGxsaXZlc2hhcmUiOjAsCiAgICAgICAgImRsbGl2ZV9zcmNfdGltZW91dCI6MzAwMDAKICAgIH0sCiAgICAiZG9tYWlucyI6ewogICAgICAgICJpcHMiOlsKICAgICAgICAgICAgewogICAgICAgICAgICAgICAgImRvbWFpbiI6IiIsCiAgICAgICAgICAgICAgICAiaXAiOiIiCiAgICAgICAgICAgIH0KICAgICAgICBdCiAgICB9LAogICAgImxpdmVfcmV0cnlzIjogWwogICAgICAgIHsKICAgICAgICAgICAgInR5cGUiOjAsCiAgICAgICAgICAgICJudW1iZXJfb2ZfcmV0cmllcyI6MTgsCiAgICAgICAgICAgICJkZWxheV90aW1lIjoxMDAwMCwKICAgICAgICAgICAgIm1hbnRlbmFuY2VfcGljIjoiIiwKICAgICAgICAgICAgIm1hbnRlbmFuY2VfdXJsIjoidHZidXM6Ly8zMVc4TG5KemsyNnY5R3hReGRFRGZlN1lwRFU4TFZ2Vmh3NHVFUGIyZmgzMjlLcVh0NzJDajJQTXl3WnBzIgogICAgICAgIH0sCiAgICAgICAgewogICAgICAgICAgICAidHlwZSI6MSwKICAgICAgICAgICAgIm51bWJlcl9vZl9yZXRyaWVzIjozMCwKICAgICAgICAgICAgImRlbGF5X3RpbWUiOjEwMDAwLAogICAgICAgICAgICAibWFudGVuYW5jZV9waWMiOiIiLAogICAgICAgICAgICAibWFudGVuYW5jZV91cmwiOiJ0dmJ1czovLzNaUU12cmpUOENhem0zcHVLOU5SRG05a2dRNnd4d2g3YmJxWG1GMzZMZ3d1UG5xODJCVzRlVExNMlp5N2kiCiAgICAgICAgfQogICAgXQp9"
                        .getBytes(), Base64.NO_WRAP));
            config = gson.fromJson(js, Config.class);
            logger.log("" + config);
            // A missing buff section or upload host throws or is skipped, leaving the existing
            // uploadHost; the empty catch lets onCreate finish, but probeDomains is then skipped
            // until message 65294 fires.
            try {
                String up = config.getBuff().getUp();
                if (!TextUtils.isEmpty(up)) {
                    // Sets the host that postBufferingTraffic and postLiveShareTraffic read each
                    // time they build a URL.
                    AppInfo.Hosts.uploadHost = up;
                }
                probeDomains();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        logger.d(" onDestroy");
        // Removing every pending message first stops queued passes before the looper quits.
        handler.removeCallbacksAndMessages(null);
        workerThread.quit();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true);
        }
    }

    @Override
    public void onRebind(Intent intent) {
        logger.d(" onRebind");
        super.onRebind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        logger.d(" startCommand");
        // A null intent skips all routing; START_NOT_STICKY tells the system not to re-create the
        // service after it is killed unless new start intents are pending.
        if (intent != null) {
            String channelName = intent.getStringExtra("channelname");
            String thisPackageName = appContext.getPackageName();
            logger.log("startCommand:" + channelName + " " + thisPackageName);
            if (!TextUtils.isEmpty(channelName)) {
                // Normalizes the name so "  CNN " becomes "cnn"; null or empty names pass through
                // unchanged.
                channelName = channelName.toLowerCase().trim();
            }

            boolean isForeground = DeviceUtil.isProcessForeground(appContext, thisPackageName);
            boolean isTopLiveActivity = DeviceUtil.isTopActivity(appContext, thisPackageName, "com.privavel.activity.LivePlayerActivity");
            boolean isTopLiveNewActivity = DeviceUtil.isTopActivity(appContext, thisPackageName, "com.privavel.activity.LivePlayerNewActivity");
            String topPkg = DeviceUtil.getTopPackageName(appContext);
            logger.log(isForeground + " " + isTopLiveActivity + " " + isTopLiveNewActivity + " " + topPkg);
            // Three outcomes: app process not in the foreground launches MainActivity and stores
            // the channel; a live player on top gets the event at once; any other foreground
            // activity only stores the channel.
            if (!isForeground) {
                MainActivity.launch(appContext, Configs.APP_NORMAL);
                if (!TextUtils.isEmpty(channelName)) {
                    channelNameEvent = new ChannelNameEvent(channelName);
                }
            } else {
                if (isTopLiveActivity || isTopLiveNewActivity) {
                    // This post happens even when channelName is null or empty, unlike the two
                    // stored-event branches.
                    EventBus.getDefault().post(new ChannelNameEvent(channelName));
                } else {
                    if (!TextUtils.isEmpty(channelName)) {
                        channelNameEvent = new ChannelNameEvent(channelName);
                    }
                }
            }
        }

        return START_NOT_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        logger.d(" onUnbind");
        return super.onUnbind(intent);
    }

    public class DLBinder extends Binder {

        public void runTask() {
            logger.log("doTask:" + taskCount);
        }
    }

    /**
     * Message codes come in groups per pass: one code runs the pass, one deletes by the stored max
     * id and queues the next pass in an hour, and one only queues the next pass.
     */
    public class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Live share traffic upload and its follow-ups
                case 65328:
                    aggregateLiveShares();
                    break;
                // Deletes live-share rows through deleteById with the highest id of the last pass,
                // then queues the next pass in one hour (3600000 ms).
                case 65329:
                    UploadLiveShareDao.getInstance().deleteById(maxLiveShareId);
                    handler.sendEmptyMessageDelayed(65328, 3600000L);
                    break;
                // Skips the delete and only queues the next live-share pass in one hour.
                case 65330:
                    handler.sendEmptyMessageDelayed(65328, 3600000L);
                    break;
                // Buffering statistics upload and its follow-ups
                case 65287:
                    aggregateBufferings();
                    break;
                // Same pattern for buffering rows, using maxBufferingId.
                case 65288:
                    UploadBufferingDao.getInstance().deleteById(maxBufferingId);
                    handler.sendEmptyMessageDelayed(65287, 3600000L);
                    break;
                case 65289:
                    handler.sendEmptyMessageDelayed(65287, 3600000L);
                    break;
                // Sent by saveBuffering, so the save runs on the worker thread; a null or wrongly
                // typed obj is ignored.
                case 65286:
                    Object msgObj = msg.obj;
                    if (msgObj != null && msgObj instanceof UploadBufferings) {
                        saveBufferingRecord((UploadBufferings) msgObj);
                    }
                    break;
                case 65294:
                    // probeDomains already queues the next probe; removing and re-sending here
                    // still leaves a single 65294 eight hours ahead.
                    DLService.probeDomains();
                    handler.removeMessages(65294);
                    handler.sendEmptyMessageDelayed(65294, 28800000L);
                    break;
                case 65290:
                    fetchModelConfig(null, false, false, true);
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Callable from any thread; it hands the record to the worker thread. The record is dropped
     * without notice while the service has not been created or when it is null.
     */
    public static void saveBuffering(UploadBufferings buffering) {
        if (handler != null && buffering != null) {
            logger.log("saveBuffering+" + buffering.toString());
            Message msg = handler.obtainMessage();
            msg.what = 65286;
            msg.obj = buffering;
            handler.sendMessage(msg);
        }
    }

    public static void refreshDomains() {
        probeDomains();
    }

    /**
     * Records longer than 3600 seconds are dropped before the config check, and any exception,
     * such as a null record or an unknown type, is swallowed so nothing is saved. Example: type
     * ON_BUFFERING, videotype 1, config threshold 5: a 7-second record is saved and a 4-second one
     * is not.
     */
    public final void saveBufferingRecord(UploadBufferings record) {
        try {
            int videoType = record.getVideotype();
            int bufferType = record.getBufferingtype();
            // The int cast only matters after the 3600 check passes, so the value always fits.
            int bufferingSecond = (int) record.getBuffering();
            if (3600L < record.getBuffering()) {
                return;
            }

            if (isBufferingAllowed(videoType, Buffering.fromInteger(bufferType), bufferingSecond)) {
                logger.log("toSave");
                UploadBufferingDao.getInstance().saveOrUpdate(record);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Each record is attached to a group keyed by videotype, videoid, season and episode. Inside a
     * group, a record is folded into the group's last entry when bufferingtype and src match and
     * it falls within an hour of that entry's time; otherwise the last entry is closed and a new
     * one starts. During merging, bufavg holds a running sum; averageBuffering turns it into a
     * mean exactly once when an entry is closed.
     */
    public final void aggregateBufferings() {
        List<CommitBuffering> result = new ArrayList<>();
        long currentUtcTime = System.currentTimeMillis();
        logger.log("" + currentUtcTime + " " + TokenLoader.token);
        long latestTime = currentUtcTime;
        // A numeric token later than the device clock replaces it as the reference time; a
        // non-numeric token is ignored by the empty catch.
        if (!TextUtils.isEmpty(TokenLoader.token)) {
            try {
                long token = Long.valueOf(TokenLoader.token);
                if (token > currentUtcTime) {
                    latestTime = token;
                }
            } catch (Exception e) {
            }
        }

        // Records older than three days are dropped
        long threeDaysAgo = latestTime / 1000L - 259200L;
        // latestTime is in milliseconds and record utctimes are in seconds. Example: latestTime
        // 1,000,000,000,000 ms gives 1,000,000,000 s minus 259,200, so the cutoff is 999,740,800.
        logger.log(currentUtcTime + " " + threeDaysAgo);

        UploadBufferingDao.getInstance().deleteByUtctime(threeDaysAgo);

        // Merging only compares a record with its group's last entry, so how many entries are
        // produced depends on the order in which getAll returns rows. When getAll returns null, no
        // upload happens and this method queues no next pass.
        List<UploadBufferings> allUploadBufferings = UploadBufferingDao.getInstance().getAll("videotype, videoid, season, episode, src, bufferingtype, id");
        if (allUploadBufferings != null) {
            maxBufferingId = 0;
            int size = allUploadBufferings.size();
            CommitBuffering commitBuffering = null;
            CommitBufferingOfBuffering commitBufferingOfBuffering = null;
            for (int j = 0; j < size; j++) {
                UploadBufferings uploadBuffering = allUploadBufferings.get(j);
                if (uploadBuffering.getId() > maxBufferingId) {
                    maxBufferingId = uploadBuffering.getId();
                }
                int resultsSize = result.size();
                boolean isFound = false;
                for (int i = 0; i < resultsSize; i++) {
                    commitBuffering = result.get(i);
                    // Episodes match when both are non-empty and equal, or when both are null or
                    // empty. Example: null and "" match; "1" and null do not.
                    if (commitBuffering.getVideotype() == uploadBuffering.getVideotype() &&
                            commitBuffering.getVideoid() == uploadBuffering.getVideoid() &&
                            commitBuffering.getSeason() == uploadBuffering.getSeason() && (!TextUtils.isEmpty(commitBuffering.getEpisode()) && !TextUtils.isEmpty(uploadBuffering.getEpisode()) && commitBuffering.getEpisode().equals(uploadBuffering.getEpisode()) ||
                            TextUtils.isEmpty(commitBuffering.getEpisode()) && TextUtils.isEmpty(uploadBuffering.getEpisode()))) {
                        isFound = true;
                        break;
                    }
                }

                if (!isFound) {
                    // After a failed search, commitBuffering still refers to the last group in
                    // result, so that group's final entry is averaged before the new group is
                    // created.
                    if (commitBuffering != null) {
                        List<CommitBufferingOfBuffering> commitBufferingOfBufferings = commitBuffering.getData().getBufferings();
                        int bufferingsSize = commitBufferingOfBufferings.size();
                        if (bufferingsSize > 0) {
                            averageBuffering(commitBufferingOfBufferings.get(bufferingsSize - 1));
                        }
                    }

                    commitBuffering = new CommitBuffering();
                    result.add(commitBuffering);
                }

                // Key fields are rewritten on every record, so videoName ends up as the last
                // merged record's value.
                commitBuffering.setVideotype(uploadBuffering.getVideotype());
                commitBuffering.setVideoid(uploadBuffering.getVideoid());
                commitBuffering.setVideoName(uploadBuffering.getVideoName());
                commitBuffering.setSeason(uploadBuffering.getSeason());
                commitBuffering.setEpisode(uploadBuffering.getEpisode());

                CommitBufferingOfData commitBufferingOfData = commitBuffering.getData();
                List<CommitBufferingOfBuffering> bufferings;
                // Data and its list are created only for a new group; an existing group reuses its
                // list.
                if (commitBufferingOfData == null) {
                    bufferings = new ArrayList<>();
                    commitBufferingOfData = new CommitBufferingOfData();
                    commitBufferingOfData.setBufferings(bufferings);
                    commitBuffering.setData(commitBufferingOfData);
                } else {
                    bufferings = commitBufferingOfData.getBufferings();
                }

                int bufferingSize = bufferings.size();
                if (bufferingSize == 0) {
                    commitBufferingOfBuffering = createBufferingEntry(uploadBuffering);
                    bufferings.add(commitBufferingOfBuffering);
                } else {
                    commitBufferingOfBuffering = bufferings.get(bufferingSize - 1);
                    long utctime = commitBufferingOfBuffering.getUtctime();

                    // src follows the same rule as episode: equal non-empty strings, or both null
                    // or empty.
                    if (commitBufferingOfBuffering.getBufferingtype() == uploadBuffering.getBufferingtype() &&
                            (!TextUtils.isEmpty(commitBufferingOfBuffering.getSrc()) && !TextUtils.isEmpty(uploadBuffering.getSrc()) && commitBufferingOfBuffering.getSrc().equals(uploadBuffering.getSrc()) ||
                                    TextUtils.isEmpty(commitBufferingOfBuffering.getSrc()) && TextUtils.isEmpty(uploadBuffering.getSrc()))) {
                        // An entry whose time equals the floor constant came from a record at or
                        // below that constant. It takes the incoming record's time when that time
                        // is later, so the hour window is then measured from a real time.
                        if (1617246960L == utctime) {
                            long recordUtctime = uploadBuffering.getUtctime();
                            mergeBuffering(commitBufferingOfBuffering, uploadBuffering, 1617246960L < recordUtctime ? recordUtctime : 1617246960L);
                        } else {
                            // The window is anchored at the entry's first time, because
                            // mergeBuffering is passed utctime unchanged. Example: an entry at
                            // 1,000,000 takes records up to 1,003,599; a record at 1,003,600
                            // closes the entry and starts a new one.
                            if (uploadBuffering.getUtctime() < utctime + 3600L) {
                                mergeBuffering(commitBufferingOfBuffering, uploadBuffering, utctime);
                            } else {
                                averageBuffering(commitBufferingOfBuffering);
                                commitBufferingOfBuffering = createBufferingEntry(uploadBuffering);
                                bufferings.add(commitBufferingOfBuffering);
                            }
                        }
                    } else {
                        averageBuffering(commitBufferingOfBuffering);
                        commitBufferingOfBuffering = createBufferingEntry(uploadBuffering);
                        bufferings.add(commitBufferingOfBuffering);
                    }
                }
            }
            // Closes the last entry of the last group, which no later record would otherwise
            // close.
            if (commitBufferingOfBuffering != null) {
                averageBuffering(commitBufferingOfBuffering);
            }

            // Nothing is posted when no records remain after the cutoff, and the next pass comes in
            // an hour. The true flag is handed on to BufferingObserver along with the JSON.
            if (result.size() > 0) {
                // Sends the grouped JSON with remove set; BufferingObserver receives both the flag
                // and the JSON.
                postBufferingTraffic(gson.toJson(result), true);
            } else {
                handler.sendEmptyMessageDelayed(65287, 3600000L);
            }
        }
    }

    public final void postBufferingTrafficNew(String toJson, boolean remove) {

    }

    /**
     * The URL is built from uploadHost at call time. The request runs on the io scheduler, the
     * response code is mapped on the computation scheduler, and the observer runs on the main
     * thread.
     */
    public final void postBufferingTraffic(String json, final boolean remove) {
        String url = AppInfo.urlPrefix + AppInfo.Hosts.uploadHost + "/movieTraffic/uploadtraffic/buffering?";

        ApiClient.postSignedString(url, json)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new BufferingLoggingConsumer(this))
                .observeOn(Schedulers.computation())
                .map(new BufferingCodeMapper(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BufferingObserver(this, remove, json));
    }

    /**
     * Empty names and names over 253 characters, the DNS length limit, are skipped without calling
     * the delegate. The name is appended to the query string as it is. When lifecycle is true,
     * provider must be non-null.
     */
    public static void resolveDomain(final StringCallback delegate, BaseView provider, boolean loading, boolean lifecycle, final String domain) {
        String url = "https://dns.google/resolve?name=" + domain;
        if (!TextUtils.isEmpty(domain) && domain.length() <= 253) {
            Observable observable = ApiClient.getPlainString(url);
            if (lifecycle) {
                observable.as(provider.bindLifecycle());
            }

            observable.subscribeOn(Schedulers.io())
                    .doOnSubscribe(new LoadingConsumer(provider, loading))
                    .observeOn(Schedulers.computation())
                    .map(new DnsResolveMapper(domain))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DnsResolveObserver(provider, domain, delegate, loading));
        }
    }

    /**
     * Rows are grouped by alias. Byte counters and duplicate counters are summed; peer_size,
     * req_cnt, fail_cnt, drop_cnt and resend_times keep the maximum; channel_name keeps the first
     * non-empty value. The first row of each alias is itself the merged object and is changed in
     * place.
     */
    public final void aggregateLiveShares() {
        List<UploadLiveShare> all = UploadLiveShareDao.getInstance().getAll();
        if (all != null) {
            List<UploadLiveShare> mergedLiveShareData = null;
            int size = all.size();
            if (size > 0) {
                mergedLiveShareData = new ArrayList<>();
            }

            maxLiveShareId = 0;
            UploadLiveShare mergedLiveShare = null;
            for (int i = 0; i < size; i++) {
                UploadLiveShare liveShare = all.get(i);
                if (liveShare.getId() > maxLiveShareId) {
                    maxLiveShareId = liveShare.getId();
                }

                // Never null here, because the loop runs only when size is greater than 0, which
                // is also when the list was created.
                int mergedSize = mergedLiveShareData.size();
                boolean found = false;
                for (int j = 0; j < mergedSize; j++) {
                    mergedLiveShare = mergedLiveShareData.get(j);
                    if (mergedLiveShare.getAlias() == liveShare.getAlias()) {
                        found = true;
                        break;
                    }
                }

                if (found) {
                    String channelName = liveShare.getChannel_name();
                    String mergedChannelName = mergedLiveShare.getChannel_name();
                    mergedLiveShare.setAlias(mergedLiveShare.getAlias());
                    // A channel name from a later row fills in only when the merged row has none,
                    // and a missing name becomes "".
                    if (TextUtils.isEmpty(mergedChannelName)) {
                        mergedLiveShare.setChannel_name(TextUtils.isEmpty(channelName) ? "" : channelName);
                    }
                    mergedLiveShare.setPeer_size(Math.max(mergedLiveShare.getPeer_size(), liveShare.getPeer_size()));
                    mergedLiveShare.setDownload(liveShare.getDownload() + mergedLiveShare.getDownload());
                    mergedLiveShare.setDownload_p2p(liveShare.getDownload_p2p() + mergedLiveShare.getDownload_p2p());
                    mergedLiveShare.setUpload(liveShare.getUpload() + mergedLiveShare.getUpload());
                    mergedLiveShare.setDup_srv_cnt(liveShare.getDup_srv_cnt() + mergedLiveShare.getDup_srv_cnt());
                    mergedLiveShare.setDup_data_count(liveShare.getDup_data_count() + mergedLiveShare.getDup_data_count());
                    mergedLiveShare.setDownload_server_cnt(liveShare.getDownload_server_cnt() + mergedLiveShare.getDownload_server_cnt());
                    mergedLiveShare.setReq_cnt(Math.max(mergedLiveShare.getReq_cnt(), liveShare.getReq_cnt()));
                    mergedLiveShare.setFail_cnt(Math.max(mergedLiveShare.getFail_cnt(), liveShare.getFail_cnt()));
                    mergedLiveShare.setDrop_cnt(Math.max(mergedLiveShare.getDrop_cnt(), liveShare.getDrop_cnt()));
                    mergedLiveShare.setResend_times(Math.max(mergedLiveShare.getResend_times(), liveShare.getResend_times()));
                } else {
                    mergedLiveShareData.add(liveShare);
                    mergedLiveShare = liveShare;
                }
            }

            // Stays null when the table is empty, so an empty table triggers no upload, only the
            // next pass in an hour, and maxLiveShareId stays 0.
            if (mergedLiveShareData != null) {
                // The first JSON is only logged and still holds the raw byte sums; the JSON that
                // is posted is rebuilt after the division.
                String json = gson.toJson(mergedLiveShareData);
                logger.log("" + maxLiveShareId + "+++" + json);
                size = mergedLiveShareData.size();
                // Byte counters are reported in KB
                for (int i = 0; i < size; i++) {
                    // Dividing after summing rounds once per alias. Example: two rows of 512 bytes
                    // sum to 1024 and report 1, while dividing each first would give 0 + 0.
                    UploadLiveShare liveShare = mergedLiveShareData.get(i);
                    liveShare.setDownload(liveShare.getDownload() / 1024L);
                    liveShare.setDownload_p2p(liveShare.getDownload_p2p() / 1024L);
                    liveShare.setUpload(liveShare.getUpload() / 1024L);
                    liveShare.setDup_srv_cnt(liveShare.getDup_srv_cnt() / 1024L);
                    liveShare.setDup_data_count(liveShare.getDup_data_count() / 1024L);
                    liveShare.setDownload_server_cnt(liveShare.getDownload_server_cnt() / 1024L);
                }
                json = gson.toJson(mergedLiveShareData);
                logger.log("" + maxLiveShareId + "---" + json);
                // retry is true, so the observer may post this JSON once more if the first attempt
                // fails.
                postLiveShareTraffic(this, json, true);
            } else {
                handler.sendEmptyMessageDelayed(65328, 3600000L);
            }
        }
    }

    /**
     * Posts the merged live-share JSON; retry says whether a failure may post it once more.
     */
    public static void postLiveShareTraffic(DLService service, String json, boolean retry) {
        // Same scheduler chain as postBufferingTraffic; the URL also uses uploadHost at call time.
        ApiClient.postSignedString(AppInfo.urlPrefix + AppInfo.Hosts.uploadHost + "/movieTraffic/uploadtraffic/uploadLiveTraffic?", json)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new LiveTrafficLoggingConsumer(service))
                .observeOn(Schedulers.computation())
                .map(new LiveTrafficCodeMapper(service))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LiveTrafficObserver(service, retry, json));
    }

    /**
     * Expects bufavg to hold the sum of bufnum durations; a bufnum below 1 is treated as 1 so
     * division by zero cannot happen. Calling it twice on one entry would divide again. Example:
     * sum 18 over 3 records gives 6; sum 9 over 2 gives 4 after integer division.
     */
    public final void averageBuffering(CommitBufferingOfBuffering commitBufferingOfBuffering) {
        int bufavg = commitBufferingOfBuffering.getBufavg();
        int bufnum = commitBufferingOfBuffering.getBufnum();
        if (1 > bufnum) {
            bufnum = 1;
        }

        bufavg /= bufnum;
        logger.log("" + commitBufferingOfBuffering.getBufavg() + " " + bufnum + " " + bufavg);
        commitBufferingOfBuffering.setBufavg(bufavg);
    }

    /**
     * The caller has already matched src and bufferingtype, so rewriting them keeps the same
     * values; utctime becomes the window anchor chosen by the caller. bufavg grows as a sum until
     * averageBuffering runs.
     */
    public final void mergeBuffering(CommitBufferingOfBuffering bufferingOfBuffering, UploadBufferings uploadBufferings, long utctime) {
        int bufferingSecond = (int) uploadBufferings.getBuffering();
        bufferingOfBuffering.setUtctime(utctime);
        bufferingOfBuffering.setSrc(uploadBufferings.getSrc());
        bufferingOfBuffering.setBufferingtype(uploadBufferings.getBufferingtype());
        bufferingOfBuffering.setBufavg(bufferingOfBuffering.getBufavg() + bufferingSecond);
        bufferingOfBuffering.setBufmin(Math.min(bufferingSecond, bufferingOfBuffering.getBufmin()));
        bufferingOfBuffering.setBufmax(Math.max(bufferingSecond, bufferingOfBuffering.getBufmax()));
        bufferingOfBuffering.setBufnum(bufferingOfBuffering.getBufnum() + 1);
    }

    public final CommitBufferingOfBuffering createBufferingEntry(UploadBufferings bufferings) {
        CommitBufferingOfBuffering commitBufferingOfBuffering = new CommitBufferingOfBuffering();
        int bufferingSecond = (int) bufferings.getBuffering();
        long utctime = bufferings.getUtctime();
        // Record times at or below the constant 1617246960 are raised to it, which is the value
        // aggregateBufferings checks for when merging. Example: utctime 0 is stored as 1617246960.
        commitBufferingOfBuffering.setUtctime(1617246960L < utctime ? utctime : 1617246960L);
        commitBufferingOfBuffering.setSrc(bufferings.getSrc());
        commitBufferingOfBuffering.setBufferingtype(bufferings.getBufferingtype());
        commitBufferingOfBuffering.setBufavg(bufferingSecond);
        commitBufferingOfBuffering.setBufmin(bufferingSecond);
        commitBufferingOfBuffering.setBufmax(bufferingSecond);
        commitBufferingOfBuffering.setBufnum(1);
        return commitBufferingOfBuffering;
    }

    /**
     * Returns false for durations over 3600 seconds, for a null config, and for any exception,
     * such as a missing buff section or a null bufferType.
     */
    public static boolean isBufferingAllowed(int videotype, Buffering bufferType, long buffering) {
        // Timed types pass when their threshold is above 0 and no more than the duration. Error
        // types pass whenever their flag is above 0, whatever the duration. Example: a prepared
        // threshold of 8 for videotype 2 passes a 10-second record and rejects a 7-second one.
        int bufferingSecond = (int) buffering;
        if (3600L < buffering) {
            return false;
        }

        boolean result = false;
        try {
            if (config != null) {
                int cfg = 0;
                switch (bufferType) {
                    case AUTH:
                        cfg = config.getBuff().getDev_auth();
                        result = cfg > 0 && cfg <= bufferingSecond;
                        break;
                    case TVBUS:
                        cfg = config.getBuff().getTvbus();
                        result = cfg > 0 && cfg <= bufferingSecond;
                        break;
                    case LIVE_LIST:
                        cfg = config.getBuff().getLive_list();
                        result = cfg > 0 && cfg <= bufferingSecond;
                        break;
                    case DECRYPT_ERROR:
                        result = config.getBuff().getDecrypt() > 0;
                        break;
                    case PARSE_ERROR:
                        result = config.getBuff().getParse() > 0;
                        break;
                    case DOWNLOAD_TORRENT:
                        cfg = config.getBuff().getDownload_torrent();
                        result = cfg > 0 && cfg <= bufferingSecond;
                        break;
                    case ON_PREPARED:
                        // Uses the first bufcfs entry whose videotype matches; when none matches,
                        // the threshold stays 0 and the result is false. ON_SEEK and ON_BUFFERING
                        // do the same lookup.
                        List<ConfigBufcfs> bufcfsList = config.getBuff().getCfgs().getBufcfs();
                        int size = bufcfsList.size();
                        int prepared = 0;
                        for (int i = 0; i < size; i++) {
                            if (videotype == bufcfsList.get(i).getVideotype()) {
                                prepared = bufcfsList.get(i).getPrepared();
                                break;
                            }
                        }
                        result = prepared > 0 && prepared <= bufferingSecond;
                        break;
                    case ON_SEEK:
                        bufcfsList = config.getBuff().getCfgs().getBufcfs();
                        size = bufcfsList.size();
                        int seek = 0;
                        for (int i = 0; i < size; i++) {
                            if (videotype == bufcfsList.get(i).getVideotype()) {
                                seek = bufcfsList.get(i).getSeek();
                                break;
                            }
                        }
                        result = seek > 0 && seek <= bufferingSecond;
                        break;
                    case ON_BUFFERING:
                        bufcfsList = config.getBuff().getCfgs().getBufcfs();
                        size = bufcfsList.size();
                        int bufferingCfg = 0;
                        for (int i = 0; i < size; i++) {
                            if (videotype == bufcfsList.get(i).getVideotype()) {
                                bufferingCfg = bufcfsList.get(i).getBuffering();
                                break;
                            }
                        }
                        result = bufferingCfg > 0 && bufferingCfg <= bufferingSecond;
                        break;
                    case ON_SWITCH_RESOURCE:
                        cfg = config.getBuff().getSwitch_src();
                        result = cfg > 0 && cfg <= bufferingSecond;
                        break;
                    case ON_BT_ERR:
                        result = config.getBuff().getBt_err() > 0;
                        break;
                    case TVBUS_HLS_LAST_CONN:
                        result = config.getBuff().getTvbus_hls_last_conn() > 0;
                        break;
                    case TVBUS_ON_PREPARED:
                        result = config.getBuff().getTvbus_prepared() > 0;
                        break;
                    case TVBUS_BUFFER:
                        result = config.getBuff().getTvbus_buffer() > 0;
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Returns the stored event, or null when none has been stored; reading it does not clear it.
     */
    public static ChannelNameEvent getChannelNameEvent() {
        return channelNameEvent;
    }

    /**
     * Each non-empty domain is resolved with no delegate, no view and no lifecycle binding. Both
     * the normal path and the catch path queue the next probe eight hours ahead, so a null config
     * or domains section still keeps the probe repeating.
     */
    public static void probeDomains() {
        try {
            List<ConfigIps> ips = config.getDomains().getIps();
            int size = ips.size();
            for (int i = 0; i < size; i++) {
                String domain = ips.get(i).getDomain();
                logger.log("domain" + i + ":" + domain);
                if (!TextUtils.isEmpty(domain)) {
                    resolveDomain(null, null, false, false, domain);
                }
            }

            if (handler != null) {
                handler.removeMessages(65294);
                handler.sendEmptyMessageDelayed(65294, 28800000L);
            }
        } catch (Exception e) {
            if (handler != null) {
                handler.removeMessages(65294);
                handler.sendEmptyMessageDelayed(65294, 28800000L);
            }
        }
    }

    /**
     * ApiClient.signSalt goes in the utctime header and is also the key used to encrypt the
     * request parameters and encode the device value. The response is cached under a fixed key
     * with ApiClient's cache mode and duration. ConfigMapper and ConfigFetchObserver handle the
     * result, and notify is handed to the observer.
     */
    public void fetchModelConfig(final BaseView provider, boolean progress, boolean lifecycle, final boolean notify) {
        HttpHeaders headers = new HttpHeaders();
        String url = "" + AppInfo.urlPrefix + AppInfo.Hosts.configHost + "/api5/desktop/v5/getModelConfig?";
        String token = ApiClient.signSalt;
        ApiClient.log.log("token:" + token);
        String json = RequestHelper.requestParams();
        ApiClient.log.log("params:" + json);
        headers.put("utctime", token);
        HttpParams params = new HttpParams();
        params.put("key", CryptoUtil.encrypt(json, token));
        params.put("dev", CryptoUtil.encodeDevice(token));
        Observable observable = new PostRequest<LzyResponse<Config>>(url)
                .headers(headers)
                .params(params)
                .cacheMode(ApiClient.cacheMode)
                .cacheTime(ApiClient.cacheDurationMs)
                .cacheKey("1007_")
                .converter(new ConfigConverter())
                .adapt(new ObservableResponse<LzyResponse<Config>>());
        // provider must be non-null when lifecycle is true; the periodic call from message 65290
        // passes false, so its null provider is never used here.
        if (lifecycle) {
            observable.as(provider.bindLifecycle());
        }

        observable.subscribeOn(Schedulers.io())
                .doOnSubscribe(new ConfigLoadingConsumer(this, provider, progress))
                .observeOn(Schedulers.computation())
                .map(new ConfigMapper(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConfigFetchObserver(this, provider, notify, progress));
    }
}

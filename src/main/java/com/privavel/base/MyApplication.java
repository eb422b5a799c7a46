/*
 * Sets up the app process, then hands lifecycle work to a JAppDelegate. In attachBaseContext it
 * reads a device user id, or uses a fixed fallback, and passes it to the delegate, which then
 * receives every lifecycle callback. onCreate starts a background HandlerThread whose WorkHandler
 * turns queued messages into injected page keys or crash-service custom logs. onCreate also
 * registers for EventBus and runs a series of environment and hook checks, keeping the result code
 * in sException. Static members share the instance, a lazily built JniApi and the DLService
 * binder. The order matters: attachBaseContext assigns mAppLifecycles and onCreate creates
 * mWorkHandler, so mediaPreviousNextToPageUpDown and reportError only work after onCreate.
 */
package com.privavel.base;

import android.annotation.SuppressLint;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.multidex.MultiDexApplication;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import lib.device.core.info.DeviceInfoReader;
import lib.device.core.info.UserInfo;
import lib.device.core.text.util.StringUtils;
import lib.guard.check.EnvironmentChecker;
import lib.guard.check.HookDetector;
import lib.guard.check.PackageChecker;
import lib.guard.check.SuspectListener;
import lib.lifecycle.base.AppLifecycles;

import com.ai.jni.JniApi;
import com.privavel.activity.UpgradeActivity;
import com.privavel.bean.UpgradeOfForceEvent;
import com.privavel.bean.http.Token;
import com.privavel.bean.http.Upgrade;
import com.privavel.service.DLService;
import com.privavel.util.Configs;
import com.privavel.util.Logger;
import com.umeng.umcrash.UMCrash;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("UseSparseArrays")
public class MyApplication extends MultiDexApplication {
    /**
     * Set in onCreate, so getInstance returns null before that. bindDLServices and the upgrade
     * subscriber both dereference it.
     */
    public static MyApplication instance;
    public static JAppDelegate mJAppDelegate;
    public static Logger logger = Logger.getInstance();

    public AppLifecycles mAppLifecycles;

    public static JniApi sJniApi = null;

    public HandlerThread mWorkThread;
    public WorkHandler mWorkHandler;

    /**
     * Each failing check in onCreate overwrites this, so it keeps only the code of the last check
     * that failed. For example, if the private path (2) and maps (4) checks both fail, it ends as
     * 4, unless a hook check then writes 7 or 8. The watch listener writes 1 whenever it fires.
     */
    public static int sException = 0;// 监测:非法路径,应用名,maps,xp

    /**
     * Always filled in attachBaseContext, with the fallback when no usable uid is read, so it is
     * non-null from then on.
     */
    public static String sUID;

    /**
     * Message codes for WorkHandler. These final fields have constant initializers, so they are
     * constant variables and can be switch case labels.
     */
    public final int MSG_PAGE_DOWN = 0x0000ff01;
    public final int MSG_PAGE_UP = 0x0000ff02;
    public final int MSG_REPORT_ERROR = 0x0000ff03;

    public MyApplication() {

    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        logger.trace("attachBaseContext");

        // A null result and an empty uid both take the fallback branch.
        UserInfo userInfo = DeviceInfoReader.load(base);
        if (userInfo != null && !StringUtils.isEmpty(userInfo.uid)) {
            sUID = userInfo.uid;
        } else {
            sUID = "ffffffffffffffffffffffff";
        }

        // Built here and not in onCreate because attachBaseContext runs first. onCreate,
        // onTerminate, onLowMemory and onTrimMemory all forward to mAppLifecycles, so it must
        // already be set.
        mJAppDelegate = new JAppDelegate(base);
        mJAppDelegate.setCpuId(sUID);
        mAppLifecycles = mJAppDelegate;
        mAppLifecycles.attachBaseContext(base);
    }

    /**
     * 媒体下一首/上一首键转换为页下/页上,用于在列表区域翻页
     */
    public boolean mediaPreviousNextToPageUpDown(View v, int keyCode, KeyEvent event) {
        // Only ACTION_DOWN of media next or previous is consumed: next becomes page down, previous
        // becomes page up. All other keys and actions return false, so the view keeps its default
        // handling. The key itself is injected later on the work thread, because Instrumentation's
        // synchronous key methods cannot run on the main thread.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_MEDIA_NEXT) {
                mWorkHandler.sendEmptyMessage(MSG_PAGE_DOWN);
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS) {
                mWorkHandler.sendEmptyMessage(MSG_PAGE_UP);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        logger.trace("onCreate..." + this);

        // The looper of this thread backs WorkHandler, so messages posted to mWorkHandler run off
        // the main thread, one at a time, in order.
        mWorkThread = new HandlerThread(MyApplication.class.getSimpleName());
        mWorkThread.start();
        mWorkHandler = new WorkHandler(mWorkThread.getLooper());

        // Assigned after mWorkHandler exists, so code that reaches the app through getInstance
        // finds a working handler.
        instance = this;

        //注册 EventBus
        EventBus.getDefault().register(this);

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacksImpl());

        // The delegate's onCreate runs before any of the checks below.
        mAppLifecycles.onCreate(this);

        // The result of this first call is discarded. The same query is made again further down,
        // where it sets code 8.
        HookDetector.isHookActive();

        HookDetector.watch("TV", new SuspectListener() {
            @Override
            public void findSuspect() {
                sException = 1;
            }
        });

        // Checks run in the fixed order 2, 3, 4, then 7 and 8, so a later failure replaces an
        // earlier code. The PackageChecker call stores no result here.
        if (EnvironmentChecker.getInstance().checkPrivatePath(this, null)) {
            sException = 2;
            logger.log("privatePath-NO");
        }
        if (EnvironmentChecker.getInstance().checkPackageName(this, null)) {
            sException = 3;
            logger.log("packageName-NO");
        }
        if (EnvironmentChecker.getInstance().checkSelfMaps(null)) {
            sException = 4;
            logger.log("selfmaps-NO");
        }
        // 检查包名
        PackageChecker.getInstance().check(Configs.PKG_NAME);
        if (HookDetector.isHookInstalled()) {
            sException = 7;
            logger.log("xp");
        }
        if (HookDetector.isHookActive()) {
            sException = 8;
            logger.log("xp1");
        }

        // A logged 0 means none of the checks in onCreate set a code, and the listener had not
        // fired yet.
        logger.log("ret:" + sException);


    }


    @Override
    public void onTerminate() {
        super.onTerminate();
        mAppLifecycles.onTerminate(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mAppLifecycles.onLowMemory(this);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        mAppLifecycles.onTrimMemory(this, level);
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static JniApi getJniApi() {
        return sJniApi;
    }

    /**
     * Only the first call builds the JniApi and calls init_dev(1); later calls do nothing. The log
     * shows the calling thread's name and the row count of the returned array, or "null".
     */
    public static void initJniApi() {
        if (sJniApi == null) {
            sJniApi = new JniApi();
            byte[][] psk = sJniApi.init_dev(1);
            Log.d("TV", "" + Thread.currentThread().getName() + " " + (psk != null ? psk.length : null));
        }
    }

    /**
     * Inner class, so it can reach the message constants and the logger of the enclosing
     * application.
     */
    class WorkHandler extends Handler {
        public WorkHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PAGE_DOWN: {
                    try {
                        // Injects a page-down press and release, then waits. An exception, for
                        // example from an injection the system refuses, is swallowed, so the key
                        // is simply dropped.
                        new Instrumentation().sendKeyDownUpSync(KeyEvent.KEYCODE_PAGE_DOWN);
                    } catch (Exception e) {
                    }
                    break;
                }
                case MSG_PAGE_UP: {
                    try {
                        new Instrumentation().sendKeyDownUpSync(KeyEvent.KEYCODE_PAGE_UP);
                    } catch (Exception e) {
                    }
                    break;
                }
                case MSG_REPORT_ERROR: {
                    try {
                        // Expects the two-element {tag, info} array built by reportError; anything
                        // else throws and is swallowed. For example, reportError("play",
                        // "timeout") logs "report:play timeout" and sends "play timeout" to
                        // UMCrash with "play" as the type.
                        String[] info = (String[]) msg.obj;
                        logger.log("report:" + info[0] + " " + info[1]);
                        UMCrash.generateCustomLog(info[0] + " " + info[1], info[0]);
                        logger.log("report:ok");
                    } catch (Exception e) {
                    }
                    break;
                }
                default:
                    break;
            }


            // Called for every message after the switch, including unknown codes.
            super.handleMessage(msg);
        }
    }


    //===============================================
    //DLService
    //===============================================

    public static DLService.DLBinder mDLBinder;

    /**
     * A single static connection. On connect it keeps the binder and starts its task at once; the
     * cast assumes the binding returns a DLService.DLBinder. Disconnect only logs and leaves
     * mDLBinder as it was.
     */
    public static ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            logger.log("onServiceConnected:" + name.toString());
            mDLBinder = (DLService.DLBinder) service;
            mDLBinder.runTask();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            logger.log("onServiceDisconnected:" + name.toString());
        }
    };

    public static void bindDLServices() {

        // Uses instance, so onCreate must have run first. BIND_AUTO_CREATE starts the service if
        // it is not already running.
        Intent intent = new Intent(instance, DLService.class);
        instance.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    //===============================================
    //EventBus
    //===============================================
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpgradeOfForceEvent event) {
        // Runs on the main thread. A null event or token is ignored. Otherwise the token becomes
        // an Upgrade flagged as an update, with the version narrowed by an int cast, and
        // UpgradeActivity is opened for it.
        logger.log("UpgradeOfForceEvent:");
        if (event != null) {
            Token upgradeInfo = event.getToken();
            if (upgradeInfo != null) {
                Upgrade upgrade = new Upgrade();
                upgrade.setIsupdate(true);
                upgrade.setVersion((int) upgradeInfo.getVer());
                upgrade.setUrl(upgradeInfo.getUrl());
                upgrade.setComment(upgradeInfo.getComment());
                upgrade.setUpdate(upgradeInfo.getUpdate());
                upgrade.setType(upgradeInfo.getType());
                UpgradeActivity.start2(instance, upgrade);
            }
        }
    }

    /**
     * Packs tag and info into the array that WorkHandler unpacks, then posts it to the work
     * thread. mWorkHandler is null until onCreate has run.
     */
    public void reportError(final String tag, final String info) {
        String[] error = new String[2];
        error[0] = tag;
        error[1] = info;
        Message msg = mWorkHandler.obtainMessage();
        msg.what = MSG_REPORT_ERROR;
        msg.obj = error;
        mWorkHandler.sendMessage(msg);
    }

}

/*
 * Runs a startup screen that gets storage access, checks the network, starts the native layer and
 * domain selection, then waits for a stream-init event and a loaded channel list before opening a
 * live player. A handler loop moves a seek bar one step per message. checkPlayerReady shortens the
 * delay once both conditions hold, and when the bar is full jumpToLivePlayer picks a player and
 * finishes. Presenter callbacks chain: onStreamFailed starts the channel-list load and onFinish
 * marks it loaded. Static state on MyApplication, StreamBroadcastReceiver, ChannelDataManager and
 * TokenLoader feeds these checks and the timing reports.
 */
package com.privavel.activity;

import common.base.util.net.json.NetworkUtil;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import app.support.crash.CrashHandler;
import app.api.AppInfo;
import app.domain.ChannelDataManager;
import app.domain.DomainManager;
import app.domain.TokenLoader;
import app.http.listener.LiveListListener;
import app.http.listener.StreamListener;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lzy.base.BaseMvpActivity;
import com.lzy.base.ResponseThrowable;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.privavel.base.ActivityStackManager;
import com.privavel.base.CrashConfig;
import com.privavel.base.MyApplication;
import com.privavel.bean.Buffering;
import com.privavel.bean.TVBusEvent;
import com.privavel.service.StreamBroadcastReceiver;
import com.privavel.util.Configs;
import com.privavel.util.DeviceUtil;
import com.privavel.util.Logger;
import com.privavel.util.MACUtils;
import com.privavel.util.SharedPreferencesUtils;
import com.sun.live.R;

import io.reactivex.disposables.Disposable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.helper.PermissionHelper;

/**
 * HandlerLeak is suppressed for the anonymous Handler below, which holds a reference to this
 * activity.
 */
@SuppressLint({"NewApi", "HandlerLeak"})
public class MainActivity extends BaseMvpActivity<DomainManager>
        implements StreamListener, LiveListListener, EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {

    @BindView(R.id.main_relative)
    public RelativeLayout mMainRela;

    @BindView(R.id.version_info)
    public TextView mVer_info;

    @BindView(R.id.text_info)
    public TextView mtv_info;

    @BindView(R.id.sb_loading)
    public SeekBar mSbLoading;

    @BindView(R.id.loading_iv)
    public ImageView mLoadingAnim;
    public Logger logger = Logger.getInstance();
    public ChannelDataManager mLiveIndexPresenter;
    // Nesting count: showLoading adds one and hideLoading takes one away.
    public int mLoading = 0;
    // Set just before domain selection starts; onStreamFailed measures its elapsed time from here.
    public long mLoginTime = 0;
    // Ticks handled so far, which is also the bar's progress.
    public int mSbLoop = 0;
    // Same value as REQ_WIFI_SETTINGS, but one is a message `what` and the other an activity
    // request code, so they never meet.
    public final int MSG_SB_LOOP = 0xff01;
    // Ticks needed to fill the bar: 240 × 500 ms is 120 s, and 240 × 20 ms is 4.8 s.
    public final int SB_MAX = 240;
    // Delay between ticks. It drops to 20 ms on the first message with arg1 == 1, and nothing
    // raises it again.
    public long SB_TIME_OUT = 500;
    public boolean mLoginOnSuccess = false;
    // Set only by onFinish.
    public boolean mLiveListLoaded = false;
    // Set by checkPlayerReady; the loop opens a player only once this is true.
    public boolean mLiveIndexAllOnSuccess = false;
    public ActivityManager mActivityManager;//内存管理服务
    /**
     * 当前上下文环境
     */
    public Context mContext;
    public DomainManager mMainPresenter;
    public int REQ_WIFI_SETTINGS = 0xff01;
    // Created while the activity is constructed on the main thread, so handleMessage runs on the
    // UI thread and may touch views.
    public Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_SB_LOOP) {
                // arg1 == 1 comes only from checkPlayerReady; from then on every later tick also
                // uses the short delay.
                if (1 == msg.arg1) {//Stream回调
                    SB_TIME_OUT = 20;
                }
                logger.info(mSbLoop + " " + SB_TIME_OUT);
                // Progress is set before the increment, so after n ticks the bar shows n.
                mSbLoading.setProgress(mSbLoop + 1);
                mSbLoop++;
                // Example: at mSbLoop 240 no tick is rescheduled. If the bar fills before the
                // player is ready, the loop just stops. A later checkPlayerReady message then
                // gives progress 241 (the bar clamps it), mSbLoop 241, and falls through to the
                // jump.
                if (SB_MAX > mSbLoop) {
                    mHandle.sendEmptyMessageDelayed(MSG_SB_LOOP, SB_TIME_OUT);


                } else if (mLiveIndexAllOnSuccess) {
                    if (mHandle != null) {
                        // Drops any queued ticks so no message arrives after the player has been
                        // opened.
                        mHandle.removeCallbacksAndMessages(null);
                    }
                    jumpToLivePlayer();
                }
            }

            super.handleMessage(msg);
        }
    };


    // Stores relogin in the static mRelogin before starting. NEW_TASK lets a non-activity context
    // start the screen.
    public static void launch(Context context, int relogin) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mRelogin = relogin;
        context.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Returned from the app settings screen
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            // Only storage decides: phone is fixed to true.
            boolean storage = checkStoragePermission();
            boolean phone = true;
            logger.info("onActivityResult storage:" + storage + " phone:" + phone);
            if (storage && phone) {
                initAfterPermission();
            } else {
                finish();
            }
        } else if (requestCode == REQ_WIFI_SETTINGS) {
            // Back from Wi-Fi settings, the network is checked again, which may show the
            // no-network dialog once more.
            initAfterPermission();
        }
    }

    // Keeps Configs.APP_NORMAL until launch overwrites it.
    public static int mRelogin = Configs.APP_NORMAL;
    // Exits every activity in the stack, after unregistering from events and stopping the bar
    // loop.
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        logger.info("onBackPressed");
        EventBus.getDefault().unregister(this);
        if (mHandle != null) {
            mHandle.removeCallbacksAndMessages(null);
        }
        ActivityStackManager.InstanceHolder.sInstance.appExit();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Registered before the loop starts, so a stream-init event is delivered from the start.
        EventBus.getDefault().register(this);

        mSbLoading.setVisibility(View.VISIBLE);
        mSbLoading.setFocusable(false);
        mSbLoading.setClickable(false);
        mSbLoading.setMax(SB_MAX);
        mSbLoading.setProgress(0);
        // The first tick comes after the initial 500 ms.
        mHandle.sendEmptyMessageDelayed(MSG_SB_LOOP,SB_TIME_OUT);




    }

    @Override
    public void onDestroy() {
        // As onBackPressed: a screen closed by finish() drops its loop and its events too.
        EventBus.getDefault().unregister(this);
        mHandle.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TVBusEvent tvBus) {
        // Measured from CrashConfig.sInitStreamTime. Only delays between 10 s and 300 s are
        // reported: 12000 ms is reported, 400000 ms is not.
        long ellapsed = System.currentTimeMillis() - CrashConfig.sInitStreamTime;
        String info = MyApplication.sUID + " " + TokenLoader.serverMessage + " " + ellapsed;
        logger.info("TVBusEvent:" + info);
        if (ellapsed > 10000 && ellapsed < 300000) {
            MyApplication.instance.reportError(Buffering.TVBUS.getName(), info);
        }
        checkPlayerReady();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initViews() {
        // mActivityManager must be set before updateDeviceInfo, which reads memory info through
        // it.
        mContext = MainActivity.this;
        mMainPresenter = new DomainManager();
        mMainPresenter.view = this;

        mActivityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        //显示版本所需的信息
        updateDeviceInfo();


        // Two separate checks. If access is missing, storageTask asks for it, and initialisation
        // waits for the grant. If it is already there, the second check starts initialisation at
        // once.
        if (!checkStoragePermission()) {
            logger.info("to Storage Task");
            storageTask();
        }

        if (checkStoragePermission()) {
            logger.info("permissionGranted");
            initAfterPermission();
        }



    }

    // Proceeds only when the receiver's initInfo is non-empty and the channel list has loaded. It
    // is called from both the event and onFinish, so whichever comes second triggers it.
    public final void checkPlayerReady() {
        logger.info("init..." + StreamBroadcastReceiver.initInfo+" "+ mLiveListLoaded+" "+ ChannelDataManager.playerType);
        if (!TextUtils.isEmpty(StreamBroadcastReceiver.initInfo)
                && mLiveListLoaded) {
            // Unregisters so later stream events don't start the jump again.
            EventBus.getDefault().unregister(this);
            mLiveIndexAllOnSuccess = true;

            Message msg = mHandle.obtainMessage();
            msg.what = MSG_SB_LOOP;
            msg.arg1 = 1;
            // Queued delayed ticks are removed and one arg1 = 1 tick is sent at once, so the
            // remaining steps run at 20 ms.
            mHandle.removeMessages(MSG_SB_LOOP);
            mHandle.sendMessage(msg);
        }
    }



    public final String[] PERMISSIONS_STORAGE = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public final boolean checkStoragePermission() {
        return EasyPermissions.hasPermissions(this, PERMISSIONS_STORAGE);
    }

    // Without a network, a dialog offers Wi-Fi settings, whose result comes back through
    // onActivityResult and re-enters here, or exit.
    public final void initAfterPermission() {
        if (NetworkUtil.isNetworkConnected(mContext) != true) {
            MaterialDialog.Builder build = new MaterialDialog.Builder(mContext);
            build.title(R.string.alert_nodata_title);
            build.content(R.string.alert_nodata_message);
            build.positiveText(R.string.alert_wifi_settings);
            build.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                    startActivityForResult(new Intent("android.settings.WIFI_SETTINGS"), REQ_WIFI_SETTINGS);
                }
            });
            build.negativeText(R.string.exit);
            build.onNegative(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                    finish();
                }
            });
            build.show();

        } else {

            // A nonzero MyApplication.sException shows a decoded message with that code appended
            // and stops startup here.
            if (MyApplication.sException != 0) {
                String encoded = "RV" + "JS" + "ID" + "M4" + "Mz" + "gg" + "Uk9P" + "VCBE" + "RVZJ" + "Q0U";
                Toast.makeText(this, new String(Base64.decode(encoded.getBytes(), Base64.NO_WRAP)) + "_" + MyApplication.sException, Toast.LENGTH_LONG).show();
                return;
            }

            String mac = MACUtils.getMac();
            // Only a non-empty reading that differs from the stored MAC replaces it. Later OkGo
            // requests then carry it in the common "mac" header, and the displayed text is
            // refreshed.
            if (!TextUtils.isEmpty(mac) && !mac.equals(AppInfo.DeviceInfo.mac)) {
                String readMAC = OkGo.getInstance().getCommonHeaders().get("mac");
                logger.info("mac reset " + AppInfo.DeviceInfo.mac + "=>" + mac + " okGoMac:" + readMAC);

                AppInfo.DeviceInfo.mac = mac;
                HttpHeaders headers = new HttpHeaders();
                headers.put("mac", AppInfo.DeviceInfo.mac);
                OkGo.getInstance().addCommonHeaders(headers);
                logger.info("okGoMac:" + OkGo.getInstance().getCommonHeaders().get("mac"));

                updateDeviceInfo();

            }

            //初始化jni本地库
            new Thread(new Runnable() {

                @Override
                public void run() {
                    // install the crash handler in front of the previous default handler
                    CrashHandler crashHandler = CrashHandler.getInstance();
                    crashHandler.application = MyApplication.instance;
                    crashHandler.crashed = false;
                    // The previous default handler is stored on the crash handler before it is
                    // replaced.
                    crashHandler.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
                    Thread.setDefaultUncaughtExceptionHandler(crashHandler);

                    MyApplication.initJniApi();

                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            MyApplication.bindDLServices();
                            mLoginTime = System.currentTimeMillis();
                            DomainManager p = mMainPresenter;
                            // Domain selection runs only when the presenter reports it is ready.
                            if (p.isReady()) {
                                // The saved domain JSON is used, or the built-in
                                // Configs.JAVA_DOMAIN when none is saved. On a parse failure the
                                // built-in one is parsed and saved over the stored one, so the
                                // next start does not hit the same failure.
                                p.lastDomainJson = SharedPreferencesUtils.getJavaDomain(MyApplication.instance);
                                p.log.info("JAVA_DOMAIN:" + p.lastDomainJson);
                                if (TextUtils.isEmpty(p.lastDomainJson)) {
                                    p.lastDomainJson = Configs.JAVA_DOMAIN;
                                }

                                try {
                                    p.domain = p.parseDomain(p.lastDomainJson);
                                } catch (Exception e) {
                                    p.domain = p.parseDomain(Configs.JAVA_DOMAIN);
                                    SharedPreferencesUtils.saveJavaDomain(MyApplication.instance, Configs.JAVA_DOMAIN);
                                }

                                // Starts from the first API entry of the parsed domain before
                                // checkNextDomain runs.
                                p.apiIndex = 0;
                                p.activeDomain = p.domain;
                                p.checkNextDomain();
                            }
                        }
                    });
                }
            }).start();
        }

    }

    // AfterPermissionGranted ties this code to storageTask, so EasyPermissions calls storageTask
    // again once all storage permissions are granted.
    public final int RC_STORAGE_PERM = 123;

    @AfterPermissionGranted(RC_STORAGE_PERM)
    public void storageTask() {
        if (!checkStoragePermission()) {
            PermissionHelper<? extends Activity> helper = PermissionHelper.newInstance(this);
            String rationale = getString(R.string.app_name) + " " + getString(R.string.rationale_storage);
            if (rationale == null) {
                rationale = helper.getContext().getString(pub.devrel.easypermissions.R.string.rationale_ask);
            }
            String positiveButton = helper.getContext().getString(android.R.string.ok);
            String negativeButton = helper.getContext().getString(android.R.string.cancel);
            // Each call gets its own copy, so nothing the library does to the array reaches the
            // field.
            String[] perms = PERMISSIONS_STORAGE.clone();
            if (EasyPermissions.hasPermissions(helper.getContext(), perms.clone())) {
                // already granted: report every permission as granted
                Object host = helper.getHost();
                String[] grantedPerms = perms.clone();
                int[] grantResults = new int[grantedPerms.length];
                for (int i = 0; i < grantedPerms.length; i++) {
                    grantResults[i] = PackageManager.PERMISSION_GRANTED;
                }
                EasyPermissions.onRequestPermissionsResult(RC_STORAGE_PERM, grantedPerms, grantResults, host);
            } else {
                helper.requestPermissions(rationale, positiveButton, negativeButton, R.style.themeRequest, RC_STORAGE_PERM, perms.clone());
            }
        } else {
            // Already have permission, do the thing
            logger.info("Already have storage permission");

            if (checkStoragePermission()) {
                logger.info("permissionGranted");
                initAfterPermission();
            }
        }

    }

    // Shows one line of the form "Version: v.avail.low.free.total.memClass.largeMemClass" plus the
    // MAC. For example, 812 MB available, not low, 3 free, 12 total, 192 and 512 gives "Version:
    // v.812.0.3.12.192.512".
    public final void updateDeviceInfo() {
        mVer_info.setText("");

        String versionName = DeviceUtil.getVersionName();

        String version = "Version: " + versionName;

        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        mActivityManager.getMemoryInfo(memoryInfo);
        // Integer division gives whole MB: 850,000,000 bytes becomes 810.
        int availMem = (int) (memoryInfo.availMem / (1024 * 1024));//获取系统可用内存
        int lowMem = memoryInfo.lowMemory ? 1 : 0;

        Runtime runtime = Runtime.getRuntime(); //获取Runtime
        // Despite its name, this holds the heap the runtime has allocated so far (totalMemory),
        // not maxMemory.
        int maxMem = (int) (runtime.totalMemory() / (1024 * 1024));
        int freeMem = (int) (runtime.freeMemory() / (1024 * 1024));//获取当前程序空闲内存

        String mem = availMem + "."
                + lowMem + "."
                + freeMem + "."
                + maxMem + "."
                + mActivityManager.getMemoryClass() + "."
                + mActivityManager.getLargeMemoryClass()
        ;


        String mac = AppInfo.DeviceInfo.mac;
        // Colons are stripped, so "AA:BB:CC:00:11:22" shows as "AABBCC001122". A MAC that was only
        // colons falls back to the default MAC, and a missing one shows "unknown" followed by the
        // default.
        if (!TextUtils.isEmpty(mac)) {
            mac = mac.replace(":", "");
            if (TextUtils.isEmpty(mac)) {
                mac = MACUtils.getDefaultMac();
            }
        } else {
            mac = getString(R.string.unknown) + " " + MACUtils.getDefaultMac();
        }

        logger.info("mem:" + version + " " + mem + " " + mac);
        mVer_info.append(version + "." + mem + "\r\nMAC:      " + mac
        );


    }

    // playerType 0 opens LivePlayerActivity and 1 opens LivePlayerNewActivity. For 2, a saved
    // preference of "0" opens the first and anything else the second. Any other type opens the
    // second. The activity then stops its loop and finishes.
    public final void jumpToLivePlayer() {
        //直播
        switch (ChannelDataManager.playerType) {
            case 0:
                LivePlayerActivity.launch(mContext, -1, -1);

                break;
            case 1:
                LivePlayerNewActivity.launch(mContext, -1, -1);
                break;
            case 2:
                String defaultSetting = SharedPreferencesUtils.getPlayerType(mContext);
                if (TextUtils.isEmpty(defaultSetting)) {
                    LivePlayerNewActivity.launch(mContext, -1, -1);
                } else if ("0".equals(defaultSetting)) {
                    LivePlayerActivity.launch(mContext, -1, -1);
                } else if ("1".equals(defaultSetting)) {
                    LivePlayerNewActivity.launch(mContext, -1, -1);
                } else {
                    LivePlayerNewActivity.launch(mContext, -1, -1);
                }
                break;
            default:
                LivePlayerNewActivity.launch(mContext, -1, -1);
                break;
        }
        if (mHandle != null) {
            mHandle.removeCallbacksAndMessages(null);
        }
        finish();
    }


    @Override
    public void showLoading() {
        mLoading++;
        logger.info("showLoading:" + mLoading);
        if (mLoading > 0) {
        }
    }

    @Override
    public void onStreamFailed() {
        // Measured from mLoginTime. Only delays between 5 s and 300 s are reported, tagged AUTH.
        long ellapsed = System.currentTimeMillis() - mLoginTime;
        String info = MyApplication.sUID + " " + TokenLoader.serverMessage + " " + ellapsed;
        logger.info("loginOnSuccess:" + info);
        if (ellapsed > 5000 && ellapsed < 300000) {
            MyApplication.instance.reportError(Buffering.AUTH.getName(), info + " " + Buffering.AUTH.getName());
        }
        mLoginOnSuccess = true;

        // Posted through the main-thread handler, so the text changes on the UI thread whatever
        // thread calls this.
        mHandle.post(new Runnable() {
            @Override
            public void run() {
                mtv_info.setText(R.string.loadlist);
            }
        });


        // A new channel presenter reports to this activity; its completion arrives in onFinish.
        mLiveIndexPresenter = new ChannelDataManager();
        mLiveIndexPresenter.view = this;

        // Timestamp is taken before the load so onFinish can measure it.
        mGetLiveListTime = System.currentTimeMillis();
        mLiveIndexPresenter.loadLiveList();
    }

    public long mGetLiveListTime = 0;

    @Override
    public void onFinish() {
        // Reports list loads that took between 5 s and 300 s.
        long ellapsed = System.currentTimeMillis() - mGetLiveListTime;
        String info = MyApplication.sUID + " " + TokenLoader.serverMessage + " " + ellapsed;
        logger.info("getLiveListOnSuccess:" + info);
        if (ellapsed > 5000 && ellapsed < 300000) {
            MyApplication.instance.reportError(Buffering.LIVE_LIST.getName(), info);
        }
        mLiveListLoaded = true;
        checkPlayerReady();
    }

    @Override
    public void hideLoading() {
        mLoading--;
        logger.info("hideLoading:" + mLoading);
        if (mLoading == 0) {
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        logger.info("onPermissionsGranted:" + requestCode + ":" + perms.size());
    }

    @Override
    public void onRationaleAccepted(int requestCode) {
        logger.info("onRationaleAccepted:" + requestCode);
    }

    // The device check's refusal message.
    @Override
    public void setViewData(String message) {
        mtv_info.setText(message);
    }

    @Override
    public void onStreamUrl(String url) {
        // Shows the received URL as a toast.
        super.showToast(url);
    }

    @Override
    public void addDisposable(Disposable disposable) {
        super.addDisposable(disposable);
    }

    @Override
    public void onRationaleDenied(int requestCode) {
        logger.info("onRationaleDenied:" + requestCode);
    }


    @Override
    public void showError(String msg, ResponseThrowable responseThrowable) {
        if (mtv_info != null) {
            // Shows the caller's message with the error code and text.
            mtv_info.setText(msg + " " + responseThrowable.code + " " + responseThrowable.message);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A denied permission for which no rationale may be shown counts as permanently denied.
        // That case opens the app settings dialog, whose result returns to onActivityResult;
        // otherwise the activity finishes.
        logger.info("onPermissionsDenied:" + requestCode + ":" + perms.size());

        // Check whether the user denied any permissions and checked "NEVER ASK AGAIN."
        // This will display a dialog directing them to enable the permission in app settings.
        PermissionHelper<? extends Activity> helper = PermissionHelper.newInstance(this);
        // If shouldShowRequestPermissionRationale returns false for any denied permission, the user is sent to app settings.
        // Otherwise the app closes.
        boolean permanentlyDenied = false;
        for (String perm : perms) {
            if (!helper.shouldShowRequestPermissionRationale(perm)) {
                permanentlyDenied = true;
                break;
            }
        }
        if (permanentlyDenied) {
            // All four start null, so each takes the library's or platform's default string below.
            String rationale = null;
            String title = null;
            String positiveButton = null;
            String negativeButton = null;

            if (TextUtils.isEmpty(rationale)) {
                rationale = getString(pub.devrel.easypermissions.R.string.rationale_ask_again);
            }

            if (TextUtils.isEmpty(title)) {
                title = getString(pub.devrel.easypermissions.R.string.title_settings_dialog);
            }

            if (TextUtils.isEmpty(positiveButton)) {
                positiveButton = getString(android.R.string.ok);
            }

            if (TextUtils.isEmpty(negativeButton)) {
                negativeButton = getString(android.R.string.cancel);
            }

            // Returns through onActivityResult with request code DEFAULT_SETTINGS_REQ_CODE.
            new AppSettingsDialog.Builder(this)
                    .setRationale(rationale)
                    .setTitle(title)
                    .setPositiveButton(positiveButton)
                    .setNegativeButton(negativeButton)
                    .setRequestCode(AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE).build().show();
        } else {
            finish();
        }
    }
}

/*
 * Runs a startup screen that shows version, memory and MAC details while a non-interactive SeekBar
 * creeps forward through self-repeating Handler messages. initViews starts the channel list load
 * through ChannelDataManager, and a successful load ends in onFinish. Stream-side progress arrives
 * as a TVBusEvent on EventBus. Both paths call waitForStreamReady, which goes on only once the
 * list is loaded and StreamBroadcastReceiver.initInfo is non-empty. It then speeds the bar up, and
 * when the bar passes SB_MAX, openPlayerAndFinish launches one of two player activities and closes
 * this screen.
 */
package com.privavel.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import app.api.AppInfo;
import app.domain.ChannelDataManager;
import app.domain.TokenLoader;
import app.http.listener.LiveListListener;

import com.lzy.base.BaseMvpActivity;
import com.lzy.base.ResponseThrowable;
import com.privavel.base.ActivityStackManager;
import com.privavel.base.CrashConfig;
import com.privavel.base.MyApplication;
import com.privavel.bean.Buffering;
import com.privavel.bean.TVBusEvent;
import com.privavel.service.StreamBroadcastReceiver;
import com.privavel.util.DeviceUtil;
import com.privavel.util.Logger;
import com.privavel.util.RxTimerUtil;
import com.privavel.util.RxTimerUtil.TimerListener;
import com.privavel.util.SharedPreferencesUtils;
import com.privavel.util.TimerSubscriber;
import com.sun.live.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 加载直播列表
 */
@SuppressLint("NewApi")
public class LiveIndexActivity extends BaseMvpActivity<ChannelDataManager> implements LiveListListener {


    @BindView(R.id.loading_iv)
    public ImageView mLoadingAnim;
    @BindView(R.id.sb_loading)
    public SeekBar mSbLoading;
    @BindView(R.id.text_info)
    public TextView mtv_info;
    @BindView(R.id.version_info)
    public TextView mVer_info;
    public ActivityManager mActivityManager;
    public Context mContext;
    public Logger logger = Logger.getInstance();
    /**
     * Net count of showLoading minus hideLoading calls; it is only logged.
     */
    public int mLoading = 0;
    /**
     * Set only by onFinish; waitForStreamReady does nothing until it is true.
     */
    public boolean mLiveListLoaded = false;
    /**
     * Start of the list request, used by onFinish to time the load.
     */
    public long mGetLiveListTime = 0;
    /**
     * Current bar position; it starts at 30 out of SB_MAX and only grows.
     */
    public int mSbLoop = 30;
    public final int MSG_SB_LOOP = 0xff01;
    public final int SB_MAX = 240;
    /**
     * Delay between bar steps in milliseconds; it drops to 20 once both loads are done. At 500,
     * the 210 steps from 30 to 240 take about 105 seconds; at 20 they take about 4.2 seconds.
     */
    public long SB_TIME_OUT = 500;
    /**
     * Set by waitForStreamReady; the handler opens the player only when the bar has run out and
     * this is true.
     */
    public boolean mLiveIndexAllOnSuccess = false;
    public Handler mHandle = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SB_LOOP: {
                    // An arg1 of 1 is sent only by waitForStreamReady, and it switches this step
                    // and all later steps to the fast interval.
                    if (1 == msg.arg1) {
                        SB_TIME_OUT = 20;
                    }
                    logger.log("" + mSbLoop + " " + SB_TIME_OUT);
                    mSbLoading.setProgress(mSbLoop + 1);
                    mSbLoop++;
                    // The loop re-posts itself until mSbLoop reaches 240, then stops and waits. If
                    // the bar ran out before readiness, the single fast message from
                    // waitForStreamReady takes mSbLoop from 240 to 241 and falls straight into the
                    // branch below.
                    if (SB_MAX > mSbLoop) {
                        mHandle.sendEmptyMessageDelayed(MSG_SB_LOOP, SB_TIME_OUT);
                    } else if (mLiveIndexAllOnSuccess) {
                        openPlayerAndFinish();
                    }
                }
                break;
            }
            super.handleMessage(msg);
        }
    };
    public ChannelDataManager mLiveIndexPresenter;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        logger.log("onBackPressed");
        // Stops further stream events and pending bar steps before the whole app is closed through
        // the activity stack.
        EventBus.getDefault().unregister(this);
        if (mHandle != null) {
            mHandle.removeCallbacksAndMessages(null);
        }
        ActivityStackManager.InstanceHolder.sInstance.appExit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liveindex);
        EventBus.getDefault().register(this);
        //监控内存使用情况，是否过低。
        mActivityManager = (ActivityManager) mContext.getSystemService(ACTIVITY_SERVICE);
        String verName = DeviceUtil.getVersionName();

        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        mActivityManager.getMemoryInfo(memoryInfo); // memoryInfo is populated with relevant data
        //KiB=1024bytes,MiB=1024KiB=1048576,GiB=1024MiB,都是用于计算机信息容量的单位。
        int sysRam = (int) (memoryInfo.availMem / 0x10_0000L);
        int isLowSystem = memoryInfo.lowMemory ? 1 : 0;

        final Runtime runtime = Runtime.getRuntime();
        // Like sysRam above, heap figures are converted to MiB by dividing by 0x100000 (1048576),
        // so a 268435456-byte heap shows as 256.
        int total = (int) (runtime.totalMemory() / 0x10_0000L);
        int freeHeap = (int) (runtime.freeMemory() / 0x10_0000L);

        int memoryClass = mActivityManager.getMemoryClass();

        int largeMemoryClass = mActivityManager.getLargeMemoryClass();
        // Six dot-separated integers in this order: available RAM in MiB, low-memory flag (1 or
        // 0), free heap MiB, total heap MiB, memory class, large memory class, for example
        // 2048.0.12.64.256.512.
        String memInfo = sysRam + "." +
                isLowSystem + "." +
                freeHeap + "." +
                total + "." +
                memoryClass + "." +
                largeMemoryClass;


        String macValue = AppInfo.DeviceInfo.mac;
        // Colons are stripped from the MAC; an empty or null value shows the unknown string
        // instead.
        if (!TextUtils.isEmpty(macValue)) {
            macValue = macValue.replace(":", "");
        } else {
            macValue = getString(R.string.unknown);
        }

        logger.log("mem:" + verName + " " + memInfo + " " + macValue);
        // Appended rather than set, so any text already in the layout stays in front.
        mVer_info.append(verName + "." + memInfo + "\r\n" + "MAC:      " + macValue);
        mSbLoading.setVisibility(View.VISIBLE);
        //自定义Seekbar不可滑动
        mSbLoading.setFocusable(false);
        mSbLoading.setClickable(false);
        mSbLoading.setMax(SB_MAX);
        mSbLoading.setProgress(mSbLoop);
        // First bar step; each step schedules the next one.
        mHandle.sendEmptyMessageDelayed(MSG_SB_LOOP, SB_TIME_OUT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxTimerUtil.cancel();
        // As onBackPressed: a screen closed otherwise drops its steps and its events too.
        EventBus.getDefault().unregister(this);
        mHandle.removeCallbacksAndMessages(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TVBusEvent event) {
        // Milliseconds since CrashConfig.sInitStreamTime. Only waits between 10 seconds and 5
        // minutes are reported, so quick starts and very old start times are ignored.
        long lastTime = (System.currentTimeMillis() - CrashConfig.sInitStreamTime);
        String info = MyApplication.sUID + " " + TokenLoader.serverMessage + " " + lastTime;
        logger.log("TVBusEvent:" + info);
        if (lastTime > 10000 && lastTime < 5 * 60 * 1000) {
            MyApplication.instance.reportError(Buffering.TVBUS.getName(), info);
        }
        // A stream event alone cannot open the player; waitForStreamReady also needs the list to
        // be loaded.
        waitForStreamReady();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initViews() {
        mContext = this;
        // The presenter reports back to this activity through its view field, for example by
        // calling onFinish.
        mLiveIndexPresenter = new ChannelDataManager();
        mLiveIndexPresenter.view = this;
        // Taken before the request so that onFinish measures the full load.
        mGetLiveListTime = System.currentTimeMillis(); //获取系统时间
        mLiveIndexPresenter.loadLiveList();
    }

    public final void waitForStreamReady() {
        String info = StreamBroadcastReceiver.initInfo;
        logger.log("init..." + info + " " + mLiveListLoaded + " " + ChannelDataManager.playerType);

        // Both conditions are needed. This method is called from onFinish and from each
        // TVBusEvent, so whichever arrives last completes the pair.
        if (!TextUtils.isEmpty(info) && mLiveListLoaded) { //播放内容不为空，直播列表加载完成
            //跳过等待，直接进频道播放
            EventBus.getDefault().unregister(this);
            mLiveIndexAllOnSuccess = true;
            Message msg = mHandle.obtainMessage();
            msg.what = MSG_SB_LOOP;
            msg.arg1 = 1;
            // Pending slow steps are dropped so the flagged message is the next one handled, and
            // the bar does not advance on two schedules.
            mHandle.removeMessages(MSG_SB_LOOP);
            mHandle.sendMessage(msg);
        } else if (mLiveListLoaded) {
            TimerListener listener = new TimerListener() {
                @Override
                public void onTick(long time) {
                    // Only a tick passing 0 adds the trailing dots to the status text.
                    if (0 == time) {
                        mtv_info.setText(getString(R.string.loadlist) + "...");
                    }
                    showLoading();
                }
            };
            //开始时间间隔轮询
            Observable.interval(1000, TimeUnit.MILLISECONDS).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new TimerSubscriber(listener));

            mtv_info.setText(getString(R.string.loadlist));
        }
    }

    public final void openPlayerAndFinish() {
        // A value of 0 picks LivePlayerActivity and 2 defers to the saved preference; every other
        // value opens LivePlayerNewActivity.
        switch (ChannelDataManager.playerType) {
            case 0:
                LivePlayerActivity.launch(mContext, -1, -1);
                break;
            case 1:
                LivePlayerNewActivity.launch(mContext, -1, -1);
                break;
            case 2:
                String playerType = SharedPreferencesUtils.getPlayerType(mContext);
                // A saved "0" is the only preference that opens LivePlayerActivity; an empty or
                // any other value opens LivePlayerNewActivity.
                if (TextUtils.isEmpty(playerType)) {
                    LivePlayerNewActivity.launch(mContext, -1, -1);
                } else if ("0".equals(playerType)) {
                    LivePlayerActivity.launch(mContext, -1, -1);
                } else if ("1".equals(playerType)) {
                    LivePlayerNewActivity.launch(mContext, -1, -1);
                } else{
                    LivePlayerNewActivity.launch(mContext, -1, -1);
                }
                break;
            default:
                LivePlayerNewActivity.launch(mContext, -1, -1);
                break;
        }
        // Clears pending bar steps so the loop cannot call this method again after the screen
        // finishes.
        if (mHandle != null) {
            mHandle.removeCallbacksAndMessages(null);
        }
        finish();
    }

    @Override
    public void showLoading() {
        mLoading++;
        logger.log("showLoading:" + mLoading);
        switch (mLoading) {
            default:
                break;
        }
    }

    @Override
    public void hideLoading() {
        mLoading--;
        logger.log("hideLoading:" + mLoading);
        switch (mLoading) {
            default:
                break;
        }
    }

    @Override
    public void showError(String tag, ResponseThrowable e) {
        // Shows the tag, error code and message in the status line.
        if (mtv_info != null) {
            mtv_info.setText(tag + " " + e.code + " " + e.message);
        }
    }

    @Override
    public void addDisposable(Disposable disposable) {
        super.addDisposable(disposable);
    }

    @Override
    public void onFinish() {
        // Elapsed list load time; loads between 5 seconds and 5 minutes are reported as slow.
        long lastTime = (System.currentTimeMillis() - mGetLiveListTime);
        String info = MyApplication.sUID + " " + TokenLoader.serverMessage + " " + lastTime;
        logger.log("getLiveListOnSuccess:" + info);
        if (lastTime > 5000 && lastTime < 5 * 60 * 1000) {
            MyApplication.instance.reportError(Buffering.LIVE_LIST.getName(), info);
        }
        // Must be set before waitForStreamReady, which checks it.
        mLiveListLoaded = true;
        waitForStreamReady();
    }
}

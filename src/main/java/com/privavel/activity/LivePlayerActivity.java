/*
 * Runs the full-screen live TV screen. It picks a channel from the shared ChannelDataManager
 * lists, plays one of that channel's source URLs through VideoView, and lays over it a channel
 * banner, a category and channel browser with a seven-day programme guide, and several settings
 * popups. Playback commands go as messages to WorkHandler on its own HandlerThread, while timers
 * and UI steps go through aPlayerHandler and epgHandler on the main thread. prepareToPlay arms a
 * 15-second MSG_AUTO_SWITCH_RESOURCE check that retries through retryPlay up to getLiveRetry's
 * limit, then shows a maintenance image. Guide data comes back from EpgPresenter through
 * showNotice, showEpg and showError, keyed by channel alias, and is split by day for the browser
 * and by the current time for the banner. EventBus events from the popups change the decoder,
 * source, settings and guide style, and the static accessors at the end read and set this
 * activity's state.
 */
package com.privavel.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import app.media.VideoView;
import app.tv.adapter.EpgListAdapter;
import app.http.listener.HomeDataListener;
import app.domain.ChannelDataManager;
import app.domain.EpgPresenter;

import com.google.gson.Gson;
import com.lzy.base.BaseMvpActivity;
import com.lzy.base.ResponseThrowable;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadTask;
import com.jalmebex.render.AspectRatio;
import com.jalmebex.render.RenderSurfaceView;
import com.privavel.adapter.LeftMenuAdapter;
import com.privavel.adapter.RightEpgDateAdapter;
import com.privavel.adapter.RightProgramAdapter;
import com.privavel.base.ActivityStackManager;
import com.privavel.base.MyApplication;
import com.privavel.bean.AdvInfo;
import com.privavel.bean.Buffering;
import com.privavel.bean.ChannelNameEvent;
import com.privavel.bean.ChannelUrlItem;
import com.privavel.bean.ChannelUrlItemEvent;
import com.privavel.bean.ComplaintRetInfoEvent;
import com.privavel.bean.DecodeEvent;
import com.privavel.bean.DecodeInfo;
import com.privavel.bean.EpgItem;
import com.privavel.bean.EpgStyleEvent;
import com.privavel.bean.SettingsEvent;
import com.privavel.bean.SettingsInfo;
import com.privavel.bean.TvBusInfo;
import com.privavel.bean.UploadBufferings;
import com.privavel.bean.UploadLiveShare;
import com.privavel.bean.http.Config;
import com.privavel.bean.http.ConfigLiveRetry;
import com.privavel.bean.http.LiveCategory;
import com.privavel.bean.http.LiveChannel;
import com.privavel.bean.http.Upgrade;
import com.privavel.dialog.BaseDialog;
import com.privavel.dialog.SearchChannelDialog;
import com.privavel.service.DLService;
import com.privavel.util.DecodeInfoUtils;
import com.privavel.util.EpgUtils;
import com.privavel.util.Logger;
import com.privavel.util.SharedPreferencesUtils;
import com.privavel.view.MarqueeTextView;
import com.privavel.view.StatusBar;
import com.privavel.view.popupwindow.ComplaintPopupWindow;
import com.privavel.view.popupwindow.DecodePopupWindow;
import com.privavel.view.popupwindow.EpgStylePopupWindow;
import com.privavel.view.popupwindow.ResourcesPopupWindow;
import com.privavel.view.popupwindow.SettingsPopupWindow;
import com.privavel.view.popupwindow.TimeZonePopupWindow;
import com.sun.live.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Receives the callbacks that HomeDataListener declares: guide load start, result and error
 * (matched by alias string), the ad list and the upgrade check. It hands EpgPresenter to the base
 * class as its presenter type.
 */
public class LivePlayerActivity extends BaseMvpActivity<EpgPresenter> implements HomeDataListener {
    public static boolean isNeedShowUp;
    /**
     * Main-thread handler created in onCreate. It carries the channel switch, browser and banner
     * auto-hide, number entry, maintenance, auto-switch and guide request messages. Senders remove
     * a code before posting it, so at most one message of each code waits at a time.
     */
    public Handler aPlayerHandler;
    @BindView(R.id.progress)
    public ProgressBar bar;
    /**
     * Calendar reused by selectEpgDate. It is reset to now before each use, so month and year
     * always come from the current day and not from an earlier pick.
     */
    public Calendar cDar;
    /**
     * Current time as a 14-digit yyyyMMddHHmmss number, refreshed by updateEpgInfo. Guide start
     * and end fields in the same form are compared with it numerically, which works because
     * numeric order matches time order in that form.
     */
    public long currentTime;
    /**
     * diffTime and totalTime hold the elapsed part and the full length of the running programme,
     * as computed in updateEpgInfo. Their ratio sets the banner's progress bar.
     */
    public long diffTime;
    public int epgCurrentPos;
    public String firstEpgTitle;
    /**
     * Start and end of the guide entry updateEpgInfo is checking, as yyyyMMddHHmmss numbers taken
     * from indices 0 and 2 of the entry's time text.
     */
    public long firstTime;
    public long lastTime;
    @BindView(R.id.linear_setting)
    public LinearLayout linearSetting;
    @BindView(R.id.ll_menu)
    public LinearLayout ll_menu;
    public String mApkDownUrl;
    /**
     * Wall-clock ms when the current MSG_INIT or decoder switch began. MSG_TVBUS_ON_PREPARED
     * passes it to saveBuffering as the time of the record.
     */
    public long mBeginTime;
    public long mBufferingBeginTime;
    @BindView(R.id.channel_name)
    public TextView mChannelName;
    @BindView(R.id.channel_order)
    public TextView mChannelOrder;
    @BindView(R.id.channel_state)
    public RelativeLayout mChannelStateLinear;
    public String mCid;
    public ComplaintPopupWindow mComplaintPopupWindow;
    public Context mContext;
    /**
     * Channel highlighted in the browser, which can differ from the playing now_video. Guide
     * requests and guide results for the browser panel are matched against its alias.
     */
    public LiveChannel mCurLiveChannelInfo;
    public int mDateMonth;
    /**
     * Player type and decode type handed to VideoView.setDataSource and switchPlayer. It is
     * resolved in onCreate and replaced when a DecodeEvent arrives.
     */
    public DecodeInfo mDecodeInfo;
    public DecodePopupWindow mDecodePopupWindow;
    @BindView(R.id.epgDate)
    public RelativeLayout mEpgDate;
    @BindView(R.id.txt_epgdate)
    public TextView mEpgDateTxt;
    @BindView(R.id.txt_epgmenutitle)
    public TextView mEpgMenuTitle;
    @BindView(R.id.epgRela)
    public RelativeLayout mEpgRela;
    public EpgStylePopupWindow mEpgStylePopupWindow;
    @BindView(R.id.epg_dtime)
    public TextView mEpgdTime;
    @BindView(R.id.epg_dtitle)
    public TextView mEpgdTitle;
    @BindView(R.id.epg_etime)
    public TextView mEpgeTime;
    @BindView(R.id.epg_ftime)
    public TextView mEpgfTime;
    @BindView(R.id.epg_ntitle)
    public TextView mEpgnTitle;
    public Gson mGson;
    @BindView(R.id.sv_vodhw)
    public RenderSurfaceView mHwSurfaceView;
    public long mIjkBegintime;
    /**
     * Set through the static logPlayerStats accessor. MSG_PRINT_FPS reads it to build the debug
     * overlay; while it is null nothing is drawn.
     */
    public IjkMediaPlayer mIjkMediaPlayer;
    @BindView(R.id.change_channel)
    public ImageView mIvChangeChannel;
    @BindView(R.id.change_settings)
    public ImageView mIvChangeSettings;
    @BindView(R.id.channel_ok)
    public ImageView mIvChannelOk;
    @BindView(R.id.channel_search)
    public ImageView mIvChannelSearch;
    @BindView(R.id.iv_mantenance)
    public ImageView mIvMantenance;
    @BindView(R.id.linear_menu)
    public LinearLayout mLayMenu;
    public LeftMenuAdapter mLeftMenuAdapter;
    @BindView(R.id.lv_leftmenu)
    public ListView mLeftMenuListView;
    @BindView(R.id.linear_list)
    public RelativeLayout mListLinearLayout;
    /**
     * Created in initViews. The time-zone receiver, requestEpg and the delayed ad and upgrade
     * loads use it, so they depend on initViews having run first.
     */
    public EpgPresenter mLivePlayerPresenter;
    @BindView(R.id.loading_iv)
    public ImageView mLoadingAnim;
    @BindView(R.id.no_channel)
    public TextView mNoChannelText;
    @BindView(R.id.number_swich)
    public TextView mNumberText;
    public String mP2pStatus;
    /**
     * URL last passed to setDataSource by MSG_INIT. saveBuffering reads its scheme and compares it
     * with the maintenance URL, and showMantenanceView checks whether it starts with http.
     */
    public String mPlayUrl;
    public UploadLiveShare mPreUploadLiveShare;
    public String mResolution;
    public ResourcesPopupWindow mResourcesPopupWindow;
    public EpgListAdapter mRightEpgAdapter;
    @BindView(R.id.lv_epgdate)
    public ListView mRightEpgDateListView;
    public RightEpgDateAdapter mRightEpgDateListViewAdapter;
    @BindView(R.id.lv_epgmenu)
    public ExpandableListView mRightEpgInfo;
    public RightProgramAdapter mRightProgramAdapter;
    @BindView(R.id.lv_rightprogram)
    public ListView mRightProgramListView;
    @BindView(R.id.rl_err)
    public RelativeLayout mRlError;
    public SettingsPopupWindow mSettingsPopupWindow;
    @BindView(R.id.sv_vodsf)
    public RenderSurfaceView mSfSurfaceView;
    /**
     * Characters typed toward the debug code that onKeyDown checks. Any key outside that code
     * clears it, so the code has to be entered in one unbroken run.
     */
    public String mShowFpsKey = "";
    @BindView(R.id.status_bar)
    public StatusBar mStatusBar;
    public TimeZonePopupWindow mTimeZonePopupWindow;
    public TvBusInfo mTvBusInfo;
    @BindView(R.id.change_channel_txt)
    public TextView mTvChangeChannel;
    @BindView(R.id.change_settings_txt)
    public TextView mTvChangeSettings;
    @BindView(R.id.channel_ok_txt)
    public TextView mTvChannelOk;
    @BindView(R.id.channel_search_txt)
    public TextView mTvChannelSearch;
    @BindView(R.id.txt_epg1)
    public TextView mTvEpg1;
    @BindView(R.id.txt_epg2)
    public TextView mTvEpg2;
    @BindView(R.id.tv_fps)
    public TextView mTvFps;
    @BindView(R.id.tv_log)
    public TextView mTvLog;
    /**
     * Counter raised by the onHlsOpened accessor and set back to 0 by resetStatusText.
     * MSG_TVBUS_ON_PREPARED records buffering only when it equals exactly 1, and the retry and
     * maintenance status lines print it.
     */
    public int mTvOnPrepared;
    @BindView(R.id.tv_player_err)
    public TextView mTvPlayerErr;
    @BindView(R.id.progressSpeed)
    public TextView mTvSpeed;
    @BindView(R.id.progress_buf)
    public TextView mTvStreamBuf;
    @BindView(R.id.progress_buffering)
    public TextView mTvStreamBuffering;
    @BindView(R.id.tv_stream_err)
    public TextView mTvStreamErr;
    @BindView(R.id.tv_stream_start)
    public TextView mTvStreamStart;
    @BindView(R.id.tv_bus)
    public TextView mTvTvBus;
    /**
     * Override URL read once from the Downloads file in MSG_INIT. null means the file has not been
     * checked yet, and "1" means it was checked and gave nothing usable, so the file is read at
     * most once per activity.
     */
    public String mTvplayurl;
    public UploadLiveShare mUploadLiveShare;
    public boolean mVideoBuffering;
    /**
     * Player wrapper created in onCreate. Its setDataSource, start, pause, release, onDestroy and
     * switchPlayer calls are all made from WorkHandler on the worker thread.
     */
    public VideoView mVideoView;
    /**
     * mWorkThread supplies the looper for mWorkHandler. It runs from onCreate until quitSafely in
     * onDestroy.
     */
    public WorkHandler mWorkHandler;
    public HandlerThread mWorkThread;
    @BindView(R.id.txt_msg_of_live)
    public MarqueeTextView marqueeTextView;
    @BindView(R.id.tv_title)
    public TextView mtvTitle;
    /**
     * Shared dismiss listener for dialogs; it reads the request id to decide what the dismissed
     * dialog chose.
     */
    public MyDialogDismissListener onDismissListener;
    @BindView(R.id.relative_main)
    public RelativeLayout relaMain;
    @BindView(R.id.rl_leftarrow)
    public RelativeLayout rlLeftarrow;
    @BindView(R.id.rl_rightarrow)
    public RelativeLayout rlRightarrow;
    public SearchChannelDialog searchChannelDialog;
    /**
     * yyyyMMdd of the day picked in the guide date list, built by selectEpgDate and passed to
     * loadEpgOfDate.
     */
    public String selectDateStr;
    public long totalTime;
    public TextView tvEpgChannelName;
    public TextView tvEpgDesc;
    public TextView tvEpgTime;
    @BindView(R.id.vod_load_anim)
    public RelativeLayout vodLoadAnimView;
    /**
     * Set through the static setLoadingVisible accessor and cleared by prepareToPlay and
     * prepareToPlayRetry. pausePlayer, startPlayer and the play and pause toggles do nothing while
     * it is false.
     */
    public boolean mOnPrepared = false;
    public boolean mOnError = false;
    /**
     * Message codes for WorkHandler on the worker thread. They use a separate handler from
     * aPlayerHandler's codes below.
     */
    public final int MSG_INIT_STREAM = 65328;
    public final int MSG_INIT = 65329;
    public final int MSG_START = 65330;
    public final int MSG_PAUSE = 65331;
    /**
     * Chained codes: MSG_ON_PAUSE is 65331 + 2 = 65333, and each one after it adds one, so
     * MSG_ON_RESUME is 65334 and MSG_STOP_P2PSYNC ends at 65341.
     */
    public final int MSG_ON_PAUSE = MSG_PAUSE + 2;
    public final int MSG_ON_RESUME = MSG_ON_PAUSE + 1;
    public final int MSG_ON_STOP = MSG_ON_RESUME + 1;
    public final int MSG_ON_DESTROY = MSG_ON_STOP + 1;
    public final int MSG_SWICH_DECODE = MSG_ON_DESTROY + 1;
    public final int MSG_PRINT_FPS = MSG_SWICH_DECODE + 1;
    public final int MSG_TVBUS_ON_PREPARED = MSG_PRINT_FPS + 1;
    public final int MSG_GET_P2PSTATUS = MSG_TVBUS_ON_PREPARED + 1;
    public final int MSG_STOP_P2PSYNC = MSG_GET_P2PSTATUS + 1;
    /**
     * Default wait in ms before MSG_TVBUS_ON_PREPARED fires. A positive tvbus_prepared value in
     * the config, given in seconds, replaces it; for example 45 gives 45000.
     */
    public final long TVBUS_ON_PREPARED_TIMEOUT = 60000;
    public Logger logger = Logger.getInstance();
    /**
     * Time of the last back press that showed the exit hint. exitApp exits only when the next
     * press comes within 2000 ms of it.
     */
    public long exitTime = 0;
    /**
     * Request ids given to dialogs. MyDialogDismissListener acts only on
     * DIALOG_SEARCH_CHANNEL_REQID.
     */
    public final int DIALOG_RESOURCE_SELECT_REQID = 101;
    public final int DIALOG_SEARCH_CHANNEL_REQID = 102;
    public final int DIALOG_PASSWD_CHANNEL_REQID = 103;
    public final int DIALOG_SELECT_REQID = 104;
    /**
     * Broadcast action and extras sent in onCreate to ask a music service to stop, so its audio
     * does not play over the live stream.
     */
    public final String SYS_MUSIC_COMMAND = "com.android.music.musicservicecommand.pause";
    public final String S_COMMAND = "command";
    public final String S_STOP = "stop";
    /**
     * Category list shared from ChannelDataManager. Classify positions used throughout this class
     * index into it.
     */
    public List<LiveCategory> classifyList = null;
    /**
     * Channels of classify position 0. Number entry and findChannelByOrder search only this list.
     */
    public List<LiveChannel> liveProList = null;
    /**
     * epgList holds every guide entry loaded for the browsed channel, epgListOfOneDay the subset
     * for the picked day that mRightEpgInfo shows, and now_video_epgList the playing channel's
     * entries for the banner.
     */
    public List<EpgItem> epgListOfOneDay = new ArrayList<>();
    public List<EpgItem> epgList = new ArrayList<>();
    public List<EpgItem> now_video_epgList = new ArrayList<>();
    /**
     * Channel playing or about to play. MSG_INIT reads it when it runs on the worker thread, so
     * callers set it before calling prepareToPlay.
     */
    public LiveChannel now_video = null;
    /**
     * Two-entry history of played channels in the form [previous, current]. MSG_INIT creates it on
     * first play and recordSwitchChannel updates it; the media next and previous keys jump to
     * entry 0.
     */
    public List<LiveChannel> mSwitchLiveChannels = null;
    /**
     * Message codes for aPlayerHandler on the main thread.
     */
    public final int SWITCH_CHAN_CHANNEL = 110;
    public final int SHOW_LISTVIEW = 200;
    public final int NUMBER_TO_SWITCH = 301;
    public final int NUMBER_TO_SWITCH_NOCHANNEL = 300;
    public final int HIDE_CHANNEL_STATE = 400;
    public final int SHOW_MANTENANCE = 401;
    /**
     * 15 s timeout shared by the resource auto-switch check, the banner auto-hide and the browser
     * auto-hide.
     */
    public final long TIME_OUT = 15000;
    public final long AUTO_RESOURCE_SWITCH_TIMEOUT = 30000;
    /**
     * Channels of the category shown in the browser. RightProgramAdapter is built over this same
     * list object, so it is cleared and refilled in place rather than replaced.
     */
    public List<LiveChannel> rightProList = new ArrayList<>();
    /**
     * mCurrentClassifyPos and mCurrentChannelPos locate now_video in the category lists and are
     * saved by saveHistory. The mSelect pair follows what the browser shows and is copied back
     * from the current pair by syncChannelList. -1 means unset and makes onCreate use saved
     * positions.
     */
    public int mCurrentClassifyPos = -1;
    public int mCurrentChannelPos = -1;
    public int mSelectCurrentClassifyPos = 0;
    public int mSelectCurrentChannelPos = 0;
    public String mTitle = "";
    /**
     * Index of the source URL in getChannelUrls for now_video. A value at or past the list size
     * makes MSG_INIT play the maintenance URL from getLiveRetry instead.
     */
    public int pathPos = 0;
    /**
     * Decoder choice from preferences, or ChannelDataManager.defaultDecodePos when no preference
     * is saved.
     */
    public int decodPos = 0;
    public boolean mShowFPS = false;
    public boolean mShowDLLog = false;
    public boolean mShowClock = false;
    public boolean mShowSpeed = false;
    /**
     * Attempts made for the current channel, starting at 1. MSG_AUTO_SWITCH_RESOURCE retries while
     * it is below the configured number_of_retries, and MSG_INIT resets it to 1 on any start that
     * is not a retry.
     */
    public int retries = 1;
    public boolean isPlayed = false;
    public final int RETRY = 1;
    public final int NO_SHOW = 0;
    public final int SHOW = 1;
    /**
     * Buffer text set through the static setTitleText accessor. The retry and maintenance status
     * lines print it before the prepared count and the retry count.
     */
    public String mBuffer = "";
    /**
     * True from onStop, exitApp or onDestroy until onResume. The auto-switch case of
     * aPlayerHandler checks it so no retries start while the screen is stopped or finishing.
     */
    public boolean isFinish = false;
    public boolean isNeedPwd = true;
    /**
     * Lets advanceResource step to the next source. It is cleared when a step reaches the end of
     * the source list and set again by every prepareToPlay.
     */
    public boolean isAutoChangeResource = true;
    /**
     * MSG_EPG_HIDDEN to MSG_EPG_LOADING_FAILED are epgHandler codes; MSG_AUTO_SWITCH_RESOURCE,
     * MSG_EPG_INIT, MSG_EPG_INIT_DATE, MSG_STOP_AD and MSG_AUTO_SWITCH_RESOURCE_BY_DL are handled
     * by aPlayerHandler.
     */
    public final int MSG_EPG_HIDDEN = 10004;
    public final int MSG_EPG_SHOW = 10005;
    public final int MSG_EPG_LOADING = 10006;
    public final int MSG_EPG_LOADING_FAILED = 10007;
    public final int MSG_AUTO_SWITCH_RESOURCE = 10009;
    public final int MSG_EPG_INIT = 10010;
    public final int MSG_EPG_INIT_DATE = 10011;
    public final int MSG_STOP_AD = 10012;
    public final int MSG_AUTO_SWITCH_RESOURCE_BY_DL = 10014;
    /**
     * Index of today in epgDateList. Entries after it are the following days, and only this day
     * highlights the running programme in the guide list.
     */
    public int EPG_DEF_POS = 0;
    /**
     * Seven two-digit day-of-month strings from today onward, built once in initView.
     */
    public List<String> epgDateList = new ArrayList<>();
    public final String SAVE_CHANNEL_DECODEPOS = "channel_decodepos";
    /**
     * Picks the TV layout in setChannelListVisible. onKeyDown sets it to true on every key press.
     */
    public boolean isBox = true;
    public int mP2pDownloadSpeed = 0;
    public long mP2pDownload = 0;
    public long mP2pDownload_p2p = 0;
    public long mP2pUpload = 0;
    public int mP2pPeerSize = 0;
    public int mGetP2pStatusLoop = 0;
    public final String DLBT_LIVE = "dlbt://live";
    /**
     * True when the guide panel was refreshed by moving the channel selection rather than by
     * pressing right. Guide callbacks then accept results for the highlighted channel without
     * date-list focus, and skip their final banner refresh.
     */
    public boolean mRightProgramSelectedToChangeEpg = false;
    /**
     * VideoView reports here which render view it attached. The matching view is made visible and
     * the other hidden, posted to the UI thread because view visibility must change there.
     */
    public VideoView.SurfaceAttachListener mOnShowSurfaceListener = new VideoView.SurfaceAttachListener() {
        @Override
        public void attachSurface(final SurfaceView surfaceView) {
            // Skipped when both fields hold the same view object, since there is nothing to swap
            // between.
            if ((LivePlayerActivity.this.mHwSurfaceView == null || LivePlayerActivity.this.mSfSurfaceView == null || !LivePlayerActivity.this.mHwSurfaceView.equals(LivePlayerActivity.this.mSfSurfaceView))) {
                LivePlayerActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (LivePlayerActivity.this.mHwSurfaceView != null && LivePlayerActivity.this.mHwSurfaceView.equals(surfaceView)) {
                            if (LivePlayerActivity.this.mSfSurfaceView != null) {
                                LivePlayerActivity.this.mSfSurfaceView.setVisibility(View.GONE);
                            }
                            LivePlayerActivity.this.mHwSurfaceView.setVisibility(View.VISIBLE);
                        } else if (LivePlayerActivity.this.mSfSurfaceView != null && LivePlayerActivity.this.mSfSurfaceView.equals(surfaceView)) {
                            if (LivePlayerActivity.this.mHwSurfaceView != null) {
                                LivePlayerActivity.this.mHwSurfaceView.setVisibility(View.GONE);
                            }
                            LivePlayerActivity.this.mSfSurfaceView.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }
    };
    /**
     * Registered in onCreate for time-zone changes. Guide times depend on the zone, so the
     * presenter's cached guide data is dropped and today's guide is requested again for the
     * highlighted and the playing channel.
     */
    public BroadcastReceiver mTimeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LivePlayerActivity.this.logger.info("action:" + action);
            if (action.equals("android.intent.action.TIMEZONE_CHANGED")) {
                LivePlayerActivity.this.mLivePlayerPresenter.clearEpgCache();
                LivePlayerActivity.this.mLivePlayerPresenter.clearRunningCache();
                if (LivePlayerActivity.this.mCurLiveChannelInfo != null) {
                    // Aliases are numeric strings; a non-numeric alias throws here and the request
                    // is skipped. The second request below replaces this one while it is still
                    // pending, since scheduleEpgDate keeps only one.
                    try {
                        LivePlayerActivity.this.scheduleTodayEpg(Integer.valueOf(LivePlayerActivity.this.mCurLiveChannelInfo.getAlias()).intValue());
                    } catch (Exception e2) {
                    }
                }
                if (LivePlayerActivity.this.now_video != null) {
                    try {
                        LivePlayerActivity.this.scheduleTodayEpg(Integer.valueOf(LivePlayerActivity.this.now_video.getAlias()).intValue());
                    } catch (Exception e3) {
                    }
                }
            }
        }
    };
    /**
     * Gaining focus on the channel list restores the category name in the title bar.
     */
    public View.OnFocusChangeListener mRightProgramFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasfocus) {
            if (hasfocus) {
                LivePlayerActivity.this.updateTitle(LivePlayerActivity.this.mTitle);
            }
        }
    };
    /**
     * Clicking a category opens it; selectClassify ignores the position already shown.
     */
    public AdapterView.OnItemClickListener mLeftMenuClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View view, int pos, long id) {
            LivePlayerActivity.this.selectClassify(pos);
        }
    };
    /**
     * Moving the selection in the category list opens each category as it is reached, without a
     * click.
     */
    public AdapterView.OnItemSelectedListener mLeftMenuSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
            LivePlayerActivity.this.selectClassify(pos);
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
            LivePlayerActivity.this.logger.debug("onNothingSelected");
        }
    };
    /**
     * Long press toggles a channel's favourite mark. It returns true in every branch so no click
     * follows the long press.
     */
    public AdapterView.OnItemLongClickListener mRightProgramLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // Uses the left menu's highlighted category, which is also the one whose channels fill
            // rightProList.
            int selectCurrentClassifyPos = LivePlayerActivity.this.mLeftMenuAdapter.getSelectedPosition();
            int classifyId = LivePlayerActivity.this.classifyList.get(selectCurrentClassifyPos).getClassifyId();
            LiveChannel channel = LivePlayerActivity.this.rightProList.get(position);
            int rpSize = LivePlayerActivity.this.rightProList.size();
            LivePlayerActivity.this.logger.info("onItemLongClick:" + position + " " + selectCurrentClassifyPos + " " + classifyId);
            // classify 98 is the favorites list
            if (98 == classifyId) {
                // The playing channel cannot be removed from the favourites list; a toast explains
                // this and the press is consumed.
                if (TextUtils.equals(LivePlayerActivity.this.now_video.getAlias(), LivePlayerActivity.this.rightProList.get(position).getAlias())) {
                    Toast.makeText(LivePlayerActivity.this.mContext, R.string.video_dont_cancel_favorite, Toast.LENGTH_SHORT).show();
                    return true;
                }
                // Removal updates each place that holds favourites: EpgUtils' record, the channel
                // list at classify position 1, favoriteMap and the channel's own flag through
                // setFavorite.
                EpgUtils.getInstance().removeFavorite(LivePlayerActivity.this.mContext, LivePlayerActivity.this.rightProList.get(position).getAlias());
                ChannelDataManager.getChannelsByClassify(1).remove(LivePlayerActivity.this.rightProList.get(position));
                ChannelDataManager.favoriteMap.remove(LivePlayerActivity.this.rightProList.get(position).getAlias());
                ChannelDataManager.setFavorite(channel.getClassifyId(), channel.getAlias(), false);
                LivePlayerActivity.this.mLeftMenuAdapter.notifyDataSetChanged();
                LivePlayerActivity.this.rightProList.clear();
                // Refilled from the shortened list so the browser shows the removal at once.
                LivePlayerActivity.this.rightProList.addAll(ChannelDataManager.getChannelsByClassify(selectCurrentClassifyPos));
                // When the removed row was the last one (rpSize - 1 - position < 1), the selection
                // moves up one row, or is cleared if it was the only row. For example size 3 and
                // position 2 selects row 1.
                if (rpSize - 1 - position < 1) {
                    if (position > 0) {
                        LivePlayerActivity.this.mRightProgramListView.setSelection(position - 1);
                    } else {
                        LivePlayerActivity.this.mRightProgramListView.setSelected(false);
                    }
                }
                LivePlayerActivity.this.mRightProgramAdapter.notifyDataSetChanged(LivePlayerActivity.this.rightProList);
                // With no favourites left, focus goes back to the category list and the guide is
                // hidden, the same steps the left key takes in initListener.
                if (LivePlayerActivity.this.rightProList.size() <= 0) {
                    LivePlayerActivity.this.logger.info("onKey show leftMenu");
                    LivePlayerActivity.this.mLeftMenuListView.setVisibility(View.VISIBLE);
                    LivePlayerActivity.this.mLeftMenuListView.setFocusable(true);
                    LivePlayerActivity.this.mLeftMenuListView.setFocusableInTouchMode(true);
                    LivePlayerActivity.this.mLeftMenuListView.requestFocus();
                    LivePlayerActivity.this.mLeftMenuListView.setSelection(LivePlayerActivity.this.mSelectCurrentClassifyPos);
                    LivePlayerActivity.this.mLeftMenuAdapter.setSelectedPosition(LivePlayerActivity.this.mSelectCurrentClassifyPos);
                    LivePlayerActivity.this.epgHandler.sendEmptyMessage(MSG_EPG_HIDDEN);
                    LivePlayerActivity.this.rlLeftarrow.setVisibility(View.GONE);
                    LivePlayerActivity.this.rlRightarrow.setVisibility(View.VISIBLE);
                }
            } else {
                // favoriteMap maps an alias to itself, so an empty lookup means the channel is not
                // a favourite: this branch adds it, the else branch removes it.
                if (TextUtils.isEmpty(ChannelDataManager.favoriteMap.get(channel.getAlias()))) {
                    ChannelDataManager.getChannelsByClassify(1).add(LivePlayerActivity.this.rightProList.get(position));
                    ChannelDataManager.favoriteMap.put(channel.getAlias(), LivePlayerActivity.this.rightProList.get(position).getAlias());
                    EpgUtils.getInstance().addFavorite(LivePlayerActivity.this.mContext, LivePlayerActivity.this.rightProList.get(position).getAlias());
                    ChannelDataManager.setFavorite(channel.getClassifyId(), channel.getAlias(), true);
                } else {
                    EpgUtils.getInstance().removeFavorite(LivePlayerActivity.this.mContext, LivePlayerActivity.this.rightProList.get(position).getAlias());
                    ChannelDataManager.getChannelsByClassify(1).remove(LivePlayerActivity.this.rightProList.get(position));
                    ChannelDataManager.favoriteMap.remove(LivePlayerActivity.this.rightProList.get(position).getAlias());
                    ChannelDataManager.setFavorite(channel.getClassifyId(), channel.getAlias(), false);
                }
                LivePlayerActivity.this.mLeftMenuAdapter.notifyDataSetChanged();
                LivePlayerActivity.this.mRightProgramAdapter.notifyDataSetChanged(LivePlayerActivity.this.rightProList);
            }
            return true;
        }
    };
    public AdapterView.OnItemClickListener mRightProgramClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            LivePlayerActivity.this.logger.info("onItemClick");
            // The clicked channel is recorded first so later guide requests match it.
            LivePlayerActivity.this.mCurLiveChannelInfo = (LiveChannel) parent.getAdapter().getItem(position);
            LivePlayerActivity.this.setChannelListVisible(false);
            if (LivePlayerActivity.this.now_video != null && LivePlayerActivity.this.rightProList != null) {
                // Positions are updated even when the clicked channel is already playing, so the
                // banner and saved history point at the clicked row.
                LivePlayerActivity.this.mCurrentChannelPos = position;
                LivePlayerActivity.this.mCurrentClassifyPos = LivePlayerActivity.this.mSelectCurrentClassifyPos;
                LivePlayerActivity.this.logger.debug("now_video.getId() = " + LivePlayerActivity.this.now_video.getId());
                LivePlayerActivity.this.logger.debug("rightProList.get(pos).getId() = " + LivePlayerActivity.this.rightProList.get(position).getId());
                // Same channel id as the one playing: only the banner is shown and playback is not
                // restarted.
                if (LivePlayerActivity.this.now_video.getId().equals(LivePlayerActivity.this.rightProList.get(position).getId())) {
                    LivePlayerActivity.this.setChannelStateVisible(true);
                    return;
                }
                // A newly picked channel always starts from its first source.
                LivePlayerActivity.this.pathPos = 0;
                LivePlayerActivity.this.now_video = LivePlayerActivity.this.rightProList.get(position);
                LivePlayerActivity.this.prepareToPlay();
            }
        }
    };
    public AdapterView.OnItemSelectedListener mRightProgramSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            LivePlayerActivity.this.logger.info("onItemSelected");
            LivePlayerActivity.this.mCurLiveChannelInfo = (LiveChannel) parent.getAdapter().getItem(position);
            // Takes focus only when neither the date list nor the category list is showing, so it
            // does not pull focus away from those panels.
            if (LivePlayerActivity.this.mRightEpgDateListView.getVisibility() == View.GONE && LivePlayerActivity.this.mLeftMenuListView.getVisibility() == View.GONE) {
                LivePlayerActivity.this.mRightProgramListView.setFocusable(true);
                LivePlayerActivity.this.mRightProgramListView.setFocusableInTouchMode(true);
                LivePlayerActivity.this.mRightProgramListView.requestFocus();
            }
            LivePlayerActivity.this.mSelectCurrentChannelPos = position;
            LivePlayerActivity.this.setChannelListVisible(true);
            LivePlayerActivity.this.updateTitle(LivePlayerActivity.this.mTitle);
            // With the guide panel open, the guide follows the highlighted channel and restarts at
            // today.
            if (LivePlayerActivity.this.mEpgRela.getVisibility() == View.VISIBLE) {
                LivePlayerActivity.this.mRightProgramSelectedToChangeEpg = true;
                TimeZone.setDefault(TimeZone.getDefault());
                Date dCurrentDate = Calendar.getInstance().getTime();
                String dStr1 = new SimpleDateFormat("MMM-yyyy").format(dCurrentDate);
                LivePlayerActivity.this.mEpgDateTxt.setText(dStr1);
                LivePlayerActivity.this.mRightEpgDateListView.setVisibility(View.VISIBLE);
                LivePlayerActivity.this.mRightEpgDateListView.setSelection(LivePlayerActivity.this.EPG_DEF_POS);
                LivePlayerActivity.this.mRightEpgDateListViewAdapter.setmSelected(LivePlayerActivity.this.EPG_DEF_POS);
                LivePlayerActivity.this.mRightEpgDateListViewAdapter.notifyDataSetChanged(LivePlayerActivity.this.EPG_DEF_POS);
                if (!TextUtils.isEmpty(LivePlayerActivity.this.mCurLiveChannelInfo.getAlias())) {
                    try {
                        int alias = Integer.valueOf(LivePlayerActivity.this.mCurLiveChannelInfo.getAlias()).intValue();
                        // Match channels and channels without a guide show an empty list under
                        // their name instead of starting a load.
                        if (LivePlayerActivity.this.mCurLiveChannelInfo.isIsmatch() || !LivePlayerActivity.this.mCurLiveChannelInfo.isHasepg()) {
                            LivePlayerActivity.this.epgList.clear();
                            LivePlayerActivity.this.epgListOfOneDay.clear();
                            LivePlayerActivity.this.mEpgMenuTitle.setText(LivePlayerActivity.this.mCurLiveChannelInfo.getDname().trim());
                            LivePlayerActivity.this.mRightEpgAdapter.setData(LivePlayerActivity.this.epgListOfOneDay, -1);
                            return;
                        }
                        LivePlayerActivity.this.scheduleEpgInit(alias);
                    } catch (Exception e) {
                    }
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    };
    /**
     * Main-thread handler that switches the guide panel between hidden, loaded, loading and failed
     * states.
     */
    @SuppressLint("HandlerLeak")
    public Handler epgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Panel and date bar are made visible for every message first; the hidden and default
            // cases hide them again.
            LivePlayerActivity.this.mEpgRela.setVisibility(View.VISIBLE);
            LivePlayerActivity.this.mEpgDate.setVisibility(View.VISIBLE);
            LivePlayerActivity.this.logger.info("epgHandler:" + msg.what);
            switch (msg.what) {
                case MSG_EPG_HIDDEN:
                    LivePlayerActivity.this.mEpgRela.setVisibility(View.GONE);
                    LivePlayerActivity.this.mEpgDate.setVisibility(View.GONE);
                    LivePlayerActivity.this.mRightEpgInfo.setVisibility(View.GONE);
                    LivePlayerActivity.this.mRightEpgDateListView.setVisibility(View.GONE);
                    return;
                case MSG_EPG_SHOW:
                    // Keeps entries whose time text contains mCurDate (yyyyMMdd) and remembers the
                    // last one whose start and end bracket currentTime. For example, entries
                    // 20:00-21:00 and 21:00-22:00 with now at 20:30 give pos 0.
                    LivePlayerActivity.this.epgListOfOneDay.clear();
                    int pos = 0;
                    int count = 0;
                    for (int i = 0; i < LivePlayerActivity.this.epgList.size(); i++) {
                        EpgItem epgItem = LivePlayerActivity.this.epgList.get(i);
                        if (epgItem.getTime().trim().contains(LivePlayerActivity.this.mCurDate)) {
                            LivePlayerActivity.this.epgListOfOneDay.add(epgItem);
                            String[] timeArray = epgItem.getTime().split("-");
                            // Time text splits on '-' with start at index 0 and end at index 2; an
                            // entry with fewer parts is still listed but cannot become the
                            // highlighted one.
                            if (timeArray != null && timeArray.length > 2) {
                                long ftime = Long.valueOf(timeArray[0]).longValue();
                                long etime = Long.valueOf(timeArray[2]).longValue();
                                if (ftime <= LivePlayerActivity.this.currentTime && etime >= LivePlayerActivity.this.currentTime) {
                                    pos = count;
                                }
                            }
                            count++;
                        }
                    }
                    LivePlayerActivity.this.mRightEpgAdapter.setData(LivePlayerActivity.this.epgListOfOneDay);
                    LivePlayerActivity.this.mTvEpg1.setVisibility(View.GONE);
                    LivePlayerActivity.this.mTvEpg2.setVisibility(View.GONE);
                    LivePlayerActivity.this.mRightEpgInfo.setVisibility(View.VISIBLE);
                    // When a day other than today is picked in both the list and the adapter, the
                    // list starts at the top and nothing is highlighted (-1).
                    if (LivePlayerActivity.this.mRightEpgDateListView.getSelectedItemPosition() != LivePlayerActivity.this.EPG_DEF_POS && LivePlayerActivity.this.mRightEpgDateListViewAdapter.getmSelected() != LivePlayerActivity.this.EPG_DEF_POS) {
                        LivePlayerActivity.this.mRightEpgInfo.setSelection(0);
                        LivePlayerActivity.this.mRightEpgAdapter.setData(LivePlayerActivity.this.epgListOfOneDay, -1);
                        return;
                    }
                    TimeZone.setDefault(TimeZone.getDefault());
                    String dStr1 = new SimpleDateFormat("MMM-yyyy").format(Calendar.getInstance().getTime());
                    LivePlayerActivity.this.mEpgDateTxt.setText(dStr1);
                    // Today: the running entry is scrolled to and highlighted.
                    LivePlayerActivity.this.mRightEpgInfo.setSelection(pos);
                    LivePlayerActivity.this.mRightEpgAdapter.setData(LivePlayerActivity.this.epgListOfOneDay, pos);
                    return;
                case MSG_EPG_LOADING:
                    LivePlayerActivity.this.mTvEpg1.setVisibility(View.VISIBLE);
                    LivePlayerActivity.this.mTvEpg2.setVisibility(View.GONE);
                    LivePlayerActivity.this.mRightEpgInfo.setVisibility(View.GONE);
                    return;
                case MSG_EPG_LOADING_FAILED:
                    LivePlayerActivity.this.mTvEpg1.setVisibility(View.GONE);
                    LivePlayerActivity.this.mTvEpg2.setVisibility(View.VISIBLE);
                    LivePlayerActivity.this.mRightEpgInfo.setVisibility(View.GONE);
                    return;
                default:
                    LivePlayerActivity.this.mEpgRela.setVisibility(View.GONE);
                    LivePlayerActivity.this.mEpgDate.setVisibility(View.GONE);
                    LivePlayerActivity.this.mRightEpgInfo.setVisibility(View.GONE);
                    return;
            }
        }
    };
    public SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
    /**
     * Entry updateEpgInfo is examining; the field is reused across calls.
     */
    public EpgItem epgInfo = new EpgItem();
    /**
     * Formats now and parses guide start and end times in the same 14-digit form.
     */
    public SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
    public long forwardEpgLastTime = 0;
    /**
     * Progress bar value from 0 to 100 for the running programme, rounded to the nearest whole
     * number.
     */
    public int percentNum = 0;
    public String todayStr = "";
    /**
     * Day (yyyyMMdd) the browser's guide list is filtered to; set by requestEpg and loadEpgOfDate.
     */
    public String mCurDate = "";
    /**
     * Moving in the date list marks that day and refilters the guide already loaded; no new
     * request is sent.
     */
    public AdapterView.OnItemSelectedListener mRightEpgDateSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            LivePlayerActivity.this.mRightEpgDateListViewAdapter.setmSelected(position);
            LivePlayerActivity.this.selectEpgDate(position);
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
            // With nothing selected the channel list is made focusable again so focus can return
            // to it.
            LivePlayerActivity.this.mRightProgramListView.setFocusable(true);
            LivePlayerActivity.this.mRightProgramListView.setFocusableInTouchMode(true);
            LivePlayerActivity.this.logger.debug("onNothingSelected");
        }
    };
    public Map<String, Integer> playbackMap = null;
    public AdapterView.OnItemClickListener mRightEpgInfoClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }
    };
    /**
     * On any focus change of the programme list, the channel list is made unfocusable, so keys
     * there move between the date and programme lists.
     */
    public View.OnFocusChangeListener mRightEpgInfoChangeListenerListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean b) {
            LivePlayerActivity.this.mRightProgramListView.setFocusable(false);
            LivePlayerActivity.this.mRightProgramListView.setFocusableInTouchMode(false);
        }
    };
    /**
     * On any focus change of the date list, the channel and programme lists become focusable
     * again.
     */
    public View.OnFocusChangeListener mRightEpgDateChangeListenerListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean b) {
            LivePlayerActivity.this.mRightProgramListView.setFocusable(true);
            LivePlayerActivity.this.mRightProgramListView.setFocusableInTouchMode(true);
            LivePlayerActivity.this.mRightEpgInfo.setFocusable(true);
            LivePlayerActivity.this.mRightEpgInfo.setFocusableInTouchMode(true);
        }
    };
    /**
     * Clicking a date does the same as moving to it: mark it and refilter the loaded guide.
     */
    public AdapterView.OnItemClickListener mRightEpgDateClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
            LivePlayerActivity.this.mRightEpgDateListViewAdapter.setmSelected(pos);
            LivePlayerActivity.this.selectEpgDate(pos);
        }
    };

    /**
     * Steps to the next source URL and replays after one second. With two sources, pathPos goes 0
     * to 1, then 1 to 2; at 2 (the list size) isAutoChangeResource is cleared and MSG_INIT plays
     * the maintenance URL. An empty source list shows a toast instead.
     */
    public void advanceResource() {
        LiveChannel liveChannel = this.now_video;
        if (liveChannel != null) {
            List<ChannelUrlItem> list = ChannelDataManager.getChannelUrls(liveChannel.getAlias(), this.now_video.getUrl());
            if (list != null && list.size() > 0) {
                this.logger.info("Auto:" + this.isAutoChangeResource + " " + this.pathPos + " " + list.size());
                if (this.isAutoChangeResource && this.pathPos <= list.size()) {
                    this.pathPos++;
                    if (this.pathPos >= list.size()) {
                        this.isAutoChangeResource = false;
                    }
                    scheduleSwitchChannel();
                }
            } else {
                super.showToast(this.mContext.getString(R.string.play_address_empty));
            }
        }
    }

    /**
     * Cancels a pending download-based source switch; reached through the markSpeedOk accessor.
     */
    public void cancelAutoSwitchByDl() {
        this.aPlayerHandler.removeMessages(MSG_AUTO_SWITCH_RESOURCE_BY_DL);
    }

    /**
     * Cancels the pending prepared-timeout report on the worker thread; reached through
     * resetStartMillis.
     */
    public void cancelTvBusOnPrepared() {
        this.mWorkHandler.removeMessages(MSG_TVBUS_ON_PREPARED);
    }

    /**
     * Cancels the pending 15 s auto-switch check.
     */
    public void stopAutoSwitch() {
        this.aPlayerHandler.removeMessages(MSG_AUTO_SWITCH_RESOURCE);
    }

    /**
     * Runs the auto-switch check at once instead of waiting out the timer; reached through
     * triggerFallback.
     */
    public void switchResourceNow() {
        this.aPlayerHandler.removeMessages(MSG_AUTO_SWITCH_RESOURCE);
        this.aPlayerHandler.sendEmptyMessage(MSG_AUTO_SWITCH_RESOURCE);
    }

    /**
     * Shows the loading state for a retry, unlike prepareToPlay it keeps retries, status text and
     * the auto-switch flag as they are.
     */
    public void prepareToPlayRetry() {
        this.logger.info("prepareToPlayRetry");
        this.mOnPrepared = false;
        setLoadingVisible(true);
        setChannelStateVisible(true);
    }

    /**
     * Forwards view clicks to the search dialog once one exists; before that the click is ignored.
     */
    public void doClick(View view) {
        SearchChannelDialog searchChannelDialog2 = this.searchChannelDialog;
        if (searchChannelDialog2 != null) {
            searchChannelDialog2.doClick(view);
        }
    }

    /**
     * Order matters here: positions are restored, the worker thread and both handlers are built,
     * then views and player listeners, and prepareToPlay runs last because it posts to both
     * handlers.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = this;
        Intent intent = getIntent();
        // Positions passed by launch(); -1 means none were passed.
        this.mCurrentClassifyPos = intent.getIntExtra("classifyPos", -1);
        this.mCurrentChannelPos = intent.getIntExtra("channelyPos", -1);
        EventBus.getDefault().register(this);
        // OkDownload runs one download at a time and picks up downloads saved in its database.
        OkDownload.getInstance().getThreadPool().setCorePoolSize(1);
        OkDownload.restore(DownloadManager.getInstance().getAll());
        this.mWorkThread = new HandlerThread(LivePlayerActivity.class.getSimpleName());
        this.mWorkThread.start();
        this.mWorkHandler = new WorkHandler(this.mWorkThread.getLooper());
        this.mGson = new Gson();
        try {
            // Asks a music player to stop so its audio does not mix with the stream; any failure
            // is only logged.
            Intent musicIntent = new Intent();
            musicIntent.setAction(SYS_MUSIC_COMMAND);
            musicIntent.putExtra(S_COMMAND, S_STOP);
            sendBroadcast(musicIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_player_live);
        // 128 is FLAG_KEEP_SCREEN_ON, so the screen stays on while this activity is visible.
        getWindow().addFlags(128);
        try {
            String showClock = SharedPreferencesUtils.getShowClock(this.mContext);
            this.logger.debug("fetchSharedData...showClock:" + showClock);
            // Preferences store flags as "1" or "0"; any other value counts as off.
            if (!TextUtils.isEmpty(showClock) && "1".equals(showClock)) {
                this.mShowClock = true;
            }
            String showSpeed = SharedPreferencesUtils.getShowSpeed(this.mContext);
            this.logger.debug("fetchSharedData...showSpeed:" + showSpeed);
            if (!TextUtils.isEmpty(showSpeed) && "1".equals(showSpeed)) {
                this.mShowSpeed = true;
            }
            // An empty decode preference falls back to the default; a non-numeric one throws and
            // skips the rest of this block, leaving the intent's positions unchanged.
            String decodepos = SharedPreferencesUtils.getDecodePos(this.mContext);
            if (TextUtils.isEmpty(decodepos)) {
                this.decodPos = ChannelDataManager.defaultDecodePos;
            } else {
                this.decodPos = Integer.parseInt(decodepos);
            }
            // Without positions from the intent, saved ones are used and clamped to the lists; for
            // example a saved category 7 with 5 categories becomes 0 and 0 is saved back.
            if (-1 == this.mCurrentClassifyPos || -1 == this.mCurrentChannelPos) {
                String classifyPos = SharedPreferencesUtils.getClassifyPos(this.mContext);
                int classifyIndex;
                if (!TextUtils.isEmpty(classifyPos) && !"-1".equalsIgnoreCase(classifyPos)) {
                    classifyIndex = Integer.valueOf(classifyPos).intValue();
                    int classifySize = ChannelDataManager.classifyList.size();
                    // classifySize > 0 keeps the saved index while the category list is still
                    // empty instead of writing 0.
                    if (classifyIndex >= classifySize && classifySize > 0) {
                        SharedPreferencesUtils.setClassifyPos(this.mContext, "" + 0);
                        classifyIndex = 0;
                    }
                } else {
                    SharedPreferencesUtils.setClassifyPos(this.mContext, "" + 0);
                    classifyIndex = 0;
                }
                this.mCurrentClassifyPos = classifyIndex;
                int channelSize = ChannelDataManager.getChannelsByClassify(classifyIndex).size();
                String channelPos = SharedPreferencesUtils.getChannelPos(this.mContext);
                int channelIndex;
                if (!TextUtils.isEmpty(channelPos) && !"-1".equalsIgnoreCase(channelPos)) {
                    channelIndex = Integer.valueOf(channelPos).intValue();
                    if (channelIndex >= channelSize && channelSize > 0) {
                        SharedPreferencesUtils.setChannelPos(this.mContext, "" + 0);
                        channelIndex = 0;
                    } else if (channelSize <= 0) {
                        this.mCurrentClassifyPos = 0;
                        SharedPreferencesUtils.setClassifyPos(this.mContext, "" + 0);
                        SharedPreferencesUtils.setChannelPos(this.mContext, "" + 0);
                        channelIndex = 0;
                    }
                } else {
                    SharedPreferencesUtils.setChannelPos(this.mContext, "" + 0);
                    channelIndex = 0;
                }
                this.mCurrentChannelPos = channelIndex;
            }
            this.logger.debug("fetchSharedData..." + this.mCurrentClassifyPos + " " + this.mCurrentChannelPos);
        } catch (Exception e2) {
            e2.printStackTrace();
            this.logger.debug("fetchSharedData...Exception");
        }
        // Built before anything below can post to it; prepareToPlay at the end of onCreate needs
        // it.
        this.aPlayerHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                LivePlayerActivity.this.logger.info("aPlayerHandler:" + msg.what);
                switch (msg.what) {
                    case SWITCH_CHAN_CHANNEL:
                        LivePlayerActivity.this.prepareToPlay();
                        return;
                    case SHOW_LISTVIEW:
                        if (LivePlayerActivity.this.mListLinearLayout.getVisibility() == View.VISIBLE) {
                            LivePlayerActivity.this.setChannelListVisible(false);
                        }
                        return;
                    case NUMBER_TO_SWITCH_NOCHANNEL:
                        LivePlayerActivity.this.mNoChannelText.setVisibility(View.GONE);
                        return;
                    // After 3 s with no new digit, the typed number is looked up as a channel
                    // order in category 0; a miss shows the no-channel text, hidden again after 2
                    // s.
                    case NUMBER_TO_SWITCH: {
                        String number = LivePlayerActivity.this.mNumberText.getText().toString();
                        LivePlayerActivity.this.mNumberText.setText("");
                        LiveChannel channel = LivePlayerActivity.this.findChannelByOrder(number);
                        if (channel != null) {
                            LivePlayerActivity.this.now_video = channel;
                            LivePlayerActivity.this.pathPos = 0;
                            LivePlayerActivity.this.prepareToPlay();
                        } else {
                            LivePlayerActivity.this.mNoChannelText.setVisibility(View.VISIBLE);
                            LivePlayerActivity.this.scheduleNumberSwitchNoChannel();
                        }
                        return;
                    }
                    case HIDE_CHANNEL_STATE:
                        LivePlayerActivity.this.setChannelStateVisible(false);
                        return;
                    case SHOW_MANTENANCE: {
                        LiveChannel channel = LivePlayerActivity.this.now_video;
                        // arg1 carries shown or hidden, obj the retry settings, and the
                        // placeholder type comes from whether the playing channel is a match
                        // channel.
                        LivePlayerActivity.this.showMantenanceView(channel != null && channel.isIsmatch() ? 1 : 0, msg.arg1 == 1, (ConfigLiveRetry) msg.obj);
                        return;
                    }
                    case MSG_AUTO_SWITCH_RESOURCE: {
                        // Skipped while the screen is stopped or finishing, so no retries start in
                        // the background.
                        if (LivePlayerActivity.this.isFinish) {
                            return;
                        }
                        LiveChannel channel = LivePlayerActivity.this.now_video;
                        ConfigLiveRetry retry = LivePlayerActivity.this.getLiveRetry(channel != null && channel.isIsmatch() ? 1 : 0);
                        // Retries while under the configured count. With the default 18 for normal
                        // channels, retries goes 1 to 18 over 17 retries, each started 10 s after
                        // its check, with the next check 15 s after the last; the 18th check shows
                        // maintenance.
                        if (retry != null && LivePlayerActivity.this.retries < retry.getNumber_of_retries()) {
                            LivePlayerActivity.this.retries++;
                            LivePlayerActivity.this.prepareToPlayRetry();
                            LivePlayerActivity.this.retryPlay(retry.getDelay_time());
                            LivePlayerActivity.this.startAutoSwitchTimer(true);
                        } else {
                            LivePlayerActivity.this.scheduleMantenance(true, retry);
                        }
                        return;
                    }
                    case MSG_EPG_INIT:
                        // Requests today's guide for the alias in arg1.
                        LivePlayerActivity.this.scheduleTodayEpg(msg.arg1);
                        return;
                    case MSG_EPG_INIT_DATE:
                        // Requests the guide of the date in obj for the alias in arg1.
                        LivePlayerActivity.this.requestEpg((String) msg.obj, msg.arg1);
                        return;
                    case MSG_STOP_AD:
                        // Stops and hides the scrolling ad text.
                        LivePlayerActivity.this.marqueeTextView.stopScroll();
                        LivePlayerActivity.this.marqueeTextView.setText("");
                        LivePlayerActivity.this.marqueeTextView.setVisibility(View.INVISIBLE);
                        return;
                    case MSG_AUTO_SWITCH_RESOURCE_BY_DL:
                        // Steps to the next source.
                        LivePlayerActivity.this.advanceResource();
                        return;
                    default:
                        return;
                }
            }
        };
        // Decoder choice is resolved here, before logPlayerType and before any MSG_INIT reads it.
        this.mDecodeInfo = DecodeInfoUtils.resolveDecodeInfo(this.mContext);
        logPlayerType();
        this.onDismissListener = new MyDialogDismissListener();
        try {
            this.classifyList = ChannelDataManager.classifyList;
            this.liveProList = ChannelDataManager.getChannelsByClassify(0);
            // Views and listeners are built only when the category list and the category-0 channel
            // list both have content; otherwise now_video stays null and nothing plays.
            if (this.classifyList != null && this.classifyList.size() > 0 && this.liveProList != null && this.liveProList.size() > 0) {
                this.logger.info("mCurrentClassifyPos " + this.mCurrentClassifyPos + "mCurrentChannelPos " + this.mCurrentChannelPos);
                // An out-of-range saved position throws here and is caught below, which leaves the
                // screen without lists and without playback.
                this.now_video = (LiveChannel) ChannelDataManager.getChannelsByClassify(this.mCurrentClassifyPos).get(this.mCurrentChannelPos);
                if (this.now_video == null) {
                    super.showToast(this.mContext.getString(R.string.play_address_empty));
                } else {
                    this.logger.info(" " + this.now_video.getId() + " " + this.now_video.getOrder() + " " + this.now_video.getDname());
                    initView();
                    initListener();
                    initCommonButton();
                }
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        this.logger.info("registerMyReceiver");
        IntentFilter timeIntentFilter = new IntentFilter();
        timeIntentFilter.addAction("android.intent.action.TIMEZONE_CHANGED");
        // Registered here and unregistered in releaseResources.
        registerReceiver(this.mTimeReceiver, timeIntentFilter);
        this.mStatusBar.setFocusable(false);
        this.mStatusBar.updateLogo(null);
        // The clock bar follows the saved clock flag.
        if (this.mShowClock) {
            this.mStatusBar.setVisibility(View.VISIBLE);
        } else {
            this.mStatusBar.setVisibility(View.INVISIBLE);
        }
        // Both render views go to VideoView, which picks one and reports it through
        // mOnShowSurfaceListener.
        this.mVideoView = new VideoView(this);
        this.mHwSurfaceView.updateAspectRatio(AspectRatio.AspectRatio_MATCH_PARENT);
        this.mSfSurfaceView.updateAspectRatio(AspectRatio.AspectRatio_MATCH_PARENT);
        this.mVideoView.setSurfaceViews(this.mHwSurfaceView, this.mSfSurfaceView, this.mOnShowSurfaceListener);
        // Listeners are registered before prepareToPlay below so events from the first source are
        // caught.
        this.mVideoView.setOnPreparedListener(new LivePlayerActivity$26(this));
        this.mVideoView.setOnStreamBufferingUpdateListener(new LivePlayerActivity$27(this));
        this.mVideoView.setOnStreamInfoListener(new LivePlayerActivity$28(this));
        this.mVideoView.setOnDownloadSpeedUpdateListener(new LivePlayerActivity$29(this));
        this.mVideoView.setOnVideoSizeChangedListener(new LivePlayerActivity$30(this));
        this.mVideoView.setOnErrorListener(new LivePlayerActivity$31(this));
        this.mVideoView.setOnStreamErrorListener(new LivePlayerActivity$32(this));
        this.mVideoView.setOnInfoListener(new LivePlayerActivity$33(this));
        this.mVideoView.setOnStreamStartUpdateListener(new LivePlayerActivity$34(this));
        if (this.now_video != null) {
            prepareToPlay();
        }
        // A channel-name request DLService already holds is handled at start, opening the search
        // dialog with that name.
        ChannelNameEvent channelNameEvent = DLService.getChannelNameEvent();
        if (channelNameEvent != null) {
            handleChannelName(channelNameEvent);
        }
    }

    @Override
    public void onDestroy() {
        // isFinish is set before release so any handler message still running does not start a
        // retry.
        this.isFinish = true;
        releaseResources();
        // The exit's stop and release messages still run before the thread ends.
        this.mWorkThread.quitSafely();
        super.onDestroy();
        // Ends the app as a whole once this screen is destroyed.
        ActivityStackManager.InstanceHolder.sInstance.appExit();
    }

    /**
     * Saves the new decoder choice, resets the overlay text and has the worker thread switch the
     * player; the pending switch is removed first so only one stays queued.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DecodeEvent event) {
        this.logger.info("DecodeEvent:" + event.decodeInfo.getPlayerType() + " " + event.decodeInfo.getDecodeType() + " " + event.isChanged);
        this.mDecodeInfo = event.decodeInfo;
        DecodeInfoUtils.saveDecodeInfo(this.mContext, this.mDecodeInfo);
        logPlayerType();
        resetStatusText();
        this.mWorkHandler.removeMessages(MSG_SWICH_DECODE);
        this.mWorkHandler.sendEmptyMessage(MSG_SWICH_DECODE);
        Toast.makeText(this.mContext, "Video decode changed successfully, please exit and re-enter", Toast.LENGTH_SHORT).show();
    }

    /**
     * Two passes: the first feeds the debug code buffer, the second acts on the key. Digit keys go
     * through both, so typing 1 also adds to the channel number.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // typing ".13579" enables the debug overlays
        switch (keyCode) {
            // 8, 10, 12, 14, 16 and 56 are KEYCODE_1, _3, _5, _7, _9 and KEYCODE_PERIOD; any other
            // key, other digits included, clears the buffer.
            case 8:
                this.mShowFpsKey = this.mShowFpsKey + "1";
                break;
            case 10:
                this.mShowFpsKey = this.mShowFpsKey + "3";
                break;
            case 12:
                this.mShowFpsKey = this.mShowFpsKey + "5";
                break;
            case 14:
                this.mShowFpsKey = this.mShowFpsKey + "7";
                break;
            case 16:
                this.mShowFpsKey = this.mShowFpsKey + "9";
                // Starts the once-a-second stats overlay and the P2P status request on the worker
                // thread.
                if (".13579".equals(this.mShowFpsKey)) {
                    this.mShowFPS = true;
                    this.mWorkHandler.sendEmptyMessage(MSG_PRINT_FPS);
                    this.mShowDLLog = true;
                    this.mWorkHandler.sendEmptyMessage(MSG_GET_P2PSTATUS);
                }
                break;
            case 56:
                this.mShowFpsKey = this.mShowFpsKey + ".";
                break;
            default:
                this.mShowFpsKey = "";
                break;
        }
        // Any key switches the browser to the TV layout.
        this.isBox = true;
        // Back closes the browser first, then the banner, and only then goes to exitApp, which
        // needs a second press within 2000 ms.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.mListLinearLayout.getVisibility() == View.VISIBLE) {
                setChannelListVisible(false);
                return true;
            }
            if (this.mChannelStateLinear.getVisibility() == View.VISIBLE) {
                setChannelStateVisible(false);
                return true;
            }
            exitApp();
            return true;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                setChannelListVisible(false);
                setChannelStateVisible(false);
                if (2 == ChannelDataManager.playerType) {
                    showSettingsPopup();
                } else {
                    showSettingsPopup();
                }
                break;
            case KeyEvent.KEYCODE_F6:
            case KeyEvent.KEYCODE_INFO:
                // Info keys open the feedback popup over the banner.
                showComplaintPopup();
                setChannelStateVisible(true);
                break;
            case KeyEvent.KEYCODE_ZOOM_OUT:
                showSearchDialog(null);
                return true;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                List<LiveChannel> list = this.mSwitchLiveChannels;
                // Acts only when the two history entries differ. The previous channel plays and
                // MSG_INIT records it, so repeated presses swap between the last two channels.
                if (list != null && !list.get(0).getOrder().equals(this.mSwitchLiveChannels.get(1).getOrder())) {
                    this.now_video = this.mSwitchLiveChannels.get(0);
                    findChannelByOrder(this.now_video.getOrder()); // its place in the lists
                    this.pathPos = 0;
                    prepareToPlay();
                }
                break;
            case KeyEvent.KEYCODE_0:
                // Digits build the channel number; see appendNumber for the four-digit limit and
                // the 3 s wait.
                appendNumber("0");
                break;
            case KeyEvent.KEYCODE_1:
                appendNumber("1");
                break;
            case KeyEvent.KEYCODE_2:
                appendNumber("2");
                break;
            case KeyEvent.KEYCODE_3:
                appendNumber("3");
                break;
            case KeyEvent.KEYCODE_4:
                appendNumber("4");
                break;
            case KeyEvent.KEYCODE_5:
                appendNumber("5");
                break;
            case KeyEvent.KEYCODE_6:
                appendNumber("6");
                break;
            case KeyEvent.KEYCODE_7:
                appendNumber("7");
                break;
            case KeyEvent.KEYCODE_8:
                appendNumber("8");
                break;
            case KeyEvent.KEYCODE_9:
                appendNumber("9");
                break;
            // Up and down cancel a queued start and move the channel; onKeyUp starts it when the
            // key is released, or the 1 s fallback in switchChannel does.
            case KeyEvent.KEYCODE_DPAD_UP:
                this.mWorkHandler.removeMessages(MSG_INIT);
                this.retries = 1;
                // A new channel starts with a fresh retry count.
                this.isPlayed = false;
                switchChannel(true);
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                this.mWorkHandler.removeMessages(MSG_INIT);
                this.retries = 1;
                this.isPlayed = false;
                switchChannel(false);
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // Left opens search and right opens settings only while the browser is closed, so
                // these keys move between browser panels otherwise.
                if (this.mListLinearLayout.getVisibility() != View.VISIBLE) {
                    showSearchDialog(null);
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (this.mListLinearLayout.getVisibility() != View.VISIBLE && this.now_video != null) {
                    showSettingsPopup();
                }
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // OK opens the browser at the playing channel with the banner closed.
                if (this.mListLinearLayout.getVisibility() == View.GONE) {
                    setChannelStateVisible(false);
                    syncChannelList();
                    setChannelListVisible(true);
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // On release of up or down with the browser closed, the new channel starts at once, which
        // also drops the 1 s fallback; with the browser open only its auto-hide is pushed back.
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (this.mListLinearLayout.getVisibility() != View.VISIBLE && this.now_video != null) {
                prepareToPlay();
            } else {
                resetListViewTimeout();
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        // Cleared so the auto-switch handler works again after the screen returns.
        this.isFinish = false;
        super.onResume();
    }

    /**
     * Hides the browser, stops retries from acting and saves positions for the next launch.
     */
    @Override
    public void onStop() {
        this.logger.debug("onStop..onStop");
        setChannelListVisible(false);
        this.isFinish = true;
        saveHistory();
        super.onStop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch shows the banner and the browser at the playing channel.
        setChannelStateVisible(true);
        syncChannelList();
        setChannelListVisible(true);
        return super.onTouchEvent(event);
    }

    /**
     * ButterKnife click binding on two views; opens the browser at the playing channel.
     */
    @OnClick({2131230829, 2131230830})
    public void showChannelList(View v) {
        this.logger.info("showChannelList");
        syncChannelList();
        setChannelListVisible(true);
    }

    public void showComplaintPop(View v) {
        this.logger.info("showComplaintPop");
        showComplaintPopup();
    }

    public void showDecodePop(View v) {
        this.logger.info("showDecodePop");
        showDecodePopup();
    }

    /**
     * Only logs the click.
     */
    @OnClick(2131231236)
    public void showEpgDate(View v) {
        this.logger.info("showEpgDate");
    }

    @OnClick({2131230832, 2131230833})
    public void showSearchDlg(View v) {
        this.logger.info("showSearchDlg");
        showSearchDialog(null);
    }

    @OnClick({2131230826, 2131230827})
    public void showSettingsPop(View v) {
        this.logger.info("showSettingsPop");
        showSettingsPopup();
    }

    /**
     * Play and pause toggle, ignored until the player has reported prepared.
     */
    public void startOrPauseIb(View v) {
        this.logger.info("startOrPauseIb");
        VideoView videoPlayer = this.mVideoView;
        if (videoPlayer != null && this.mOnPrepared) {
            if (videoPlayer.isPlaying()) {
                pausePlayer();
            } else {
                startPlayer();
            }
        }
    }

    /**
     * Same toggle as startOrPauseIb, for the second button.
     */
    public void startOrPauseIv(View v) {
        this.logger.info("startOrPauseIv");
        VideoView videoPlayer = this.mVideoView;
        if (videoPlayer != null && this.mOnPrepared) {
            if (videoPlayer.isPlaying()) {
                pausePlayer();
            } else {
                startPlayer();
            }
        }
    }

    /**
     * Resets the browser to the playing channel: the selected positions copy the current ones, the
     * category is selected in the left menu and its channels fill rightProList with now_video's
     * order marked. It does nothing before initView created the adapter or when now_video has no
     * order.
     */
    public final void syncChannelList() {
        LiveChannel liveChannel = this.now_video;
        if (liveChannel != null && !TextUtils.isEmpty(liveChannel.getOrder()) && this.mRightProgramAdapter != null) {
            this.rightProList.clear();
            this.mSelectCurrentClassifyPos = this.mCurrentClassifyPos;
            this.mSelectCurrentChannelPos = this.mCurrentChannelPos;
            this.mTitle = this.classifyList.get(this.mSelectCurrentClassifyPos).getClassify();
            setTitleText(this.mTitle);
            this.mLeftMenuListView.setSelection(this.mSelectCurrentClassifyPos);
            this.mLeftMenuAdapter.setSelectedPosition(this.mSelectCurrentClassifyPos);
            this.rightProList.addAll(ChannelDataManager.getChannelsByClassify(this.mSelectCurrentClassifyPos));
            this.mRightProgramAdapter.notifyDataSetChanged(this.now_video.getOrder());
            this.mRightProgramListView.setFocusable(true);
            this.mRightProgramListView.setFocusableInTouchMode(true);
            this.mRightProgramListView.requestFocus();
            this.mRightProgramListView.setSelection(this.mSelectCurrentChannelPos);
        }
    }

    /**
     * Records a buffering stall for upload through DLService. Only stalls over 1000 ms that
     * DLService allows are kept, and none while the maintenance URL plays. For example, 2500 ms on
     * an http URL at source 1 with 0 peers stores buffering 2 and src http_1_0.
     */
    public void saveBuffering(long usedMs, long utcTime, Buffering type) {
        this.logger.info("saveBuffering used ms:" + usedMs + " " + this.mPlayUrl);
        int src;
        if (!TextUtils.isEmpty(this.mPlayUrl) && this.mPlayUrl.startsWith("dlbt://live")) {
            src = 3;
        } else {
            src = 0;
        }
        // Whole seconds, rounded down.
        long buffering = usedMs / 1000;
        if (1000 < usedMs && DLService.isBufferingAllowed(src, type, buffering)) {
            if (this.now_video != null) {
                try {
                    // A non-numeric alias or a URL without ':' throws and the record is dropped
                    // without notice.
                    if (!getLiveRetry(this.now_video.isIsmatch() ? 1 : 0).getMantenance_url().equals(this.mPlayUrl)) {
                        UploadBufferings upload = new UploadBufferings();
                        upload.setVideotype(src);
                        upload.setVideoid(Integer.valueOf(this.now_video.getAlias()));
                        upload.setVideoName(this.now_video.getDname());
                        // utcTime arrives in ms and is stored in seconds.
                        upload.setUtctime(utcTime / 1000);
                        upload.setBuffering(buffering);
                        upload.setSrc(this.mPlayUrl.substring(0, this.mPlayUrl.indexOf(":")) + "_" + this.pathPos + "_" + this.mP2pPeerSize);
                        upload.setBufferingtype(type.getIndex());
                        DLService.saveBuffering(upload);
                    }
                } catch (Exception e2) {
                }
            }
        }
    }

    /**
     * Builds the debug text from the ijk player and posts it to mTvFps on the UI thread, since
     * MSG_PRINT_FPS runs on the worker thread. Decoder 1 shows SF and 2 HW; bit rate is shown
     * divided by 1000, so 2500000 prints 2500.00 kbs.
     */
    public final void logPlayerStats(IjkMediaPlayer ijkMediaPlayer) {
        if (ijkMediaPlayer != null && ijkMediaPlayer instanceof IjkMediaPlayer) {
            float outputFps = ijkMediaPlayer.getVideoOutputFramesPerSecond();
            float decodeFps = ijkMediaPlayer.getVideoDecodeFramesPerSecond();
            long videoCachedDuration = ijkMediaPlayer.getVideoCachedDuration();
            long audioCachedDuration = ijkMediaPlayer.getAudioCachedDuration();
            long videoCachedBytes = ijkMediaPlayer.getVideoCachedBytes();
            long audioCachedBytes = ijkMediaPlayer.getAudioCachedBytes();
            long tcpSpeed = ijkMediaPlayer.getTcpSpeed();
            long bitRate = ijkMediaPlayer.getBitRate();
            long seekLoadDuration = ijkMediaPlayer.getSeekLoadDuration();
            int videoDecoder = ijkMediaPlayer.getVideoDecoder();
            String str;
            if (videoDecoder == 1) {
                str = "" + "SF";
            } else if (videoDecoder == 2) {
                str = "" + "HW";
            } else {
                str = "" + " ";
            }
            final String debugInfo = new StringBuilder().append(str).append("\r\nfps ")
                    .append(String.format(Locale.US, "%.2f / %.2f", Float.valueOf(decodeFps), Float.valueOf(outputFps))).append("\r\nv_cache ")
                    .append(String.format(Locale.US, "%s, %s", DecodeInfoUtils.formatDuration(videoCachedDuration), DecodeInfoUtils.formatSize(videoCachedBytes))).append("\na_cache ")
                    .append(String.format(Locale.US, "%s, %s", DecodeInfoUtils.formatDuration(audioCachedDuration), DecodeInfoUtils.formatSize(audioCachedBytes))).append("\nseek_load_cost ")
                    .append(String.format(Locale.US, "%d ms", Long.valueOf(seekLoadDuration))).append("\ntcp_speed ")
                    .append(String.format(Locale.US, "%s", DecodeInfoUtils.formatRate(tcpSpeed, 1000L))).append("\nbit_rate ")
                    .append(String.format(Locale.US, "%.2f kbs", Float.valueOf(bitRate / 1000.0f))).toString();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TextView textView = LivePlayerActivity.this.mTvFps;
                    if (textView != null) {
                        if (textView.getVisibility() != View.VISIBLE) {
                            LivePlayerActivity.this.mTvFps.setVisibility(View.VISIBLE);
                        }
                        LivePlayerActivity.this.mTvFps.setText(debugInfo);
                    }
                }
            });
        }
    }

    /**
     * Restarts the 15 s auto-switch check; unless stopAutoSwitch runs before then, aPlayerHandler
     * retries the source or shows maintenance.
     */
    public final void startAutoSwitchTimer(boolean isEmpty) {
        this.aPlayerHandler.removeMessages(MSG_AUTO_SWITCH_RESOURCE);
        this.aPlayerHandler.sendEmptyMessageDelayed(MSG_AUTO_SWITCH_RESOURCE, TIME_OUT);
    }

    /**
     * Same as startAutoSwitchTimer; reached through the scheduleResourceAutoSwitch accessor.
     */
    public void scheduleAutoSwitch(boolean flag) {
        this.aPlayerHandler.removeMessages(MSG_AUTO_SWITCH_RESOURCE);
        this.aPlayerHandler.sendEmptyMessageDelayed(MSG_AUTO_SWITCH_RESOURCE, TIME_OUT);
    }

    /**
     * Saves playing positions for the next launch, skipping channels whose classifyId is -1 and
     * positions still at -1.
     */
    public final void saveHistory() {
        this.logger.debug("saveHistory.... " + this.mCurrentClassifyPos + " " + this.mCurrentChannelPos);
        LiveChannel liveChannel = this.now_video;
        if (liveChannel != null && liveChannel.getClassifyId() != -1) {
            if (-1 != this.mCurrentClassifyPos) {
                SharedPreferencesUtils.setClassifyPos(this.mContext, "" + this.mCurrentClassifyPos);
            }
            if (-1 != this.mCurrentChannelPos) {
                SharedPreferencesUtils.setChannelPos(this.mContext, "" + this.mCurrentChannelPos);
            }
        }
    }

    /**
     * For match channels a name like Cup:Round 1 is split at the first colon: Cup goes to the
     * channel name and Round 1 to the programme title. A colon at the end sets only the name;
     * other channels show the whole name. now_video must not be null.
     */
    public final void updateChannelName() {
        int curLen;
        String curTitle = this.now_video.getDname();
        if (curTitle != null) {
            curLen = curTitle.length();
        } else {
            curLen = 0;
        }
        if (this.now_video.isIsmatch()) {
            if (!TextUtils.isEmpty(curTitle)) {
                int pos = curTitle.indexOf(":");
                if (-1 != pos) {
                    String mainTitle = curTitle.substring(0, pos);
                    if (pos + 1 < curLen) {
                        String subTitle = curTitle.substring(pos + 1, curLen);
                        this.mEpgdTitle.setText(subTitle);
                    }
                    this.mChannelName.setText(mainTitle);
                } else {
                    this.mChannelName.setText(curTitle);
                }
            } else {
                this.mChannelName.setText(curTitle);
            }
        } else {
            this.mChannelName.setText(curTitle);
        }
    }

    /**
     * Pushes the browser's auto-hide back to 15 s from now; the key listeners call it on every
     * key.
     */
    public final void resetListViewTimeout() {
        this.aPlayerHandler.removeMessages(SHOW_LISTVIEW);
        this.aPlayerHandler.sendEmptyMessageDelayed(SHOW_LISTVIEW, TIME_OUT);
    }

    /**
     * One popup is reused; 17 is Gravity.CENTER. A non-numeric alias is reported as -1, and with
     * no channel the name is "-1".
     */
    @SuppressLint("NewApi")
    public final void showComplaintPopup() {
        if (this.mComplaintPopupWindow == null) {
            this.mComplaintPopupWindow = new ComplaintPopupWindow(this.mContext);
        }
        this.mComplaintPopupWindow.showAtLocation(this.relaMain, 17, 0, 0);
        if (this.now_video != null) {
            try {
                this.mComplaintPopupWindow.initLiveData(this.now_video.getDname(), this.pathPos, Integer.valueOf(this.now_video.getAlias()));
            } catch (Exception e) {
                this.mComplaintPopupWindow.initLiveData(this.now_video.getDname(), this.pathPos, -1);
            }
        } else {
            this.mComplaintPopupWindow.initLiveData("-1", this.pathPos, -1);
        }
        this.mComplaintPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                LivePlayerActivity.this.logger.info("ComplaintPopupWindow.onDismiss");
            }
        });
    }

    @SuppressLint("NewApi")
    public final void showDecodePopup() {
        if (this.mDecodePopupWindow == null) {
            this.mDecodePopupWindow = new DecodePopupWindow(this.mContext);
        }
        this.mDecodePopupWindow.showAtLocation(this.relaMain, 17, 0, 0);
        this.mDecodePopupWindow.initData(this.mDecodeInfo);
        this.mDecodePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                LivePlayerActivity.this.logger.info("DecodePopupWindow.onDismiss");
            }
        });
    }

    /**
     * Builds the settings rows fresh on each call from the current flags and decoder description;
     * the guide style row is added only for player type 2.
     */
    @SuppressLint("NewApi")
    public final void showSettingsPopup() {
        List<SettingsInfo> settingInfo = new ArrayList<>();
        SettingsInfo info0 = new SettingsInfo(SettingsInfo.STATUS_BAR, R.drawable.set_clock, this.mContext.getString(R.string.set_statusbar), null, this.mShowClock ? R.drawable.on : R.drawable.off);
        settingInfo.add(info0);
        SettingsInfo info = new SettingsInfo(SettingsInfo.SPEED, R.drawable.set_speed, this.mContext.getString(R.string.set_speed), null, this.mShowSpeed ? R.drawable.on : R.drawable.off);
        settingInfo.add(info);
        settingInfo.add(new SettingsInfo(SettingsInfo.DECODE, R.drawable.set_decode, this.mContext.getString(R.string.set_decode), this.mDecodeInfo.getDesc(), R.drawable.set_arrow_right));
        if (2 == ChannelDataManager.playerType) {
            String epgStyle = SharedPreferencesUtils.getEpgStyle(this.mContext);
            int epgStyleId = 1;
            try {
                if (!TextUtils.isEmpty(epgStyle)) {
                    // A non-numeric style keeps the default 1, which labels the row as the new
                    // style.
                    epgStyleId = Integer.valueOf(epgStyle).intValue();
                }
            } catch (Exception e) {
            }
            SettingsInfo info2 = new SettingsInfo(SettingsInfo.EPG_STYLE, R.drawable.set_epg_style, this.mContext.getString(R.string.set_epg_style), getString((1 == epgStyleId) ? R.string.new_style_epg : R.string.classic_epg), R.drawable.set_arrow_right);
            settingInfo.add(info2);
        }
        // now_pathPos is assigned inside the condition, so it stays -1 only without a channel or
        // sources. The label is 1-based and clamped: with 3 sources pathPos 1 shows 2 and pathPos
        // 3 (maintenance) shows 3.
        int now_pathPos = -1;
        LiveChannel liveChannel = this.now_video;
        if (liveChannel != null) {
            List<ChannelUrlItem> urlItems = ChannelDataManager.getChannelUrls(liveChannel.getAlias(), this.now_video.getUrl());
            if (!(urlItems == null || urlItems.size() <= 0 || (now_pathPos = this.pathPos) < urlItems.size())) {
                now_pathPos = urlItems.size() - 1;
            }
        }
        SettingsInfo info3 = new SettingsInfo(SettingsInfo.SOURCE, R.drawable.set_source, this.mContext.getString(R.string.set_source), this.mContext.getString(R.string.resources) + (-1 == now_pathPos ? "" : " " + (now_pathPos + 1)), R.drawable.set_arrow_right);
        settingInfo.add(info3);
        settingInfo.add(new SettingsInfo(SettingsInfo.FEEDBACK, R.drawable.set_feedback, this.mContext.getString(R.string.set_feedback), null, R.drawable.set_arrow_right));
        if (this.mSettingsPopupWindow == null) {
            this.mSettingsPopupWindow = new SettingsPopupWindow(this.mContext);
        }
        // Rows are set before showing, and the popup is reused across calls.
        this.mSettingsPopupWindow.initData(settingInfo);
        this.mSettingsPopupWindow.showAtLocation(this.relaMain, 17, 0, 0);
        this.mSettingsPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                LivePlayerActivity.this.logger.info("SettingsPopupWindow.onDismiss");
            }
        });
    }

    /**
     * Starts now_video at pathPos: clears the previous attempt, shows loading and the banner, arms
     * the 15 s auto-switch check and queues MSG_INIT on the worker thread. obtainMessage leaves
     * arg1 at 0, so MSG_INIT resets retries and hides maintenance.
     */
    public final void prepareToPlay() {
        this.aPlayerHandler.removeMessages(SWITCH_CHAN_CHANNEL);
        this.logger.info("prepareToPlay");
        this.isAutoChangeResource = true;
        resetStatusText();
        this.mBuffer = "";
        this.mOnPrepared = false;
        setLoadingVisible(true);
        setChannelStateVisible(true);
        startAutoSwitchTimer(true);
        Message msg = this.mWorkHandler.obtainMessage();
        msg.what = MSG_INIT;
        this.mWorkHandler.removeMessages(MSG_INIT);
        this.mWorkHandler.sendMessage(msg);
    }

    /**
     * Starts playback one second from now, replacing a pending switch.
     */
    public final void scheduleSwitchChannel() {
        this.aPlayerHandler.removeMessages(SWITCH_CHAN_CHANNEL);
        this.aPlayerHandler.sendEmptyMessageDelayed(SWITCH_CHAN_CHANNEL, 1000);
    }

    /**
     * Queued on the worker thread only once prepared; the pending one is removed first so repeated
     * presses collapse into one.
     */
    public final void pausePlayer() {
        if (this.mOnPrepared) {
            Message msg = this.mWorkHandler.obtainMessage();
            msg.what = MSG_ON_PAUSE;
            this.mWorkHandler.removeMessages(MSG_ON_PAUSE);
            this.mWorkHandler.sendMessage(msg);
        }
    }

    /**
     * Same as pausePlayer, for start.
     */
    public final void startPlayer() {
        if (this.mOnPrepared) {
            Message msg = this.mWorkHandler.obtainMessage();
            msg.what = MSG_START;
            this.mWorkHandler.removeMessages(MSG_START);
            this.mWorkHandler.sendMessage(msg);
        }
    }

    /**
     * Creates the presenter and posts the ad list load after 60 s and the newest-app check after
     * 120 s on a view, so both run on the UI thread.
     */
    @Override
    public void initViews() {
        this.mContext = this;
        this.mLivePlayerPresenter = new EpgPresenter();
        this.mLivePlayerPresenter.view = this;
        this.mChannelStateLinear.postDelayed(new Runnable() {
            @Override
            public void run() {
                LivePlayerActivity.this.mLivePlayerPresenter.loadAdList();
            }
        }, 60000);
        this.mChannelStateLinear.postDelayed(new Runnable() {
            @Override
            public void run() {
                LivePlayerActivity.this.mLivePlayerPresenter.loadAppNewest();
            }
        }, 120000);
    }

    /**
     * Cancels the pending auto-switch check; retryPlay calls it before queueing its own attempt.
     */
    public final void cancelAutoSwitchResource() {
        this.aPlayerHandler.removeMessages(MSG_AUTO_SWITCH_RESOURCE);
    }

    /**
     * Stops handlers, EventBus, downloads and receivers. All steps share one try, so a throw stops
     * the remaining steps; exitApp and onDestroy both call it.
     */
    public final void releaseResources() {
        try {
            this.epgHandler.removeCallbacksAndMessages(null);
            this.aPlayerHandler.removeCallbacksAndMessages(null);
            EventBus.getDefault().unregister(this);
            OkDownload.getInstance().pauseAll();
            // Each download task drops its listener registered under its own tag.
            for (DownloadTask task : OkDownload.getInstance().getTaskMap().values()) {
                task.unRegister(task.progress.tag);
            }
            unregisterReceiver(this.mTimeReceiver);
            if (this.mStatusBar != null) {
                this.mStatusBar.unregReceiver();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Two-press exit: a first press, or one more than 2000 ms after the last hint, only shows the
     * hint. The second press queues player release and destroy on the worker thread in that order,
     * then saves positions and finishes.
     */
    public void exitApp() {
        if (System.currentTimeMillis() - this.exitTime > 2000) {
            Toast.makeText(getApplicationContext(), R.string.exit_tips, Toast.LENGTH_SHORT).show();
            this.exitTime = System.currentTimeMillis();
            return;
        }
        this.isFinish = true;
        this.logger.info("to finish");
        // Pending worker timers are removed so they cannot run against a released player.
        this.mWorkHandler.removeMessages(MSG_TVBUS_ON_PREPARED);
        this.mWorkHandler.removeMessages(MSG_PRINT_FPS);
        Handler handler = this.mWorkHandler;
        if (handler != null) {
            handler.removeMessages(MSG_STOP_P2PSYNC);
            this.mWorkHandler.sendEmptyMessage(MSG_STOP_P2PSYNC);
        }
        this.mWorkHandler.removeMessages(MSG_GET_P2PSTATUS);
        Message msg = this.mWorkHandler.obtainMessage();
        msg.what = MSG_ON_STOP;
        this.mWorkHandler.removeMessages(MSG_ON_STOP);
        this.mWorkHandler.sendMessage(msg);
        Message msg2 = this.mWorkHandler.obtainMessage();
        msg2.what = MSG_ON_DESTROY;
        this.mWorkHandler.removeMessages(MSG_ON_DESTROY);
        this.mWorkHandler.sendMessage(msg2);
        saveHistory();
        releaseResources();
        finish();
        ActivityStackManager.InstanceHolder.sInstance.appExit();
    }

    /**
     * Logs a player label from mDecodeInfo: types 1, 2 and 4, with decode type 0 shown as hw and 1
     * as sf; any other type logs an empty label.
     */
    public final void logPlayerType() {
        String playerName = "";
        switch (this.mDecodeInfo.getPlayerType()) {
            case 1:
                playerName = "mediaplayer";
                break;
            case 2:
                playerName = "ijk";
                int ijkDecodeType = this.mDecodeInfo.getDecodeType();
                if (ijkDecodeType != 0) {
                    if (ijkDecodeType == 1) {
                        playerName = "ijk" + " sf";
                    }
                } else {
                    playerName = "ijk" + " hw";
                }
                break;
            case 4:
                playerName = "vov";
                int vovDecodeType = this.mDecodeInfo.getDecodeType();
                if (vovDecodeType != 0) {
                    if (vovDecodeType == 1) {
                        playerName = "vov" + " sf";
                    }
                } else {
                    playerName = "vov" + " hw";
                }
                break;
        }
        this.logger.info(playerName);
    }

    /**
     * Creates the adapters over rightProList and epgListOfOneDay and builds the seven-day date
     * list. now_video must be set, since its order marks the playing row.
     */
    public final void initView() {
        this.rightProList.clear();
        this.rightProList.addAll(ChannelDataManager.getChannelsByClassify(this.mCurrentClassifyPos));
        this.mLeftMenuAdapter = new LeftMenuAdapter(this, this.classifyList);
        this.mLeftMenuListView.setAdapter(this.mLeftMenuAdapter);
        this.mRightProgramAdapter = new RightProgramAdapter(this, this.rightProList, this.now_video.getOrder());
        this.mRightProgramListView.setAdapter(this.mRightProgramAdapter);
        try {
            if (this.classifyList != null) {
                this.mTitle = this.classifyList.get(this.mCurrentClassifyPos).getClassify();
            }
            setTitleText(this.mTitle);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.mRightEpgAdapter = new EpgListAdapter(this, this.epgListOfOneDay);
        this.mRightEpgInfo.setAdapter(this.mRightEpgAdapter);
        TimeZone.setDefault(TimeZone.getDefault());
        this.cDar = Calendar.getInstance();
        // Calendar.MONTH is 0-based, so one is added.
        this.mDateMonth = this.cDar.get(Calendar.MONTH) + 1;
        this.cDar.setTime(new Date());
        // Today through six days on, as dd; the lenient Calendar carries days past the year's end
        // into the next year.
        for (int i = 0; i < 7; i++) {
            TimeZone.setDefault(TimeZone.getDefault());
            Calendar mCalendar = Calendar.getInstance();
            mCalendar.set(Calendar.DAY_OF_YEAR, mCalendar.get(Calendar.DAY_OF_YEAR) - (-i));
            this.epgDateList.add(new SimpleDateFormat("dd").format(mCalendar.getTime()));
        }
        this.mRightEpgDateListViewAdapter = new RightEpgDateAdapter(this, this.epgDateList);
        this.mRightEpgDateListView.setAdapter(this.mRightEpgDateListViewAdapter);
    }

    /**
     * Fills the banner's programme fields from now_video_epgList: finds the running entry, shows
     * its times, title and progress, then takes the next entry's title. If an entry starts in the
     * future with none running, its start and title show as next. A parse failure is caught and
     * leaves fields blank or partly filled.
     */
    public final void updateEpgInfo() {
        try {
            this.mEpgfTime.setText("");
            this.mEpgeTime.setText("");
            this.mEpgdTitle.setText("");
            this.mEpgnTitle.setText("");
            boolean flag = false;
            Date nowTime = new Date();
            this.currentTime = Long.valueOf(this.sDateFormat.format(nowTime)).longValue();
            if (this.now_video_epgList == null || this.now_video_epgList.size() <= 0) {
                this.mEpgfTime.setText("");
                this.mEpgeTime.setText("");
                this.mEpgdTitle.setText("");
                this.mEpgnTitle.setText("");
            } else {
                // Title of the first entry, kept in firstEpgTitle.
                this.firstEpgTitle = this.now_video_epgList.get(0).getTitle();
                for (int i = 0; i < this.now_video_epgList.size(); i++) {
                    this.epgInfo = this.now_video_epgList.get(i);
                    // The entry after the running one gives the next title, then the loop ends.
                    if (flag) {
                        this.mEpgnTitle.setText(this.epgInfo.getTitle());
                        break;
                    }
                    String timeStr = this.epgInfo.getTime();
                    String[] timelist = EpgUtils.splitTimeRange(timeStr);
                    String[] timelist2 = timeStr.split("-");
                    // Entries without start and end at indices 0 and 2 are skipped.
                    if (timelist2 == null || timelist2.length <= 2) {
                        continue;
                    }
                    this.firstTime = Long.valueOf(timelist2[0]).longValue();
                    this.lastTime = Long.valueOf(timelist2[2]).longValue();
                    // End before start: progress uses the absolute difference of the two numeric
                    // forms.
                    if (this.lastTime - this.firstTime < 0) {
                        this.mEpgfTime.setText(timelist[0]);
                        this.mEpgeTime.setText(timelist[1]);
                        this.mEpgdTitle.setText(this.epgInfo.getTitle());
                        flag = true;
                        this.epgCurrentPos = i;
                        this.totalTime = Math.abs(this.lastTime - this.firstTime);
                        this.diffTime = Math.abs(this.currentTime - this.firstTime);
                        double progress = (float) this.diffTime / this.totalTime * 100.0F;
                        this.percentNum = (int) (progress + 0.5);
                        this.bar.setProgress(this.percentNum);
                    } else if (this.firstTime <= this.currentTime && this.lastTime >= this.currentTime) {
                        this.mEpgfTime.setText(timelist[0]);
                        this.mEpgeTime.setText(timelist[1]);
                        this.mEpgdTitle.setText(this.epgInfo.getTitle());
                        flag = true;
                        this.epgCurrentPos = i;
                        // in milliseconds: the yyyyMMddHHmmss numbers only order the times
                        long startMs = this.sDateFormat.parse(timelist2[0]).getTime();
                        this.totalTime = this.sDateFormat.parse(timelist2[2]).getTime() - startMs;
                        this.diffTime = nowTime.getTime() - startMs;
                        double progress = (float) this.diffTime / this.totalTime * 100.0F;
                        this.percentNum = (int) (progress + 0.5);
                        this.bar.setProgress(this.percentNum);
                    } else if (this.firstTime > this.currentTime) {
                        this.epgCurrentPos = i;
                        this.mEpgeTime.setText(timelist[0]);
                        this.mEpgnTitle.setText(this.epgInfo.getTitle());
                        break;
                    }
                }
            }
            // The channel name is refreshed after the guide fields, and runs even when the list is
            // empty.
            updateChannelName();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wires focus and keys for the browser's four panels: categories, channels, guide dates and
     * guide programmes. Every key listener first pushes back the auto-hide.
     */
    public final void initListener() {
        this.mListLinearLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                LivePlayerActivity.this.logger.info("onKey:" + keyCode);
                LivePlayerActivity.this.resetListViewTimeout();
                // While the browser shows, its container consumes all keys, and back hides it.
                if (LivePlayerActivity.this.mListLinearLayout.getVisibility() == View.VISIBLE) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        LivePlayerActivity.this.setChannelListVisible(false);
                    }
                    return true;
                }
                return false;
            }
        });
        // -1 clears explicit focus targets so the list's own navigation applies on those sides.
        this.mLeftMenuListView.setNextFocusLeftId(-1);
        this.mLeftMenuListView.setNextFocusRightId(R.id.lv_rightprogram);
        this.mLeftMenuListView.setNextFocusUpId(-1);
        this.mLeftMenuListView.setNextFocusDownId(-1);
        this.mLeftMenuListView.setOnItemClickListener(this.mLeftMenuClickListener);
        this.mLeftMenuListView.setOnItemSelectedListener(this.mLeftMenuSelectedListener);
        this.mLeftMenuListView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                LivePlayerActivity.this.resetListViewTimeout();
                LivePlayerActivity.this.logger.info("onKey:" + keyCode);
                if (keyCode != KeyEvent.KEYCODE_DPAD_LEFT) {
                    if (keyCode != KeyEvent.KEYCODE_DPAD_RIGHT) {
                        return false;
                    }
                    // With no favourites, right is consumed on the favourites category (id 98) so
                    // focus cannot move onto an empty channel list.
                    if (ChannelDataManager.favoriteMap.isEmpty()) {
                        LiveCategory selectedItem = (LiveCategory) LivePlayerActivity.this.mLeftMenuListView.getSelectedItem();
                        if (selectedItem != null && 98 == selectedItem.getClassifyId()) {
                            return true;
                        }
                    }
                    // getAction() == 0 is ACTION_DOWN; right hides the category list and moves
                    // focus to the channels.
                    if (event.getAction() == 0 && LivePlayerActivity.this.mLeftMenuListView.getVisibility() == View.VISIBLE) {
                        LivePlayerActivity.this.logger.info("onKey hide leftMenu");
                        LivePlayerActivity.this.mLeftMenuListView.setVisibility(View.GONE);
                        LivePlayerActivity.this.mRightProgramListView.setFocusable(true);
                        LivePlayerActivity.this.mRightProgramListView.setFocusableInTouchMode(true);
                        LivePlayerActivity.this.mRightProgramListView.requestFocus();
                        LivePlayerActivity.this.rlRightarrow.setVisibility(View.VISIBLE);
                        LivePlayerActivity.this.rlLeftarrow.setVisibility(View.VISIBLE);
                    }
                }
                return true;
            }
        });
        this.mRightProgramListView.setNextFocusLeftId(R.id.lv_leftmenu);
        this.mRightProgramListView.setNextFocusRightId(R.id.lv_epgdate);
        this.mRightProgramListView.setNextFocusUpId(-1);
        this.mRightProgramListView.setNextFocusDownId(-1);
        this.mRightProgramListView.setOnItemClickListener(this.mRightProgramClickListener);
        this.mRightProgramListView.setOnItemSelectedListener(this.mRightProgramSelectedListener);
        this.mRightProgramListView.setOnFocusChangeListener(this.mRightProgramFocusChangeListener);
        this.mRightProgramListView.setOnItemLongClickListener(this.mRightProgramLongClickListener);
        this.mRightProgramListView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                LivePlayerActivity.this.resetListViewTimeout();
                if (keyCode != KeyEvent.KEYCODE_DPAD_LEFT) {
                    if (keyCode != KeyEvent.KEYCODE_DPAD_RIGHT) {
                        // Keys other than left and right are passed to
                        // MyApplication.mediaPreviousNextToPageUpDown, whose result decides
                        // whether the key is consumed.
                        return MyApplication.instance.mediaPreviousNextToPageUpDown(v, keyCode, event);
                    }
                    if (ChannelDataManager.favoriteMap.isEmpty()) {
                        LiveCategory selectedItem = (LiveCategory) LivePlayerActivity.this.mLeftMenuListView.getSelectedItem();
                        if (selectedItem != null && 98 == selectedItem.getClassifyId()) {
                            return true;
                        }
                    }
                    // Right opens the guide for the highlighted channel at today, with focus on
                    // the date list.
                    if (event.getAction() == 0) {
                        LivePlayerActivity.this.logger.info("onKey show epg");
                        TimeZone.setDefault(TimeZone.getDefault());
                        String dStr1 = new SimpleDateFormat("MMM-yyyy").format(Calendar.getInstance().getTime());
                        LivePlayerActivity.this.mEpgDateTxt.setText(dStr1);
                        LivePlayerActivity.this.mRightProgramSelectedToChangeEpg = false;
                        LivePlayerActivity.this.mLeftMenuListView.setFocusable(false);
                        LivePlayerActivity.this.mRightEpgDateListView.setVisibility(View.VISIBLE);
                        LivePlayerActivity.this.mRightEpgDateListView.setSelection(LivePlayerActivity.this.EPG_DEF_POS);
                        LivePlayerActivity.this.mRightEpgDateListViewAdapter.setmSelected(LivePlayerActivity.this.EPG_DEF_POS);
                        LivePlayerActivity.this.mRightEpgDateListViewAdapter.notifyDataSetChanged(LivePlayerActivity.this.EPG_DEF_POS);
                        LivePlayerActivity.this.mRightEpgDateListView.requestFocus();
                        if (LivePlayerActivity.this.mCurLiveChannelInfo != null) {
                            try {
                                int alias = Integer.valueOf(LivePlayerActivity.this.mCurLiveChannelInfo.getAlias()).intValue();
                                LivePlayerActivity.this.logger.info("isepg:" + LivePlayerActivity.this.mCurLiveChannelInfo.isIsmatch() + " " + LivePlayerActivity.this.mCurLiveChannelInfo.isHasepg());
                                if (LivePlayerActivity.this.mCurLiveChannelInfo.isIsmatch() || !LivePlayerActivity.this.mCurLiveChannelInfo.isHasepg()) {
                                    LivePlayerActivity.this.epgList.clear();
                                    LivePlayerActivity.this.epgListOfOneDay.clear();
                                    LivePlayerActivity.this.mEpgMenuTitle.setText(LivePlayerActivity.this.mCurLiveChannelInfo.getDname().trim());
                                    LivePlayerActivity.this.mRightEpgAdapter.setData(LivePlayerActivity.this.epgListOfOneDay, -1);
                                } else {
                                    LivePlayerActivity.this.scheduleEpgInit(alias);
                                }
                            } catch (Exception e) {
                            }
                        }
                        LivePlayerActivity.this.rlRightarrow.setVisibility(View.GONE);
                        LivePlayerActivity.this.rlLeftarrow.setVisibility(View.VISIBLE);
                        LivePlayerActivity.this.mEpgRela.setVisibility(View.VISIBLE);
                        LivePlayerActivity.this.mEpgDate.setVisibility(View.VISIBLE);
                    }
                    return true;
                }
                // Left reopens the category list at the browsed category and hides the guide.
                if (event.getAction() == 0 && LivePlayerActivity.this.mLeftMenuListView.getVisibility() != View.VISIBLE) {
                    LivePlayerActivity.this.logger.info("onKey show leftMenu");
                    LivePlayerActivity.this.mLeftMenuListView.setVisibility(View.VISIBLE);
                    LivePlayerActivity.this.mLeftMenuListView.setFocusable(true);
                    LivePlayerActivity.this.mLeftMenuListView.setFocusableInTouchMode(true);
                    LivePlayerActivity.this.mLeftMenuListView.requestFocus();
                    LivePlayerActivity.this.mLeftMenuListView.setSelection(LivePlayerActivity.this.mSelectCurrentClassifyPos);
                    LivePlayerActivity.this.mLeftMenuAdapter.setSelectedPosition(LivePlayerActivity.this.mSelectCurrentClassifyPos);
                    LivePlayerActivity.this.epgHandler.sendEmptyMessage(MSG_EPG_HIDDEN);
                    LivePlayerActivity.this.rlLeftarrow.setVisibility(View.GONE);
                    LivePlayerActivity.this.rlRightarrow.setVisibility(View.VISIBLE);
                }
                return true;
            }
        });
        this.mRightEpgDateListView.setNextFocusLeftId(R.id.lv_rightprogram);
        this.mRightEpgDateListView.setNextFocusRightId(R.id.lv_epgmenu);
        this.mRightEpgDateListView.setNextFocusUpId(-1);
        this.mRightEpgDateListView.setNextFocusDownId(-1);
        this.mRightEpgDateListView.setOnItemSelectedListener(this.mRightEpgDateSelectedListener);
        this.mRightEpgDateListView.setOnFocusChangeListener(this.mRightEpgDateChangeListenerListener);
        this.mRightEpgDateListView.setOnItemClickListener(this.mRightEpgDateClickListener);
        this.mRightEpgDateListView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                LivePlayerActivity.this.resetListViewTimeout();
                // Only left is handled here; other keys fall through to the list's own handling.
                if (keyCode != KeyEvent.KEYCODE_DPAD_LEFT) {
                    return false;
                }
                // Left from the date list moves focus back to the channels while the guide shows.
                if (event.getAction() == 0 && LivePlayerActivity.this.mEpgRela.getVisibility() == View.VISIBLE) {
                    LivePlayerActivity.this.logger.info("onKey hide epg");
                    LivePlayerActivity.this.mRightProgramListView.setFocusable(true);
                    LivePlayerActivity.this.mRightEpgInfo.setFocusable(false);
                    LivePlayerActivity.this.mRightProgramListView.setFocusableInTouchMode(true);
                    LivePlayerActivity.this.mRightProgramListView.requestFocus();
                }
                return true;
            }
        });
        this.mRightEpgInfo.setOnItemClickListener(this.mRightEpgInfoClickListener);
        this.mRightEpgInfo.setOnFocusChangeListener(this.mRightEpgInfoChangeListenerListener);
    }

    /**
     * Click handlers for the touch layout: the menu background closes overlays, the arrows move
     * between the categories and the guide, and the settings bar opens the decoder popup.
     */
    public final void initCommonButton() {
        this.mLayMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LivePlayerActivity.this.setChannelListVisible(false);
                LivePlayerActivity.this.setChannelStateVisible(false);
            }
        });
        this.rlRightarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimeZone.setDefault(TimeZone.getDefault());
                String dStr1 = new SimpleDateFormat("MMM-yyyy").format(Calendar.getInstance().getTime());
                LivePlayerActivity.this.mEpgDateTxt.setText(dStr1);
                LivePlayerActivity.this.mLeftMenuListView.setVisibility(View.GONE);
                LivePlayerActivity.this.rlLeftarrow.setVisibility(View.VISIBLE);
                LivePlayerActivity.this.rlRightarrow.setVisibility(View.GONE);
                LivePlayerActivity.this.mRightEpgDateListView.setVisibility(View.VISIBLE);
                LivePlayerActivity.this.mRightEpgDateListView.setSelection(LivePlayerActivity.this.EPG_DEF_POS);
                LivePlayerActivity.this.mRightEpgDateListViewAdapter.setmSelected(LivePlayerActivity.this.EPG_DEF_POS);
                LivePlayerActivity.this.mRightEpgDateListViewAdapter.notifyDataSetChanged(LivePlayerActivity.this.EPG_DEF_POS);
                if (LivePlayerActivity.this.mCurLiveChannelInfo != null) {
                    try {
                        int alias = Integer.valueOf(LivePlayerActivity.this.mCurLiveChannelInfo.getAlias()).intValue();
                        // The guide is requested only for non-match channels that have one; other
                        // channels keep whatever list was there.
                        if (!LivePlayerActivity.this.mCurLiveChannelInfo.isIsmatch() && LivePlayerActivity.this.mCurLiveChannelInfo.isHasepg()) {
                            LivePlayerActivity.this.scheduleEpgInit(alias);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });
        this.rlLeftarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Left arrow goes back to categories and hides the guide.
                LivePlayerActivity.this.mLeftMenuListView.setVisibility(View.VISIBLE);
                LivePlayerActivity.this.rlLeftarrow.setVisibility(View.GONE);
                LivePlayerActivity.this.rlRightarrow.setVisibility(View.VISIBLE);
                LivePlayerActivity.this.epgHandler.sendEmptyMessage(MSG_EPG_HIDDEN);
            }
        });
        this.linearSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LivePlayerActivity.this.setChannelListVisible(false);
                LivePlayerActivity.this.setChannelStateVisible(false);
                LivePlayerActivity.this.showDecodePopup();
            }
        });
    }

    /**
     * Clears the overlay text and per-attempt counters before a new attempt; prepareToPlay and
     * DecodeEvent call it.
     */
    public final void resetStatusText() {
        this.mTvStreamBuffering.setText(" ");
        this.mTvSpeed.setText(getString(R.string.speed) + "0KBps");
        this.mTvStreamBuf.setText("" + getString(R.string.stream_buf));
        this.mTvPlayerErr.setText("" + getString(R.string.player_err));
        this.mTvStreamErr.setText("" + getString(R.string.stream_err));
        this.mTvStreamStart.setText(" ");
        this.mTvFps.setText("");
        this.mTvOnPrepared = 0;
        this.mResolution = "";
        this.mVideoBuffering = false;
    }

    /**
     * Changes visibility only when it differs, so repeated calls cost nothing.
     */
    public final void setLoadingVisible(boolean open) {
        if (open) {
            if (this.vodLoadAnimView.getVisibility() == View.GONE) {
                this.vodLoadAnimView.setVisibility(View.VISIBLE);
            }
        } else if (this.vodLoadAnimView.getVisibility() == View.VISIBLE) {
            this.vodLoadAnimView.setVisibility(View.GONE);
        }
    }

    /**
     * Retry settings for type 1 (match channels) or 0 (others): the first config entry of that
     * type, or built-in defaults when the config is missing or has no such entry. The result is
     * not null.
     */
    public final ConfigLiveRetry getLiveRetry(int type) {
        Config config = DLService.config;
        ConfigLiveRetry retry = null;
        // Without a loaded config the built-in retries below apply.
        List<ConfigLiveRetry> live_retrys = config != null ? config.getLive_retrys() : null;
        boolean found = false;
        if (live_retrys != null) {
            // When no entry matches, retry holds the last one checked, but found stays false and
            // the defaults replace it.
            int size = live_retrys.size();
            retry = null;
            for (int i = 0; i < size; i++) {
                retry = live_retrys.get(i);
                if (type == retry.getType()) {
                    found = true;
                    break;
                }
            }
        }
        if (!found) {
            // Defaults: 18 retries for type 0 and 30 for type 1, each 10000 ms apart, with no
            // picture.
            if (type != 1) {
                retry = new ConfigLiveRetry();
                retry.setType(0);
                retry.setNumber_of_retries(18);
                retry.setDelay_time(10000);
                retry.setMantenance_pic("");
                retry.setMantenance_url("tvbus://31W8LnJzk26v9GxQxdEDfe7YpDU8LVvVhw4uEPb2fh329KqXt72Cj2PMywZps");
            } else {
                retry = new ConfigLiveRetry();
                retry.setType(1);
                retry.setNumber_of_retries(30);
                retry.setDelay_time(10000);
                retry.setMantenance_pic("");
                retry.setMantenance_url("tvbus://3ZQMvrjT8Cazm3puK9NRDm9kgQ6wxwh7bbqXmF36LgwuPnq82BW4eTLM2Zy7i");
            }
        }
        return retry;
    }

    /**
     * Builds up to four typed digits; a fifth starts over, so 1234 followed by 5 gives 5. Each
     * digit restarts the 3 s wait before the lookup.
     */
    public final void appendNumber(String numberText) {
        String oldNumber = this.mNumberText.getText().toString();
        if (oldNumber != null) {
            if (oldNumber.length() >= 4) {
                this.mNumberText.setText(numberText);
            } else {
                this.mNumberText.setText(this.mNumberText.getText() + numberText);
            }
        }
        this.aPlayerHandler.removeMessages(NUMBER_TO_SWITCH);
        this.aPlayerHandler.sendEmptyMessageDelayed(NUMBER_TO_SWITCH, 3000);
    }

    public final void setTitleText(String text) {
        TextView textView = this.mtvTitle;
        if (textView != null) {
            textView.setText(text);
        }
    }

    public void updateTitle(String text) {
        TextView textView = this.mtvTitle;
        if (textView != null) {
            textView.setText(text);
        }
    }

    /**
     * Guide load failure, with msg holding the alias. The browser panel shows the failed state
     * only for the highlighted channel while the date list has focus or the selection drove the
     * panel; the banner clears when it is the playing channel.
     */
    @Override
    public void showError(String msg) {
        LiveChannel liveChannel = this.now_video;
        LiveChannel liveChannel2 = this.mCurLiveChannelInfo;
        this.logger.info("getEpgOnError:" + msg + " " + this.mCurDate + " now:" + (liveChannel != null ? liveChannel.getAlias() : null) + " cur:" + (liveChannel2 != null ? liveChannel2.getAlias() : null));
        if (this.mListLinearLayout.getVisibility() == View.VISIBLE && (this.mRightEpgDateListView.isFocused() || this.mRightProgramSelectedToChangeEpg)) {
            if (!msg.equals(this.mCurLiveChannelInfo.getAlias())) {
                return;
            }
            this.epgList.clear();
            this.epgListOfOneDay.clear();
            this.mRightEpgAdapter.notifyDataSetChanged();
            this.epgHandler.sendEmptyMessage(MSG_EPG_LOADING_FAILED);
        }
        if (msg.equals(this.now_video.getAlias().trim())) {
            this.now_video_epgList.clear();
            updateEpgInfo();
        }
        // Banner refresh is skipped when the panel was driven by selection.
        if (!this.mRightProgramSelectedToChangeEpg) {
            updateEpgInfo();
        }
    }

    /**
     * Shows or hides the browser. Showing restarts the 15 s auto-hide and, in the TV layout, keeps
     * the category list hidden unless it has focus; hiding also sends MSG_EPG_HIDDEN.
     */
    public final void setChannelListVisible(boolean showListView) {
        if (showListView) {
            if (this.mListLinearLayout.getVisibility() != View.VISIBLE) {
                if (!this.isBox) {
                    this.logger.info("showListView no-TV");
                    this.ll_menu.setVisibility(View.VISIBLE);
                    this.rlRightarrow.setVisibility(View.VISIBLE);
                    this.rlLeftarrow.setVisibility(View.GONE);
                    this.linearSetting.setVisibility(View.VISIBLE);
                    this.mLeftMenuListView.setVisibility(View.VISIBLE);
                } else {
                    this.logger.info("showListView TV");
                    this.ll_menu.setVisibility(View.GONE);
                    this.rlRightarrow.setVisibility(View.VISIBLE);
                    this.rlLeftarrow.setVisibility(View.VISIBLE);
                    this.linearSetting.setVisibility(View.GONE);
                    if (!this.mLeftMenuListView.hasFocus()) {
                        this.mLeftMenuListView.setVisibility(View.GONE);
                    }
                }
                this.mListLinearLayout.setVisibility(View.VISIBLE);
            }
            resetListViewTimeout();
        } else {
            this.ll_menu.setVisibility(View.GONE);
            this.rlRightarrow.setVisibility(View.GONE);
            this.rlLeftarrow.setVisibility(View.GONE);
            this.linearSetting.setVisibility(View.GONE);
            this.mLeftMenuListView.setVisibility(View.GONE);
            this.mListLinearLayout.setVisibility(View.GONE);
            this.epgHandler.sendEmptyMessage(MSG_EPG_HIDDEN);
        }
    }

    /**
     * One dialog is reused with the shared dismiss listener; its data is cleared on each show, and
     * a keyword starts a speech search at once.
     */
    public final void showSearchDialog(String keyWord) {
        if (this.searchChannelDialog == null) {
            this.searchChannelDialog = new SearchChannelDialog(this.mContext, DIALOG_SEARCH_CHANNEL_REQID);
            this.searchChannelDialog.setOnDismissListener(this.onDismissListener);
        }
        this.searchChannelDialog.clearData();
        this.searchChannelDialog.showDialog();
        if (!TextUtils.isEmpty(keyWord)) {
            this.searchChannelDialog.speechSearch(keyWord);
        }
    }

    /**
     * Requests today's guide, as yyyyMMdd of now, after the 200 ms delay in scheduleEpgDate.
     */
    public final void scheduleTodayEpg(int alias) {
        this.todayStr = new SimpleDateFormat("yyyyMMdd").format(new Date());
        scheduleEpgDate(this.todayStr, alias);
    }

    /**
     * Arms the prepared timeout on the worker thread, replacing any pending one; MSG_INIT calls it
     * before each setDataSource.
     */
    public void sendTvBusOnPrepared(long delay) {
        Message msg = this.mWorkHandler.obtainMessage();
        msg.what = MSG_TVBUS_ON_PREPARED;
        this.mWorkHandler.removeMessages(MSG_TVBUS_ON_PREPARED);
        this.mWorkHandler.sendMessageDelayed(msg, delay);
    }

    @Override
    public void addDisposable(io.reactivex.disposables.Disposable disposable) {
        super.addDisposable(disposable);
    }

    /**
     * Turns a date-list index into yyyyMMdd and filters the loaded guide to it. Days are two-digit
     * strings, so a smaller day after today's index means the next month: with the list 30, 31,
     * 01, index 2 raises the month, and December rolls to January of the next year.
     */
    public void selectEpgDate(int dateChg) {
        this.mRightProgramListView.setFocusable(true);
        this.mRightProgramListView.setFocusableInTouchMode(true);
        String dayStr = this.epgDateList.get(dateChg);
        if (dayStr.length() < 2) {
            dayStr = "0" + dayStr;
        }
        this.cDar.setTime(new Date());
        int curYear = this.cDar.get(Calendar.YEAR);
        int curMonth = this.cDar.get(Calendar.MONTH) + 1;
        if (dateChg < this.EPG_DEF_POS && Integer.valueOf(dayStr).intValue() > Integer.valueOf(this.epgDateList.get(this.EPG_DEF_POS)).intValue()) {
            if (--curMonth == 0) {
                curYear--;
                curMonth = 12;
            }
            String monthStr = "" + curMonth;
        }
        if (dateChg > this.EPG_DEF_POS && Integer.valueOf(dayStr).intValue() < Integer.valueOf(this.epgDateList.get(this.EPG_DEF_POS)).intValue()) {
            if (++curMonth == 13) {
                curYear++;
                curMonth = 1;
            }
            String monthStr = "" + curMonth;
        }
        // Month is zero-padded, so month 3 with day 01 ends in 0301.
        this.selectDateStr = curYear + (("" + curMonth).length() < 2 ? "0" + curMonth : "" + curMonth) + dayStr;
        loadEpgOfDate(this.selectDateStr);
    }

    /**
     * Logs request errors only; the guide states are set by the single-argument showError.
     */
    @Override
    public void showError(String msg, ResponseThrowable responseThrowable) {
        this.logger.info(msg + " " + responseThrowable.code + " " + responseThrowable.message);
    }

    /**
     * Opens the upgrade screen only when the URL is non-blank.
     */
    @Override
    public void onUpgrade(Upgrade upgrade) {
        this.logger.info("getUpgradeOnSuccess");
        if (upgrade != null && upgrade.getUrl() != null && upgrade.getUrl().trim().length() > 0) {
            UpgradeActivity.start2(this.mContext, upgrade);
        }
    }

    /**
     * Debounces guide loads: a new call within 200 ms replaces the pending one, so fast scrolling
     * loads only the channel it stops on. It then goes through scheduleTodayEpg and
     * scheduleEpgDate, another 200 ms.
     */
    public void scheduleEpgInit(int alias) {
        Message msg = this.aPlayerHandler.obtainMessage();
        msg.what = MSG_EPG_INIT;
        msg.arg1 = alias;
        this.aPlayerHandler.removeMessages(MSG_EPG_INIT);
        this.aPlayerHandler.sendMessageDelayed(msg, 200);
    }

    /**
     * Settings rows send this event. Clock and speed toggle and are saved as "1" or "0", which
     * onCreate reads back; the other rows open their popups.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SettingsEvent event) {
        this.logger.info("SettingsEvent:" + event.info.getId() + " " + event.info.getDesc() + " " + event.isChanged);
        switch (event.info.getId()) {
            case SettingsInfo.STATUS_BAR:
                this.mShowClock = !this.mShowClock;
                if (this.mShowClock) {
                    StatusBar statusBar = this.mStatusBar;
                    if (statusBar != null) {
                        statusBar.setVisibility(View.VISIBLE);
                        // Showing the clock also shows the banner with it.
                        setChannelStateVisible(true);
                    }
                } else {
                    StatusBar statusBar2 = this.mStatusBar;
                    if (statusBar2 != null) {
                        statusBar2.setVisibility(View.INVISIBLE);
                    }
                }
                SharedPreferencesUtils.setShowClock(this.mContext, this.mShowClock ? "1" : "0");
                return;
            case SettingsInfo.SPEED:
                this.mShowSpeed = !this.mShowSpeed;
                if (this.mShowSpeed) {
                    RelativeLayout relativeLayout = this.mRlError;
                    if (relativeLayout != null) {
                        relativeLayout.setVisibility(View.VISIBLE);
                        setChannelStateVisible(true);
                    }
                } else {
                    RelativeLayout relativeLayout2 = this.mRlError;
                    if (relativeLayout2 != null) {
                        relativeLayout2.setVisibility(View.INVISIBLE);
                    }
                }
                SharedPreferencesUtils.setShowSpeed(this.mContext, this.mShowSpeed ? "1" : "0");
                return;
            case SettingsInfo.DECODE:
                showDecodePopup();
                return;
            case SettingsInfo.EPG_STYLE:
                if (this.mEpgStylePopupWindow == null) {
                    this.mEpgStylePopupWindow = new EpgStylePopupWindow(this.mContext);
                }
                this.mEpgStylePopupWindow.showAtLocation(this.relaMain, 17, 0, 0);
                this.mEpgStylePopupWindow.initData();
                this.mEpgStylePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        LivePlayerActivity.this.logger.info("EpgStylePopupWindow.onDismiss");
                    }
                });
                return;
            case SettingsInfo.SOURCE:
                LiveChannel liveChannel = this.now_video;
                if (liveChannel != null) {
                    // Sources of the playing channel; an empty list shows a toast instead of the
                    // popup.
                    List<ChannelUrlItem> list = ChannelDataManager.getChannelUrls(liveChannel.getAlias(), this.now_video.getUrl());
                    if (list == null || list.size() <= 0) {
                        super.showToast(this.mContext.getString(R.string.play_address_empty));
                        return;
                    }
                    int pathSize = list.size();
                    // ResourcesPopupWindow.mItemSize is a static count shared with the popup. The
                    // popup is rebuilt when the source count changes, and the count is updated
                    // before construction.
                    int itemSize = ResourcesPopupWindow.mItemSize;
                    this.logger.info("ResourcesPopupWindow:" + this.mResourcesPopupWindow + " " + pathSize + itemSize);
                    ResourcesPopupWindow.mItemSize = list.size();
                    if (this.mResourcesPopupWindow == null || pathSize != itemSize) {
                        this.mResourcesPopupWindow = new ResourcesPopupWindow(this.mContext);
                    }
                    this.mResourcesPopupWindow.showAtLocation(this.relaMain, 17, 0, 0);
                    // The popup marks pathPos as the current source; a pick comes back as
                    // ChannelUrlItemEvent.
                    this.mResourcesPopupWindow.initData(list, this.pathPos);
                    this.mResourcesPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            LivePlayerActivity.this.logger.info("ResourcesPopupWindow.onDismiss");
                        }
                    });
                }
                return;
            case SettingsInfo.FEEDBACK:
                showComplaintPopup();
                return;
            default:
                return;
        }
    }

    /**
     * Shows the first ad as scrolling text padded with the view's empty text on both sides.
     * Durations under 30000 are raised to 30000, and the loop count picks the scroll mode; empty
     * ad text hides the view.
     */
    @Override
    public void showAdvs(List<AdvInfo> data) {
        this.logger.info("getAdListOnSuccess");
        if (data != null && data.size() > 0) {
            AdvInfo advInfo = data.get(0);
            String advertising = advInfo.getAdvertising();
            this.logger.info(" " + advInfo.getDuration() + " " + advInfo.getLoop() + " " + advInfo.getAdvertising());
            this.marqueeTextView.stopScroll();
            if (TextUtils.isEmpty(advertising)) {
                this.marqueeTextView.setText("");
                this.marqueeTextView.setVisibility(View.INVISIBLE);
                return;
            }
            this.marqueeTextView.setText(this.marqueeTextView.getEmptyText() + advertising + this.marqueeTextView.getEmptyText());
            this.marqueeTextView.setVisibility(View.VISIBLE);
            if (advInfo.getDuration() < 30000) {
                this.marqueeTextView.setRndDuration(30000);
            } else {
                this.marqueeTextView.setRndDuration(advInfo.getDuration());
            }
            if (advInfo.getLoop() <= 0) {
                this.marqueeTextView.setScrollMode(100);
            } else if (advInfo.getLoop() == 1) {
                this.marqueeTextView.setScrollMode(101);
            } else {
                this.marqueeTextView.setScrollMode(103, advInfo.getLoop());
            }
            this.marqueeTextView.setScrollFirstDelay(0);
            this.marqueeTextView.startScroll();
        }
    }

    /**
     * Queues a retry MSG_INIT after delay with arg1 = 1, which keeps retries and the maintenance
     * state. It first cancels the auto-switch check, and the status line shows buffer, prepared
     * count and retries, e.g. 3.1.4.
     */
    public void retryPlay(long delay) {
        LiveChannel liveChannel = this.now_video;
        if (liveChannel != null) {
            List<ChannelUrlItem> list = ChannelDataManager.getChannelUrls(liveChannel.getAlias(), this.now_video.getUrl());
            if (list != null && list.size() > 0) {
                cancelAutoSwitchResource();
                Message msg = this.mWorkHandler.obtainMessage();
                msg.what = MSG_INIT;
                msg.arg1 = 1;
                this.mWorkHandler.removeMessages(MSG_INIT);
                this.mWorkHandler.sendMessageDelayed(msg, delay);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TextView textView = LivePlayerActivity.this.mTvStreamBuf;
                        if (textView != null) {
                            textView.setText(LivePlayerActivity.this.getString(R.string.stream_buf) + LivePlayerActivity.this.mBuffer + "." + LivePlayerActivity.this.mTvOnPrepared + "." + LivePlayerActivity.this.retries);
                        }
                    }
                });
            } else {
                super.showToast(this.mContext.getString(R.string.play_address_empty));
            }
        }
    }

    /**
     * Removes a pending P2P status request; MSG_INIT calls it at the start of each attempt.
     */
    public void cancelP2pStatus() {
        Handler handler = this.mWorkHandler;
        if (handler != null) {
            handler.obtainMessage().what = MSG_GET_P2PSTATUS;
            this.mWorkHandler.removeMessages(MSG_GET_P2PSTATUS);
        }
    }

    /**
     * Switches the browser to another category; the position already shown does nothing. A
     * category with a password other than "0" shows an empty list while isNeedPwd is set.
     */
    public void selectClassify(int pos) {
        if (this.mSelectCurrentClassifyPos != pos) {
            this.mSelectCurrentClassifyPos = pos;
            this.mLeftMenuAdapter.setSelectedPosition(pos);
            LiveCategory category = this.classifyList.get(pos);
            setChannelListVisible(true);
            try {
                this.mTitle = category.getClassify();
                setTitleText(this.mTitle);
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.rightProList.clear();
            if (this.isNeedPwd && !TextUtils.isEmpty(category.getPwd()) && !"0".equals(category.getPwd())) {
                this.mRightProgramAdapter.notifyDataSetChanged();
            } else {
                this.rightProList.addAll(ChannelDataManager.getChannelsByClassify(pos));
                // The playing channel's order is passed so its row can be marked, and the list
                // starts at the top.
                this.mRightProgramAdapter.notifyDataSetChanged(this.now_video.getOrder());
                this.mRightProgramListView.setSelection(0);
            }
        }
    }

    /**
     * Shows the banner for now_video and hides it again after 15 s, or hides it at once. Opening
     * clears the banner's guide and requests it again, so the programme fields stay blank until
     * showEpg arrives.
     */
    public final void setChannelStateVisible(boolean open) {
        if (open) {
            if (this.now_video != null) {
                try {
                    this.now_video_epgList.clear();
                    int alias = Integer.valueOf(this.now_video.getAlias()).intValue();
                    if (!this.now_video.isIsmatch() && this.now_video.isHasepg()) {
                        scheduleEpgInit(alias);
                    }
                } catch (Exception e) {
                }
            }
            updateEpgInfo();
            LiveChannel liveChannel = this.now_video;
            if (liveChannel != null) {
                this.mChannelOrder.setText(liveChannel.getOrder());
                updateChannelName();
            }
            this.mChannelStateLinear.setVisibility(View.VISIBLE);
            this.mRlError.setVisibility(View.VISIBLE);
            this.aPlayerHandler.removeMessages(HIDE_CHANNEL_STATE);
            this.aPlayerHandler.sendEmptyMessageDelayed(HIDE_CHANNEL_STATE, TIME_OUT);
        } else {
            this.aPlayerHandler.removeMessages(HIDE_CHANNEL_STATE);
            this.mChannelStateLinear.setVisibility(View.GONE);
            // With the banner gone, the speed panel stays visible only when speed display is on.
            if (this.mShowSpeed) {
                this.mRlError.setVisibility(View.VISIBLE);
            } else {
                this.mRlError.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Hides the no-channel text after 2 s, replacing a pending hide.
     */
    public void scheduleNumberSwitchNoChannel() {
        this.aPlayerHandler.removeMessages(NUMBER_TO_SWITCH_NOCHANNEL);
        this.aPlayerHandler.sendEmptyMessageDelayed(NUMBER_TO_SWITCH_NOCHANNEL, 2000);
    }

    /**
     * Moves now_video up or down in the playing category, wrapping: with 5 channels, next from 4
     * gives 0 and previous from 0 gives 4. Does nothing while the browser is open, and plays 1 s
     * later unless onKeyUp starts it first.
     */
    public final void switchChannel(boolean next) {
        try {
            if (this.mListLinearLayout.getVisibility() == View.VISIBLE || this.now_video == null) {
                return;
            }
            this.rightProList.clear();
            // Refilled from the playing category so the step follows that list, not the one last
            // browsed.
            this.rightProList.addAll(ChannelDataManager.getChannelsByClassify(this.mCurrentClassifyPos));
            if (this.rightProList != null) {
                if (next) {
                    if (this.mCurrentChannelPos + 1 < this.rightProList.size()) {
                        this.mCurrentChannelPos++;
                    } else {
                        this.mCurrentChannelPos = 0;
                    }
                } else if (this.mCurrentChannelPos - 1 >= 0) {
                    this.mCurrentChannelPos--;
                } else {
                    this.mCurrentChannelPos = this.rightProList.size() - 1;
                }
                this.now_video = this.rightProList.get(this.mCurrentChannelPos);
                try {
                    int alias = Integer.valueOf(this.now_video.getAlias()).intValue();
                    if (!this.now_video.isIsmatch() && this.now_video.isHasepg()) {
                        scheduleEpgInit(alias);
                    }
                } catch (Exception e) {
                }
            }
            this.pathPos = 0;
            this.logger.info(" ClassifyPos:" + this.mCurrentClassifyPos + " ChannelPos:" + this.mCurrentChannelPos + " size:" + this.rightProList.size());
            setChannelStateVisible(true);
            this.aPlayerHandler.removeMessages(SWITCH_CHAN_CHANNEL);
            this.aPlayerHandler.sendEmptyMessageDelayed(SWITCH_CHAN_CHANNEL, 1000);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Guide load start, with msg holding the alias. With the browser open on the guide, the list
     * shows loading and is cleared for the highlighted channel; the banner clears for the playing
     * channel.
     */
    @Override
    public void showNotice(String msg) {
        LiveChannel liveChannel = this.now_video;
        LiveChannel liveChannel2 = this.mCurLiveChannelInfo;
        this.logger.info("getEpgStart:" + msg + " " + this.mCurDate + " now:" + (liveChannel != null ? liveChannel.getAlias() : null) + " cur:" + (liveChannel2 != null ? liveChannel2.getAlias() : null));
        if (this.mListLinearLayout.getVisibility() == View.VISIBLE && this.mRightEpgDateListView.getVisibility() == View.VISIBLE) {
            if (msg.equals(this.mCurLiveChannelInfo.getAlias())) {
                this.epgList.clear();
                this.epgListOfOneDay.clear();
                this.mRightEpgAdapter.notifyDataSetChanged();
            }
            // Focus moves to the date list only when the load was not started by moving the
            // channel selection.
            if (!this.mRightProgramSelectedToChangeEpg) {
                this.mRightEpgDateListView.requestFocus();
            }
            this.mTvEpg1.setText(R.string.loading);
            this.epgHandler.sendEmptyMessage(MSG_EPG_LOADING);
        }
        if (msg.equals(this.now_video.getAlias().trim())) {
            this.now_video_epgList.clear();
            updateEpgInfo();
        }
    }

    /**
     * Filters already loaded guide entries to curDate without a new request; does nothing while
     * none are loaded. Today highlights the running entry, other days none.
     */
    public void loadEpgOfDate(String curDate) {
        List<EpgItem> list = this.epgList;
        if (list != null && list.size() > 0) {
            this.mCurDate = curDate;
            this.epgListOfOneDay.clear();
            int pos = 0;
            int count = 0;
            for (int i = 0; i < this.epgList.size(); i++) {
                EpgItem epgItem = this.epgList.get(i);
                if (epgItem.getTime().trim().contains(this.mCurDate)) {
                    this.epgListOfOneDay.add(epgItem);
                    String[] timeArray = epgItem.getTime().split("-");
                    if (timeArray != null && timeArray.length > 2) {
                        long ftime = Long.valueOf(timeArray[0]).longValue();
                        long etime = Long.valueOf(timeArray[2]).longValue();
                        if (ftime <= this.currentTime && etime >= this.currentTime) {
                            pos = count;
                        }
                    }
                    count++;
                }
            }
            if (this.mRightEpgDateListView.getSelectedItemPosition() != this.EPG_DEF_POS && this.mRightEpgDateListViewAdapter.getmSelected() != this.EPG_DEF_POS) {
                this.mRightEpgInfo.setSelection(0);
                this.mRightEpgAdapter.setData(this.epgListOfOneDay, -1);
            } else {
                this.mRightEpgInfo.setSelection(pos);
                this.mRightEpgAdapter.setData(this.epgListOfOneDay, pos);
            }
        }
    }

    /**
     * Saves style 0 or 1 as a string; any other id saves nothing, but the toast still shows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EpgStyleEvent event) {
        this.logger.info("EpgStyleEvent:" + event.info.getId() + " " + event.info.getDesc() + " " + event.isChanged);
        int styleId = event.info.getId();
        if (styleId != 0) {
            if (styleId == 1) {
                SharedPreferencesUtils.setEpgStyle(this.mContext, "1");
            }
        } else {
            SharedPreferencesUtils.setEpgStyle(this.mContext, "0");
        }
        Toast.makeText(this.mContext, R.string.epg_style_switch, Toast.LENGTH_SHORT).show();
    }

    /**
     * Guide result for an alias. The browser list takes it only for the highlighted channel while
     * the panel shows, and the banner takes it only for the playing channel, so late results for a
     * channel scrolled past are dropped.
     */
    @Override
    public void showEpg(List<EpgItem> data, String alias) {
        LiveChannel liveChannel = this.now_video;
        LiveChannel liveChannel2 = this.mCurLiveChannelInfo;
        this.logger.info("getEpgOnSuccess:" + alias + " " + this.mCurDate + " now:" + (liveChannel != null ? liveChannel.getAlias() : null) + " cur:" + (liveChannel2 != null ? liveChannel2.getAlias() : null) + " size:" + (data != null ? Integer.valueOf(data.size()) : null));
        if (data != null) {
            if (this.mListLinearLayout.getVisibility() == View.VISIBLE && (this.mRightEpgDateListView.getVisibility() == View.VISIBLE || this.mRightProgramSelectedToChangeEpg)) {
                LiveChannel liveChannel3 = this.mCurLiveChannelInfo;
                if (liveChannel3 == null || !alias.equals(liveChannel3.getAlias())) {
                    return;
                }
                this.epgList.clear();
                this.epgList.addAll(data);
                // An empty result shows the empty-text message in place of the list.
                if (data.isEmpty()) {
                    this.epgListOfOneDay.clear();
                    this.mRightEpgAdapter.notifyDataSetChanged();
                    this.mTvEpg1.setText(R.string.result_is_empty);
                    this.mTvEpg1.setVisibility(View.VISIBLE);
                } else {
                    this.epgHandler.sendEmptyMessage(MSG_EPG_SHOW);
                }
            }
            if (alias.equals(this.now_video.getAlias().trim())) {
                this.now_video_epgList.clear();
                this.now_video_epgList.addAll(data);
                updateEpgInfo();
            }
        } else {
            // A null result empties the browser list for the highlighted channel and clears the
            // banner for the playing one.
            this.logger.info("getEpgOnSuccess:" + alias + " LIST NULL");
            if (this.mListLinearLayout.getVisibility() == View.VISIBLE && (this.mRightEpgDateListView.getVisibility() == View.VISIBLE || this.mRightProgramSelectedToChangeEpg)) {
                if (!alias.equals(this.mCurLiveChannelInfo.getAlias())) {
                    return;
                }
                this.mTvEpg1.setText(R.string.result_is_empty);
                this.mTvEpg1.setVisibility(View.VISIBLE);
                this.epgList.clear();
                this.epgListOfOneDay.clear();
                this.mRightEpgAdapter.notifyDataSetChanged();
            }
            if (alias.equals(this.now_video.getAlias().trim())) {
                this.now_video_epgList.clear();
                updateEpgInfo();
            }
        }
        if (!this.mRightProgramSelectedToChangeEpg) {
            updateEpgInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ComplaintRetInfoEvent event) {
        this.logger.info("ComplaintRetInfoEvent:" + event.desc);
        Toast.makeText(this.mContext, event.desc, Toast.LENGTH_SHORT).show();
    }

    /**
     * Source picked in the resources popup: now_video replays from that index.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChannelUrlItemEvent event) {
        this.logger.info("ChannelUrlItemEvent:" + event.channelUrlItem.getPath() + " " + event.pathPos + " " + event.isChanged);
        this.pathPos = event.pathPos;
        prepareToPlay();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChannelNameEvent event) {
        this.logger.info("ChannelNameEvent:" + event.getChannelname());
        handleChannelName(event);
    }

    /**
     * 268435456 is FLAG_ACTIVITY_NEW_TASK, needed when context is not an activity. Positions of -1
     * make onCreate use saved ones.
     */
    public static void launch(Context context, int classifyPos, int channelyPos) {
        Intent intent = new Intent(context, LivePlayerActivity.class);
        intent.setFlags(268435456);
        intent.putExtra("classifyPos", classifyPos);
        intent.putExtra("channelyPos", channelyPos);
        context.startActivity(intent);
    }

    /**
     * Searches category 0 for an order string and, on a hit, points the current positions there,
     * reloading rightProList when another category was current. Returns null when nothing matches.
     */
    public LiveChannel findChannelByOrder(String order) {
        List<LiveChannel> list = this.liveProList;
        LiveChannel channel = null;
        if (list != null && list.size() > 0) {
            for (int i = 0; i < this.liveProList.size(); i++) {
                if (this.liveProList.get(i).getOrder().equals(order)) {
                    channel = this.liveProList.get(i);
                    this.mCurrentChannelPos = i;
                    if (this.mCurrentClassifyPos != 0) {
                        this.mCurrentClassifyPos = 0;
                        this.rightProList.clear();
                        this.rightProList.addAll(ChannelDataManager.getChannelsByClassify(this.mCurrentClassifyPos));
                    }
                    return channel;
                }
            }
            return channel;
        }
        return channel;
    }

    /**
     * Loads the whole guide file for alias from baseUrl plus pic/epg/alias.json, e.g. alias 42
     * gives pic/epg/42.json. Results come back through showNotice, showEpg and showError with the
     * alias as a string.
     */
    public void requestEpg(String curDate, int alias) {
        this.logger.info(" ClassifyPos:" + this.mCurrentClassifyPos + " ChannelPos:" + this.mCurrentChannelPos + " CurrentClassifyPos:" + this.mSelectCurrentClassifyPos + " CurrentChannelPos:" + this.mSelectCurrentChannelPos + " size:" + this.rightProList.size() + " alias:" + alias + " date:" + curDate);
        this.mCurDate = curDate;
        LiveChannel liveChannel = this.mCurLiveChannelInfo;
        if (liveChannel != null) {
            String dname = liveChannel.getDname();
            this.mEpgMenuTitle.setText(dname.trim());
        }
        if (TextUtils.isEmpty("" + alias)) {
            this.epgList.clear();
            this.epgListOfOneDay.clear();
            if (this.mListLinearLayout.getVisibility() == View.VISIBLE && this.mRightProgramListView.isFocused() && this.mEpgRela.getVisibility() != View.VISIBLE) {
                this.epgHandler.sendEmptyMessage(MSG_EPG_LOADING_FAILED);
            }
            if (TextUtils.isEmpty(this.now_video.getAlias())) {
                this.now_video_epgList.clear();
                updateEpgInfo();
            }
        } else {
            String url = ChannelDataManager.baseUrl + "pic/epg/" + alias + ".json";
            this.mLivePlayerPresenter.loadEpg(url, "" + alias);
        }
    }

    /**
     * Sending through aPlayerHandler makes it the message's target, so its MSG_EPG_INIT_DATE case
     * runs requestEpg. A pending request is dropped, so only the last call within 200 ms is
     * fetched.
     */
    public void scheduleEpgDate(String curDate, int alias) {
        Message msg = this.epgHandler.obtainMessage();
        msg.what = MSG_EPG_INIT_DATE;
        msg.obj = curDate;
        msg.arg1 = alias;
        this.aPlayerHandler.removeMessages(MSG_EPG_INIT_DATE);
        this.aPlayerHandler.sendMessageDelayed(msg, 200);
    }

    /**
     * Closes the browser and every popup, each in its own try so one failed dismiss does not stop
     * the rest, then opens the search dialog searching that name.
     */
    public final void handleChannelName(ChannelNameEvent event) {
        if (event != null && !TextUtils.isEmpty(event.getChannelname())) {
            setChannelListVisible(false);
            try {
                if (this.mResourcesPopupWindow != null) {
                    this.mResourcesPopupWindow.dismiss();
                }
            } catch (Exception e) {
            }
            try {
                if (this.mDecodePopupWindow != null) {
                    this.mDecodePopupWindow.dismiss();
                }
            } catch (Exception e) {
            }
            try {
                if (this.mComplaintPopupWindow != null) {
                    this.mComplaintPopupWindow.dismiss();
                }
            } catch (Exception e) {
            }
            try {
                if (this.mTimeZonePopupWindow != null) {
                    this.mTimeZonePopupWindow.dismiss();
                }
            } catch (Exception e) {
            }
            try {
                if (this.mSettingsPopupWindow != null) {
                    this.mSettingsPopupWindow.dismiss();
                }
            } catch (Exception e) {
            }
            try {
                if (this.mEpgStylePopupWindow != null) {
                    this.mEpgStylePopupWindow.dismiss();
                }
            } catch (Exception e) {
            }
            showSearchDialog(event.getChannelname());
        }
    }

    /**
     * Keeps [previous, current]: a channel with a new order drops entry 0 and is appended, e.g.
     * [A, B] playing C gives [B, C]; replaying B leaves the list unchanged.
     */
    public final void recordSwitchChannel(LiveChannel channel) {
        if (channel != null) {
            this.logger.info("" + this.mSwitchLiveChannels.get(0).toString());
            this.logger.info("" + this.mSwitchLiveChannels.get(1).toString());
            if (!this.mSwitchLiveChannels.get(1).getOrder().equals(channel.getOrder())) {
                this.mSwitchLiveChannels.remove(0);
                this.mSwitchLiveChannels.add(channel);
                this.logger.info("+" + this.mSwitchLiveChannels.get(0).toString());
                this.logger.info("+" + this.mSwitchLiveChannels.get(1).toString());
            }
        }
    }

    /**
     * Shows the maintenance view after 1000 ms or hides it after 10 ms, replacing any pending
     * change; the retry settings travel in msg.obj.
     */
    public void scheduleMantenance(boolean shown, ConfigLiveRetry retry) {
        Handler handler = this.aPlayerHandler;
        if (handler != null) {
            handler.removeMessages(SHOW_MANTENANCE);
            Message msg = this.aPlayerHandler.obtainMessage();
            msg.what = SHOW_MANTENANCE;
            msg.obj = retry;
            msg.arg1 = shown ? 1 : 0;
            this.aPlayerHandler.sendMessageDelayed(msg, shown ? 1000L : 10L);
        }
    }

    /**
     * Loads the configured maintenance picture with Glide, with a match or normal placeholder. For
     * non-http URLs the status line shows buffer, prepared count and retries; for http it is
     * cleared.
     */
    public void showMantenanceView(int isMatch, boolean isShow, ConfigLiveRetry configLiveRetry) {
        this.logger.info("showMantenanceView:" + isMatch + " " + isShow + " " + configLiveRetry);
        ImageView imageView = this.mIvMantenance;
        if (imageView != null) {
            if (isShow) {
                imageView.setVisibility(View.VISIBLE);
                if (isMatch != 1) {
                    ((RequestBuilder) Glide.with(this.mContext).load(configLiveRetry.getMantenance_pic()).placeholder(R.drawable.mantenance_normal)).into(this.mIvMantenance);
                } else {
                    ((RequestBuilder) Glide.with(this.mContext).load(configLiveRetry.getMantenance_pic()).placeholder(R.drawable.mantenance_match)).into(this.mIvMantenance);
                }
                String str = this.mPlayUrl;
                if (str != null && str.startsWith("http")) {
                    TextView textView2 = this.mTvStreamBuf;
                    if (textView2 != null) {
                        textView2.setText("");
                    }
                } else {
                    TextView textView = this.mTvStreamBuf;
                    if (textView != null) {
                        textView.setText(getString(R.string.stream_buf) + this.mBuffer + "." + this.mTvOnPrepared + "." + this.retries);
                    }
                }
            } else {
                imageView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    /**
     * Runs on mWorkThread so player setup, start, pause and release stay off the UI thread. The
     * timeout computed at the top of handleMessage starts at TVBUS_ON_PREPARED_TIMEOUT.
     */
    class WorkHandler extends Handler {
        public WorkHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            LivePlayerActivity.this.logger.debug(" mWorkHandler msg.what=" + msg.what + " " + msg.arg1);
            long tvbus_on_prepared_timeout = TVBUS_ON_PREPARED_TIMEOUT;
            switch (msg.what) {
                // Resets per-attempt P2P counters, picks the URL for pathPos, applies the override
                // file, arms the prepared timeout and hands the URL to VideoView.
                case MSG_INIT: {
                    LivePlayerActivity.this.mBeginTime = System.currentTimeMillis();
                    LivePlayerActivity.this.mP2pStatus = "";
                    LivePlayerActivity.this.mP2pDownloadSpeed = 0;
                    LivePlayerActivity.this.mP2pDownload = 0;
                    LivePlayerActivity.this.mP2pDownload_p2p = 0;
                    LivePlayerActivity.this.mP2pUpload = 0;
                    LivePlayerActivity.this.mP2pPeerSize = 0;
                    LivePlayerActivity.this.mGetP2pStatusLoop = 0;
                    if (LivePlayerActivity.this.mUploadLiveShare != null) {
                        LivePlayerActivity.this.mUploadLiveShare.cleanData();
                    }
                    LivePlayerActivity.this.cancelP2pStatus();
                    // A channel without sources stops here with a toast, before retries or the
                    // history change.
                    if (LivePlayerActivity.this.now_video == null) {
                        return;
                    }
                    List<ChannelUrlItem> currentChannelUrlItems = ChannelDataManager.getChannelUrls(LivePlayerActivity.this.now_video.getAlias(), LivePlayerActivity.this.now_video.getUrl());
                    if (currentChannelUrlItems == null || currentChannelUrlItems.size() <= 0) {
                        LivePlayerActivity.super.showToast(LivePlayerActivity.this.mContext.getString(R.string.play_address_empty));
                        return;
                    }
                    int isMatch = LivePlayerActivity.this.now_video.isIsmatch() ? 1 : 0;
                    // arg1 of 1 marks a retry from retryPlay; any other start resets retries and
                    // hides maintenance.
                    if (1 != msg.arg1) {
                        LivePlayerActivity.this.retries = 1;
                        LivePlayerActivity.this.scheduleMantenance(false, null);
                    }
                    String mantenanceUrl;
                    String sourceName;
                    // A pathPos past the last source plays the maintenance URL for the channel
                    // type.
                    if (LivePlayerActivity.this.pathPos >= currentChannelUrlItems.size()) {
                        mantenanceUrl = LivePlayerActivity.this.getLiveRetry(isMatch).getMantenance_url();
                        sourceName = "Mantenance";
                    } else {
                        mantenanceUrl = currentChannelUrlItems.get(LivePlayerActivity.this.pathPos).getPath();
                        sourceName = currentChannelUrlItems.get(LivePlayerActivity.this.pathPos).getName();
                    }
                    LivePlayerActivity.this.logger.debug("toPlay:" + LivePlayerActivity.this.now_video.getOrder() + "/" + LivePlayerActivity.this.now_video.getAlias() + " " + sourceName + "--" + isMatch + "--" + mantenanceUrl);
                    if (TextUtils.isEmpty(mantenanceUrl)) {
                        Toast.makeText(LivePlayerActivity.this.mContext, R.string.play_address_empty, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // First play fills the history with now_video twice so media next and previous
                    // have two entries.
                    if (LivePlayerActivity.this.mSwitchLiveChannels == null) {
                        LivePlayerActivity.this.mSwitchLiveChannels = new ArrayList<>(2);
                        LivePlayerActivity.this.mSwitchLiveChannels.add(LivePlayerActivity.this.now_video);
                        LivePlayerActivity.this.mSwitchLiveChannels.add(LivePlayerActivity.this.now_video);
                    } else {
                        LivePlayerActivity.this.recordSwitchChannel(LivePlayerActivity.this.now_video);
                    }
                    // a local override URL may be placed in Downloads/tvplayurl
                    if (LivePlayerActivity.this.mTvplayurl == null) {
                        File obfVideoFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/tvplayurl");
                        if (obfVideoFile.isFile() && obfVideoFile.exists()) {
                            try {
                                BufferedReader br = new BufferedReader(new FileReader(obfVideoFile));
                                String obfVideoUrl = br.readLine();
                                br.close();
                                LivePlayerActivity.this.mTvplayurl = obfVideoUrl.trim();
                            } catch (Exception e) {
                                LivePlayerActivity.this.mTvplayurl = "1";
                            }
                        } else {
                            LivePlayerActivity.this.mTvplayurl = "1";
                        }
                    }
                    // A usable override URL replaces the chosen source for every channel.
                    if (!TextUtils.isEmpty(LivePlayerActivity.this.mTvplayurl) && !"1".equals(LivePlayerActivity.this.mTvplayurl)) {
                        mantenanceUrl = LivePlayerActivity.this.mTvplayurl;
                    }
                    try {
                        Config config = DLService.config;
                        // tvbus_prepared is in seconds; a missing config or buffer section throws
                        // and keeps the default.
                        if (config.getBuff().getTvbus_prepared() > 0) {
                            tvbus_on_prepared_timeout = config.getBuff().getTvbus_prepared() * 1000;
                        }
                    } catch (Exception e2) {
                    }
                    LivePlayerActivity.this.logger.info("tvbus_on_prepared:" + tvbus_on_prepared_timeout);
                    LivePlayerActivity.this.sendTvBusOnPrepared(tvbus_on_prepared_timeout);
                    // Set before setDataSource so buffering records and the maintenance view see
                    // the URL being opened.
                    LivePlayerActivity.this.mPlayUrl = mantenanceUrl;
                    LivePlayerActivity.this.mVideoView.setDataSource(LivePlayerActivity.this.mDecodeInfo.getPlayerType(), LivePlayerActivity.this.mDecodeInfo.getDecodeType(), mantenanceUrl, 0);
                    // Positions are saved as soon as a source is handed to the player.
                    LivePlayerActivity.this.saveHistory();
                    break;
                }
                case MSG_START:
                case MSG_ON_RESUME:
                    if (LivePlayerActivity.this.mVideoView != null) {
                        LivePlayerActivity.this.mVideoView.start();
                    }
                    break;
                case MSG_PAUSE:
                case MSG_ON_PAUSE:
                    if (LivePlayerActivity.this.mVideoView != null) {
                        LivePlayerActivity.this.mVideoView.pause();
                    }
                    break;
                // Stop releases the player and destroy then tears down VideoView; exitApp sends
                // them in that order.
                case MSG_ON_STOP:
                    if (LivePlayerActivity.this.mVideoView != null) {
                        LivePlayerActivity.this.mVideoView.release();
                    }
                    break;
                case MSG_ON_DESTROY:
                    if (LivePlayerActivity.this.mVideoView != null) {
                        LivePlayerActivity.this.mVideoView.onDestroy(false, true);
                    }
                    break;
                // Switches player and decoder on the existing VideoView, timing from now.
                case MSG_SWICH_DECODE:
                    LivePlayerActivity.this.mBeginTime = System.currentTimeMillis();
                    if (LivePlayerActivity.this.mVideoView != null) {
                        LivePlayerActivity.this.mVideoView.switchPlayer(LivePlayerActivity.this.mDecodeInfo.getPlayerType(), LivePlayerActivity.this.mDecodeInfo.getDecodeType());
                    }
                    break;
                // Reposts itself every second while mShowFPS is set.
                case MSG_PRINT_FPS:
                    if (LivePlayerActivity.this.mShowFPS) {
                        LivePlayerActivity.this.logPlayerStats(LivePlayerActivity.this.mIjkMediaPlayer);
                        if (LivePlayerActivity.this.mWorkHandler != null) {
                            LivePlayerActivity.this.mWorkHandler.sendEmptyMessageDelayed(MSG_PRINT_FPS, 1000);
                        }
                    }
                    break;
                // Prepared timeout after MSG_INIT: if exactly one prepared signal arrived, the
                // wait is recorded as buffering of the full timeout length, stamped with
                // mBeginTime.
                case MSG_TVBUS_ON_PREPARED:
                    try {
                        Config config2 = DLService.config;
                        if (config2.getBuff().getTvbus_prepared() > 0) {
                            tvbus_on_prepared_timeout = config2.getBuff().getTvbus_prepared() * 1000;
                        }
                    } catch (Exception e3) {
                    }
                    LivePlayerActivity.this.logger.info("tvbus_on_prepared:" + tvbus_on_prepared_timeout + " " + LivePlayerActivity.this.mTvOnPrepared);
                    if (1 == LivePlayerActivity.this.mTvOnPrepared) {
                        LivePlayerActivity.this.saveBuffering(tvbus_on_prepared_timeout, LivePlayerActivity.this.mBeginTime, Buffering.TVBUS_ON_PREPARED);
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Plays the channel picked in the search dialog, treating its order as a 1-based index in
     * category 0: order 12 gives channel position 11.
     */
    private class MyDialogDismissListener implements DialogInterface.OnDismissListener {
        private MyDialogDismissListener() {
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            if (dialog == null) {
                return;
            }
            BaseDialog baseDialog = (BaseDialog) dialog;
            LivePlayerActivity.this.logger.debug("getRequestId:" + baseDialog.getRequestId());
            switch (baseDialog.getRequestId()) {
                case DIALOG_SEARCH_CHANNEL_REQID: {
                    SearchChannelDialog mSearchChannelDialog = (SearchChannelDialog) dialog;
                    if (mSearchChannelDialog.getLiveProgram() != null) {
                        LivePlayerActivity.this.now_video = mSearchChannelDialog.getLiveProgram();
                        LivePlayerActivity.this.mCurrentChannelPos = Integer.valueOf(LivePlayerActivity.this.now_video.getOrder()).intValue() - 1;
                        LivePlayerActivity.this.mCurrentClassifyPos = 0;
                        LivePlayerActivity.this.pathPos = 0;
                        LivePlayerActivity.this.prepareToPlay();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    // Static accessors for the $N listeners and LivePlayerHandler; each does what the inline code it replaced did.
    public static Logger getLogger(LivePlayerActivity a) { return a.logger; }
    /**
     * Sets mOnPrepared, which gates play and pause.
     */
    public static void setLoadingVisible(LivePlayerActivity a, boolean prepared) { a.mOnPrepared = prepared; }
    public static long getStartMillis(LivePlayerActivity a) { return a.mBeginTime; }
    /**
     * Cancels the auto-switch check and the prepared timeout.
     */
    public static void resetStartMillis(LivePlayerActivity a) { a.stopAutoSwitch(); a.cancelTvBusOnPrepared(); }
    public static void recordBuffering(LivePlayerActivity a, long usedMs, long utcTime, Buffering type) { a.saveBuffering(usedMs, utcTime, type); }
    /**
     * Sets isPlayed, the same as setPlaybackStarted.
     */
    public static void setChannelStateVisible(LivePlayerActivity a, boolean played) { a.isPlayed = played; }
    public static void setPlaybackStarted(LivePlayerActivity a, boolean played) { a.isPlayed = played; }
    public static void setPlayerState(LivePlayerActivity a, int retries) { a.retries = retries; }
    /**
     * Stores the player read by the stats overlay; nothing is drawn here.
     */
    public static void logPlayerStats(LivePlayerActivity a, IjkMediaPlayer player) { a.mIjkMediaPlayer = player; }
    public static Handler getPlayerHandler(LivePlayerActivity a) { return a.mWorkHandler; }
    public static void scheduleMantenance(LivePlayerActivity a, boolean shown, ConfigLiveRetry retry) { a.scheduleMantenance(shown, retry); }
    /**
     * Stores buffer text in mBuffer.
     */
    public static void setTitleText(LivePlayerActivity a, String buffer) { a.mBuffer = buffer; }
    public static String getCurrentUrl(LivePlayerActivity a) { return a.mPlayUrl; }
    public static String getBufferCount(LivePlayerActivity a) { return a.mBuffer; }
    public static int getPrepareCount(LivePlayerActivity a) { return a.mTvOnPrepared; }
    public static int getRetries(LivePlayerActivity a) { return a.retries; }
    public static TvBusInfo getTvBusInfo(LivePlayerActivity a) { return a.mTvBusInfo; }
    public static void setTvBusInfo(LivePlayerActivity a, TvBusInfo info) { a.mTvBusInfo = info; }
    /**
     * Returns mP2pStatus.
     */
    public static String getTvBusHost(LivePlayerActivity a) { return a.mP2pStatus; }
    public static boolean isTvBusReady(LivePlayerActivity a) { return a.mOnPrepared; }
    public static Gson getGson(LivePlayerActivity a) { return a.mGson; }
    /**
     * Returns mShowFPS.
     */
    public static boolean isForeground(LivePlayerActivity a) { return a.mShowFPS; }
    /**
     * Counts one prepared signal for MSG_TVBUS_ON_PREPARED.
     */
    public static void onHlsOpened(LivePlayerActivity a) { a.mTvOnPrepared++; }
    public static void triggerFallback(LivePlayerActivity a) { a.switchResourceNow(); }
    public static void markSpeedOk(LivePlayerActivity a) { a.cancelAutoSwitchByDl(); }
    public static void setVideoSizeText(LivePlayerActivity a, String size) { a.mResolution = size; }
    public static void setErrorState(LivePlayerActivity a, boolean error) { a.mOnError = error; }
    public static LiveChannel getCurrentChannel(LivePlayerActivity a) { return a.now_video; }
    public static ConfigLiveRetry getLiveRetryConfig(LivePlayerActivity a, int type) { return a.getLiveRetry(type); }
    public static VideoView getVideoPlayer(LivePlayerActivity a) { return a.mVideoView; }
    public static void scheduleRetryDelay(LivePlayerActivity a, long delay) { a.retryPlay(delay); }
    public static void takeRetries(LivePlayerActivity a) { a.retries++; }
    /**
     * Sets retries to 0, so the next auto-switch check retries again.
     */
    public static void exhaustRetries(LivePlayerActivity a) { a.retries = 0; }
    public static void setBufferingState(LivePlayerActivity a, boolean buffering) { a.mVideoBuffering = buffering; }
    public static long getBufferingStartTime(LivePlayerActivity a) { return a.mBufferingBeginTime; }
    public static void setBufferingStartTime(LivePlayerActivity a, long time) { a.mBufferingBeginTime = time; }
    public static long getOpenStartMillis(LivePlayerActivity a) { return a.mIjkBegintime; }
    public static void setOpenStartMillis(LivePlayerActivity a, long time) { a.mIjkBegintime = time; }
    public static void retryPlayback(LivePlayerActivity a) { a.prepareToPlayRetry(); }
    public static boolean isDestroyed(LivePlayerActivity a) { return a.isFinish; }
    public static void resumeLivePlay(LivePlayerActivity a) { a.prepareToPlay(); }
    public static void switchChannel(LivePlayerActivity a, boolean next) { a.switchChannel(next); }
    public static LiveChannel getChannelByNumber(LivePlayerActivity a, String order) { return a.findChannelByOrder(order); }
    /**
     * Sets now_video only; playback needs a separate prepareToPlay.
     */
    public static void playChannel(LivePlayerActivity a, LiveChannel channel) { a.now_video = channel; }
    /**
     * Sets pathPos.
     */
    public static void showChannelOrder(LivePlayerActivity a, int pathPos) { a.pathPos = pathPos; }
    public static void scheduleNumberSwitch(LivePlayerActivity a) { a.scheduleNumberSwitchNoChannel(); }
    public static void scheduleResourceAutoSwitch(LivePlayerActivity a, boolean flag) { a.scheduleAutoSwitch(flag); }
    /**
     * Shows or hides the maintenance view at once, without the handler delay.
     */
    public static void scheduleMantenance(LivePlayerActivity a, int isMatch, boolean isShow, ConfigLiveRetry retry) { a.showMantenanceView(isMatch, isShow, retry); }
    /**
     * Steps to the next source through advanceResource.
     */
    public static void resetPlayer(LivePlayerActivity a) { a.advanceResource(); }
    public static void handleRetry(LivePlayerActivity a, int delay) { a.retryPlay(delay); }
    public static void scheduleEpgDate(LivePlayerActivity a, String curDate, int alias) { a.scheduleEpgDate(curDate, alias); }
    /**
     * Records buffering, the same as recordBuffering.
     */
    public static void scheduleMantenanceRetry(LivePlayerActivity a, long usedMs, long utcTime, Buffering type) { a.saveBuffering(usedMs, utcTime, type); }
    /**
     * Returns mBeginTime.
     */
    public static long getRetryType(LivePlayerActivity a) { return a.mBeginTime; }
}

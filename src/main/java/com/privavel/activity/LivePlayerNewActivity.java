/*
 * Plays live TV channels full screen, driven mostly by D-pad and remote keys. A channel is chosen
 * from ChannelDataManager's category lists, its candidate stream URLs are resolved, and the chosen
 * URL is handed to a VideoView. Player calls run on mWorkHandler, a background HandlerThread. On
 * the main thread, aPlayerHandler and epgHandler run delayed and repeated UI jobs: debounced
 * channel switches, the 15 s fallback to the next source, overlay auto-hide and EPG loading. EPG
 * data requested from EpgPresenter comes back through showNotice, showEpg and showError, which
 * fill the side panel lists and the now-playing progress bar. Settings, decoder, source and
 * voice-search choices arrive as EventBus events, and playback fields such as now_video, pathPos,
 * retries and mTvOnPrepared are shared with the VideoView listeners through the static accessors
 * at the end.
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
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManager;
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

import app.media.VideoView;
import app.tv.adapter.EpgListAdapter;
import app.domain.ChannelDataManager;
import app.domain.EpgPresenter;
import app.http.listener.HomeDataListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.gson.Gson;
import com.lzy.base.BaseMvpActivity;
import com.lzy.base.ResponseThrowable;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadTask;
import com.jalmebex.render.AspectRatio;
import com.jalmebex.render.RenderSurfaceView;
import com.privavel.adapter.CommonViewHolder;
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
import com.privavel.bean.LiveChannelAndEpg;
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
import com.privavel.view.EpgView;
import com.privavel.view.HRecyclerView;
import com.privavel.view.MarqueeTextView;
import com.privavel.view.StatusBar;
import com.privavel.view.SuperViewPager;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.disposables.Disposable;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 播放界面
 */

public class LivePlayerNewActivity extends BaseMvpActivity<EpgPresenter> implements HomeDataListener {
    public static boolean isNeedShowUp;

    /**
     * Set false whenever a new or retried play begins and set true through markPrepared.
     * pausePlayback, startPlayback and the two play/pause handlers do nothing until it is true, so
     * no start or pause is queued for a player that has not prepared yet.
     */
    public boolean mOnPrepared = false;
    public boolean mOnError = false;

    /**
     * Message codes for WorkHandler, each built from the previous one so they stay distinct. Each
     * is a final field with a constant initializer, which makes it a constant expression that the
     * switch in WorkHandler.handleMessage can use as a case label.
     */
    public final int MSG_INIT_STREAM = 0xff30;
    public final int MSG_INIT = MSG_INIT_STREAM + 1;
    public final int MSG_START = MSG_INIT + 1;
    public final int MSG_PAUSE = MSG_START + 1;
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
     * Default delay before MSG_TVBUS_ON_PREPARED fires on the work thread. Both MSG_INIT and the
     * handler for that message replace it with the config's buff tvbus_prepared value times 1000
     * when that value is positive, so a configured 45 gives 45000 ms.
     */
    public final long TVBUS_ON_PREPARED_TIMEOUT = (1 * 60 * 1000);

    /**
     * Request ids passed to dialogs so MyDialogDismissListener can tell them apart; only
     * DIALOG_SEARCH_CHANNEL_REQID is given to a dialog and handled on dismiss.
     */
    public final int DIALOG_RESOURCE_SELECT_REQID = 101;
    public final int DIALOG_SEARCH_CHANNEL_REQID = 102;
    public final int DIALOG_PASSWD_CHANNEL_REQID = 103;
    public final int DIALOG_SELECT_REQID = 104;

    /**
     * Action and extra of the broadcast sent once in onCreate, asking any music service that
     * listens for this action to stop before live playback starts.
     */
    public final String SYS_MUSIC_COMMAND = "com.android.music.musicservicecommand.pause";
    public final String S_COMMAND = "command";
    public final String S_STOP = "stop";

    /**
     * What codes for aPlayerHandler, which runs on the main thread. Most are sent delayed after a
     * removeMessages call, so a repeated trigger restarts the timer instead of stacking a second
     * message.
     */
    public final int SWITCH_CHAN_CHANNEL = 110;
    public final int SHOW_LISTVIEW = 200;
    public final int NUMBER_TO_SWITCH = 301;
    public final int NUMBER_TO_SWITCH_NOCHANNEL = 300;
    public final int HIDE_CHANNEL_STATE = 400;
    public final int SHOW_MANTENANCE = 401;
    /**
     * Shared 15 s delay: it hides the channel state overlay, hides the channel list after the last
     * key pressed in it, and fires the switch to the next stream source. A fifth of it, 3000 ms,
     * is the wait after the last digit in appendChannelNumber.
     */
    public final long TIME_OUT = 15000;
    public final long AUTO_RESOURCE_SWITCH_TIMEOUT = 30000;

    public final int RETRY = 1;
    /**
     * SHOW and NO_SHOW travel in arg1 of SHOW_MANTENANCE and are compared back in APlayerHandler
     * to decide whether the maintenance picture appears.
     */
    public final int NO_SHOW = 0, SHOW = 1;

    /**
     * MSG_EPG_HIDDEN, SHOW, LOADING and LOADING_FAILED go to epgHandler; the other codes are
     * handled by aPlayerHandler, including MSG_EPG_INIT_DATE, which is obtained from epgHandler
     * but sent through aPlayerHandler.
     */
    public final int MSG_EPG_HIDDEN = 10004;
    public final int MSG_EPG_SHOW = 10005;
    public final int MSG_EPG_LOADING = 10006;
    public final int MSG_EPG_LOADING_FAILED = 10007;
    public final int MSG_AUTO_SWITCH_RESOURCE = 10009;
    public final int MSG_EPG_INIT = 10010;
    public final int MSG_EPG_INIT_DATE = 10011;
    public final int MSG_STOP_AD = 10012;
    public final int MSG_SHOW_TV_ICON = 10013;
    public final int MSG_AUTO_SWITCH_RESOURCE_BY_DL = 10014;
    /**
     * Debounce for MSG_SHOW_TV_ICON: when focus crosses several EPG rows within 500 ms, only the
     * last alias stays queued.
     */
    public final long SHOW_TV_ICON_TIMEOUT = 500;

    public final String SAVE_CHANNEL_DECODEPOS = "channel_decodepos";
    public final String DLBT_LIVE = "dlbt://live";

    /**
     * The thread is started in onCreate and ended with quitSafely in onDestroy. mWorkHandler is
     * bound to its Looper, so everything it handles, including VideoView setup, start, pause and
     * release, runs off the UI thread one message at a time.
     */
    public HandlerThread mWorkThread;
    public WorkHandler mWorkHandler;

    public Gson mGson;

    public Logger logger = Logger.getInstance();
    /**
     * Reused by onEpgDateSelected, which resets it to the current time before each read.
     */
    public Calendar cDar = Calendar.getInstance();
    /**
     * Time of the back press that showed the exit hint; exitActivity finishes only if the next
     * press comes within 2000 ms of it.
     */
    public long exitTime = 0;

    public Context mContext;
    public VideoView mVideoView;
    @BindView(R.id.sv_vodhw)
    public RenderSurfaceView mHwSurfaceView;
    @BindView(R.id.sv_vodsf)
    public RenderSurfaceView mSfSurfaceView;
    @BindView(R.id.tv_title)
    public TextView mtvTitle;
    @BindView(R.id.tv_fps)
    public TextView mTvFps;
    @BindView(R.id.tv_log)
    public TextView mTvLog;
    @BindView(R.id.progress_buf)
    public TextView mTvStreamBuf;
    @BindView(R.id.tv_stream_err)
    public TextView mTvStreamErr;
    @BindView(R.id.tv_player_err)
    public TextView mTvPlayerErr;
    @BindView(R.id.progress_buffering)
    public TextView mTvStreamBuffering;
    @BindView(R.id.progressSpeed)
    public TextView mTvSpeed;
    @BindView(R.id.tv_stream_start)
    public TextView mTvStreamStart;
    @BindView(R.id.tv_bus)
    public TextView mTvTvBus;
    @BindView(R.id.vod_load_anim)
    public RelativeLayout vodLoadAnimView;
    @BindView(R.id.loading_iv)
    public ImageView mLoadingAnim;
    @BindView(R.id.progress)
    public ProgressBar bar;
    @BindView(R.id.rl_err)
    public RelativeLayout mRlError;
    @BindView(R.id.tv_desc)
    public TextView mTvDesc;
    @BindView(R.id.iv_mantenance)
    public ImageView mIvMantenance;

    @BindView(R.id.channel_state)
    public RelativeLayout mChannelStateLinear;
    @BindView(R.id.channel_order)
    public TextView mChannelOrder;
    @BindView(R.id.channel_name)
    public TextView mChannelName;
    @BindView(R.id.epg_dtitle)
    public TextView mEpgdTitle;
    @BindView(R.id.epg_etime)
    public TextView mEpgeTime;
    @BindView(R.id.epg_ftime)
    public TextView mEpgfTime;
    @BindView(R.id.epg_ntitle)
    public TextView mEpgnTitle;
    @BindView(R.id.egpview)
    public EpgView mEpgView;
    @BindView(R.id.ll_menu)
    public LinearLayout ll_menu;
    /**
     * True after onStop, onDestroy or the confirming back press, and false again in onResume;
     * other classes read it through the isFinish accessor.
     */
    public boolean isFinish = false;

    /**
     * Day in yyyyMMdd form; EPG entries whose time text contains it make up epgListOfOneDay.
     * loadEpgByDate sets it before a request and filterEpgByDate when the user picks a day.
     */
    public String mCurDate = "";
    @BindView(R.id.txt_epg1)
    public TextView mTvEpg1;
    @BindView(R.id.txt_epg2)
    public TextView mTvEpg2;
    @BindView(R.id.status_bar)
    public StatusBar mStatusBar;

    /**
     * Channel now playing. Code that plays, saves history or fills the overlay checks it for null
     * first and treats null as nothing to play.
     */
    public LiveChannel now_video = null;
    /**
     * Two slots, previous then current, used by the media next and previous keys to jump back.
     * MSG_INIT creates it with the first channel in both slots, and recordSwitchChannel shifts it
     * afterwards.
     */
    public List<LiveChannel> mSwitchLiveChannels = null;
    /**
     * Channels of category position 0, filled in onCreate; number entry and the search result
     * lookup resolve channel orders against this list only.
     */
    public List<LiveChannel> liveProList = null;
    /**
     * Channel highlighted in the program list or EPG grid, which can differ from now_video; EPG
     * results reach the side panel only when their alias matches this channel.
     */
    public LiveChannel mCurLiveChannelInfo;
    /**
     * Channels shown in the right-hand program list, refilled from ChannelDataManager when a
     * category is chosen, a favorite is removed or a channel step runs.
     */
    public List<LiveChannel> rightProList = new ArrayList<>();
    /**
     * The mCurrent pair locates now_video as category and index and is saved as history; the
     * mSelect pair tracks what is highlighted in the open list. -1 means not yet known and is
     * replaced from saved preferences in onCreate.
     */
    public int mCurrentClassifyPos = -1, mCurrentChannelPos = -1, mSelectCurrentClassifyPos = 0, mSelectCurrentChannelPos = 0;
    public String mTitle = "";
    /**
     * pathPos indexes the URL list of now_video; a value at or past the list size makes MSG_INIT
     * play the maintenance URL from getRetryConfig instead. It goes back to 0 whenever a different
     * channel is chosen.
     */
    public int pathPos = 0, decodPos = 0;

    /* 频道总列表  */
    public List<LiveCategory> classifyList = null;
    /**
     * epgList holds the whole fetched schedule for mCurLiveChannelInfo, epgListOfOneDay the part
     * for mCurDate shown in the side panel, and now_video_epgList the playing channel's schedule
     * that drives the overlay progress bar.
     */
    public List<EpgItem> epgListOfOneDay = new ArrayList<>();
    public List<EpgItem> epgList = new ArrayList<>();
    public List<EpgItem> now_video_epgList = new ArrayList<>();
    public int mPageSelectedPos = 0;
    /**
     * mShowClock and mShowSpeed are loaded from preferences in onCreate and toggled by
     * SettingsEvent; mShowFPS and mShowDLLog are set only by the key sequence in onKeyDown.
     */
    public boolean mShowFPS = false, mShowDLLog = false, mShowClock = false, mShowSpeed = false;
    /**
     * While true, a category whose password is non-empty and not "0" opens with an empty program
     * list.
     */
    public boolean isNeedPwd = true;
    /**
     * Set true by prepareToPlay; automaticSwitchResource clears it once pathPos reaches the end of
     * the URL list.
     */
    public boolean isAutoChangeResource = true;
    /**
     * Created with the no-argument Handler constructor on the UI thread in onCreate, so its
     * messages run on the main Looper and may change views.
     */
    public Handler aPlayerHandler;
    /**
     * Retry count shown in the maintenance text. MSG_INIT resets it to 1 unless arg1 is 1, which
     * marks a retry of the same source, and the up and down channel keys reset it as well.
     */
    public int retries = 1;
    public boolean isPlayed = false;
    public String mP2pStatus, mResolution;
    public TvBusInfo mTvBusInfo;
    public DecodeInfo mDecodeInfo;
    public String mApkDownUrl;
    public String mCid;
    public int mDateMonth;
    public long currentTime;
    public long firstTime;
    public long lastTime;
    public String firstEpgTitle;
    public String selectDateStr;
    public TextView tvEpgChannelName;
    public TextView tvEpgDesc;
    public TextView tvEpgTime;
    /**
     * VideoView calls this with the surface it attached to. The switch happens on the UI thread:
     * the matching view is shown and the other hidden, so only one of the hardware and software
     * surfaces is on screen.
     */
    public VideoView.SurfaceAttachListener mOnShowSurfaceListener = new VideoView.SurfaceAttachListener() {
        @Override
        public void attachSurface(final SurfaceView surfaceView) {
            // Returns when the two fields are equal, since showing one and hiding the other would
            // then hide the only surface.
            if (null != mHwSurfaceView && null != mSfSurfaceView && mHwSurfaceView.equals(mSfSurfaceView)) {
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (null != mHwSurfaceView && mHwSurfaceView.equals(surfaceView)) {
                        if (null != mSfSurfaceView) {
                            mSfSurfaceView.setVisibility(View.GONE);
                        }
                        mHwSurfaceView.setVisibility(View.VISIBLE);
                    } else if (null != mSfSurfaceView && mSfSurfaceView.equals(surfaceView)) {
                        if (null != mHwSurfaceView) {
                            mHwSurfaceView.setVisibility(View.GONE);
                        }
                        mSfSurfaceView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    };
    public long diffTime;
    public long totalTime;
    public int epgCurrentPos;
    public boolean isBox = true;
    public RightProgramAdapter mRightProgramAdapter;
    public RightEpgDateAdapter mRightEpgDateListViewAdapter;
    public EpgListAdapter mRightEpgAdapter;
    public LeftMenuAdapter mLeftMenuAdapter;

    @BindView(R.id.relative_main)
    public RelativeLayout relaMain;
    @BindView(R.id.linear_list)
    public RelativeLayout mListLinearLayout;
    @BindView(R.id.linear_menu)
    public LinearLayout mLayMenu;
    @BindView(R.id.lv_leftmenu)
    public ListView mLeftMenuListView;
    @BindView(R.id.lv_rightprogram)
    public ListView mRightProgramListView;
    @BindView(R.id.lv_epgdate)
    public ListView mRightEpgDateListView;
    @BindView(R.id.lv_epgmenu)
    public ExpandableListView mRightEpgInfo;

    @BindView(R.id.epgRela)
    public RelativeLayout mEpgRela;
    @BindView(R.id.epgDate)
    public RelativeLayout mEpgDate;
    @BindView(R.id.txt_epgdate)
    public TextView mEpgDateTxt;
    @BindView(R.id.txt_epgmenutitle)
    public TextView mEpgMenuTitle;

    @BindView(R.id.no_channel)
    public TextView mNoChannelText;
    @BindView(R.id.number_swich)
    public TextView mNumberText;
    @BindView(R.id.change_channel)
    public ImageView mIvChangeChannel;
    @BindView(R.id.change_channel_txt)
    public TextView mTvChangeChannel;
    @BindView(R.id.change_settings)
    public ImageView mIvChangeSettings;
    @BindView(R.id.change_settings_txt)
    public TextView mTvChangeSettings;
    @BindView(R.id.channel_search)
    public ImageView mIvChannelSearch;
    @BindView(R.id.channel_search_txt)
    public TextView mTvChannelSearch;
    @BindView(R.id.channel_ok)
    public ImageView mIvChannelOk;
    @BindView(R.id.channel_ok_txt)
    public TextView mTvChannelOk;

    @BindView(R.id.txt_msg_of_live)
    public MarqueeTextView marqueeTextView;
    @BindView(R.id.iv_tvicon)
    public ImageView mIvTvIcon;

    @BindView(R.id.linear_setting)
    public LinearLayout linearSetting;
    @BindView(R.id.rl_leftarrow)
    public RelativeLayout rlLeftarrow;
    @BindView(R.id.rl_rightarrow)
    public RelativeLayout rlRightarrow;

    public ComplaintPopupWindow mComplaintPopupWindow;
    public DecodePopupWindow mDecodePopupWindow;
    public EpgStylePopupWindow mEpgStylePopupWindow;
    public ResourcesPopupWindow mResourcesPopupWindow;
    public SettingsPopupWindow mSettingsPopupWindow;
    public TimeZonePopupWindow mTimeZonePopupWindow;

    public long mBeginTime;
    public long mBufferingBeginTime;
    public boolean mVideoBuffering;
    public int mP2pDownloadSpeed = 0;
    public long mP2pDownload = 0, mP2pDownload_p2p = 0, mP2pUpload = 0;
    public int mP2pPeerSize = 0;
    public int mGetP2pStatusLoop = 0;
    /**
     * Stage counter of the current play attempt: zeroed by resetPlayerViews and changed through
     * setPrepareStage and incrementTvOnPrepared. MSG_TVBUS_ON_PREPARED saves a buffering record
     * only while it is still 1 when the timeout fires.
     */
    public int mTvOnPrepared;
    public long mIjkBegintime;
    public IjkMediaPlayer mIjkMediaPlayer;
    /**
     * Text appended to the stream buffer label in showMantenanceView; cleared by prepareToPlay and
     * written through setCurrentStreamUrl.
     */
    public String mBuffer = "";
    public String mPlayUrl;
    /**
     * Override address read from a file in the Download folder at the first MSG_INIT. The value
     * "1" means no override; once set, the file is not read again while this activity lives.
     */
    public String mTvplayurl;
    public UploadLiveShare mUploadLiveShare;
    public UploadLiveShare mPreUploadLiveShare;
    /**
     * Keys typed so far toward the ".13579" sequence checked in onKeyDown.
     */
    public String mShowFpsKey = "";
    /**
     * Alias last focused in the EPG grid; focusing the same alias again does not queue
     * MSG_SHOW_TV_ICON.
     */
    public String mEpgViewAlias;
    public boolean mEpgViewInited;

    /**
     * Index of the default entry in the date list. Opening the side panel resets the selection to
     * it, and MSG_EPG_SHOW scrolls to the current program only while this entry is selected.
     */
    public int EPG_DEF_POS = 0;
    public List<String> epgDateList = new ArrayList<>();
    /**
     * True when the EPG panel follows the highlighted row of the program list rather than the date
     * list. showEpg and showError then accept results without the date list being visible or
     * focused, and skip their final progress refresh.
     */
    public boolean mRightProgramSelectedToChangeEpg = false;

    public EpgPresenter mLivePlayerPresenter;

    public SearchChannelDialog searchChannelDialog;
    public MyDialogDismissListener onDismissListener;

    /**
     * On a time zone change the presenter's EPG caches are cleared and today's EPG is reloaded for
     * both the highlighted and the playing channel, because loadTodayEpg builds the day string
     * with the default zone.
     */
    public BroadcastReceiver mTimeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            logger.info("action:" + action);
            if (action.equals(Intent.ACTION_TIMEZONE_CHANGED)) {
                mLivePlayerPresenter.clearEpgCache();
                mLivePlayerPresenter.clearRunningCache();
                if (null != mCurLiveChannelInfo) {
                    try {
                        // Integer.valueOf throws NumberFormatException for a missing or
                        // non-numeric alias; the empty catch then skips the reload for that
                        // channel only.
                        loadTodayEpg(Integer.valueOf(mCurLiveChannelInfo.getAlias()));
                    } catch (Exception ex) {
                    }
                }
                if (null != now_video) {
                    try {
                        loadTodayEpg(Integer.valueOf(now_video.getAlias()));
                    } catch (Exception ex) {
                    }
                }
            }
        }
    };

    /**
     * Focus returning to the program list restores the category name in the title.
     */
    public View.OnFocusChangeListener mRightProgramFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus) {
                setTitleText(mTitle);
            }
        }
    };

    /**
     * Clicks and selections both go to onLeftMenuSelected, which ignores the position already
     * selected, so a click right after a selection does not reload the list.
     */
    public AdapterView.OnItemClickListener mLeftMenuClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            onLeftMenuSelected(position);
        }
    };

    public AdapterView.OnItemSelectedListener mLeftMenuSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            onLeftMenuSelected(position);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            logger.debug("onNothingSelected");
        }
    };

    /**
     * Long press toggles a channel in or out of favorites. It returns true in every case, which
     * consumes the press so the item click listener does not also start playback.
     */
    public AdapterView.OnItemLongClickListener mRightProgramLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            int selectedPosition = mLeftMenuAdapter.getSelectedPosition();
            int classifyId = classifyList.get(selectedPosition).getClassifyId();
            LiveChannel channel = rightProList.get(position);
            int size = rightProList.size();
            logger.info("onItemLongClick:" + position + " " + selectedPosition + " " + classifyId);
            // When the shown category's classify id is 98 the press always removes: the channel
            // leaves stored favorites, the list of category position 1, favoriteMap and its own
            // flag, then the right list is rebuilt from the selected position. The playing channel
            // is refused with a toast.
            if (98 == classifyId) {
                if (TextUtils.equals(now_video.getAlias(), rightProList.get(position).getAlias())) {
                    Toast.makeText(mContext, R.string.video_dont_cancel_favorite, Toast.LENGTH_SHORT).show();
                    return true;
                }
                EpgUtils.getInstance().removeFavorite(mContext, rightProList.get(position).getAlias());
                ChannelDataManager.getChannelsByClassify(1).remove(rightProList.get(position));
                ChannelDataManager.favoriteMap.remove(rightProList.get(position).getAlias());
                ChannelDataManager.setFavorite(channel.getClassifyId(), channel.getAlias(), false);
                mLeftMenuAdapter.notifyDataSetChanged();
                rightProList.clear();
                rightProList.addAll(ChannelDataManager.getChannelsByClassify(selectedPosition));
                // Moves the selection when the removed item was the last row: with size 5 and
                // position 4, 5-1-4 = 0 is below 1, so row 3 is selected; when the only row at
                // position 0 goes, the selection is cleared.
                if (size - 1 - position < 1) {
                    if (position > 0) {
                        mRightProgramListView.setSelection(position - 1);
                    } else {
                        mRightProgramListView.setSelected(false);
                    }
                }
                mRightProgramAdapter.notifyDataSetChanged(rightProList);
                // When the last channel is removed, focus returns to the category menu at its
                // selected position and the EPG panel is hidden, as on a left key press in the
                // program list.
                if (rightProList.size() <= 0) {
                    logger.info("onKey show leftMenu");
                    mLeftMenuListView.setVisibility(View.VISIBLE);
                    mLeftMenuListView.setFocusable(true);
                    mLeftMenuListView.setFocusableInTouchMode(true);
                    mLeftMenuListView.requestFocus();
                    mLeftMenuListView.setSelection(mSelectCurrentClassifyPos);
                    mLeftMenuAdapter.setSelectedPosition(mSelectCurrentClassifyPos);
                    epgHandler.sendEmptyMessage(MSG_EPG_HIDDEN);
                    rlLeftarrow.setVisibility(View.GONE);
                    rlRightarrow.setVisibility(View.VISIBLE);
                }
            } else {
                // Any other category toggles: an empty favoriteMap entry for the alias adds the
                // channel to position 1's list, the map, storage and its flag; otherwise the same
                // four are removed.
                if (TextUtils.isEmpty(ChannelDataManager.favoriteMap.get(channel.getAlias()))) {
                    ChannelDataManager.getChannelsByClassify(1).add(rightProList.get(position));
                    ChannelDataManager.favoriteMap.put(channel.getAlias(), rightProList.get(position).getAlias());
                    EpgUtils.getInstance().addFavorite(mContext, rightProList.get(position).getAlias());
                    ChannelDataManager.setFavorite(channel.getClassifyId(), channel.getAlias(), true);
                } else {
                    EpgUtils.getInstance().removeFavorite(mContext, rightProList.get(position).getAlias());
                    ChannelDataManager.getChannelsByClassify(1).remove(rightProList.get(position));
                    ChannelDataManager.favoriteMap.remove(rightProList.get(position).getAlias());
                    ChannelDataManager.setFavorite(channel.getClassifyId(), channel.getAlias(), false);
                }
                mLeftMenuAdapter.notifyDataSetChanged();
                mRightProgramAdapter.notifyDataSetChanged(rightProList);
            }
            return true;
        }
    };

    /**
     * Choosing the channel already playing only shows the overlay; any other channel restarts from
     * its first source, and mCurrentClassifyPos takes the highlighted category so saved history
     * points at the list it came from.
     */
    public AdapterView.OnItemClickListener mRightProgramClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            logger.info("onItemClick");
            mCurLiveChannelInfo = (LiveChannel) parent.getAdapter().getItem(position);
            showEpgView(false);
            if (null != now_video && null != rightProList) {
                mCurrentChannelPos = position;
                mCurrentClassifyPos = mSelectCurrentClassifyPos;
                logger.debug("now_video.getId() = " + now_video.getId());
                logger.debug("rightProList.get(pos).getId() = " + rightProList.get(position).getId());
                if (now_video.getId().equals(rightProList.get(position).getId())) {
                    showChannelState(true);
                } else {
                    pathPos = 0;
                    now_video = rightProList.get(position);
                    prepareToPlay();
                }
            }
        }
    };

    /**
     * Moving the highlight updates mCurLiveChannelInfo and the title. When the EPG panel is open,
     * the date list resets to the default day and an EPG load is queued for the new channel,
     * skipping match channels and channels without EPG.
     */
    public AdapterView.OnItemSelectedListener mRightProgramSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            logger.info("onItemSelected");
            mCurLiveChannelInfo = (LiveChannel) parent.getAdapter().getItem(position);
            if (mRightEpgDateListView.getVisibility() == View.GONE && mLeftMenuListView.getVisibility() == View.GONE) {
                mRightProgramListView.setFocusable(true);
                mRightProgramListView.setFocusableInTouchMode(true);
                mRightProgramListView.requestFocus();
            }
            mSelectCurrentChannelPos = position;
            showEpgView(true);
            setTitleText(mTitle);
            // The flag lets showEpg accept the result while focus stays in the program list.
            if (mEpgRela.getVisibility() == View.VISIBLE) {
                mRightProgramSelectedToChangeEpg = true;
                mRightEpgDateListView.setVisibility(View.VISIBLE);
                mRightEpgDateListView.setSelection(EPG_DEF_POS);
                mRightEpgDateListViewAdapter.setmSelected(EPG_DEF_POS);
                mRightEpgDateListViewAdapter.notifyDataSetChanged(EPG_DEF_POS);
                if (!TextUtils.isEmpty(mCurLiveChannelInfo.getAlias())) {
                    try {
                        int alias = Integer.valueOf(mCurLiveChannelInfo.getAlias());
                        if (!mCurLiveChannelInfo.isIsmatch() && mCurLiveChannelInfo.isHasepg()) {
                            scheduleEpgInit(alias);
                        }
                    } catch (Exception ex) {
                    }
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    /**
     * Every message first makes the EPG panel and date header visible; MSG_EPG_HIDDEN and the
     * default case hide them again, so any unlisted code closes the panel.
     */
    @SuppressLint("HandlerLeak")
    public Handler epgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mEpgRela.setVisibility(View.VISIBLE);
            mEpgDate.setVisibility(View.VISIBLE);
            logger.info("epgHandler:" + msg.what);
            switch (msg.what) {
                case MSG_EPG_HIDDEN:
                    mEpgRela.setVisibility(View.GONE);
                    mEpgDate.setVisibility(View.GONE);
                    mRightEpgInfo.setVisibility(View.GONE);
                    mRightEpgDateListView.setVisibility(View.GONE);
                    break;
                case MSG_EPG_SHOW: {
                    // Keeps only entries whose trimmed time text contains mCurDate; a substring
                    // test, so an entry whose text includes that day anywhere is kept.
                    epgListOfOneDay.clear();
                    for (int i = 0; i < epgList.size(); i++) {
                        EpgItem item = epgList.get(i);
                        if (item.getTime().trim().contains(mCurDate)) {
                            epgListOfOneDay.add(item);
                        }
                    }
                    mRightEpgAdapter.setData(epgListOfOneDay);
                    mTvEpg1.setVisibility(View.GONE);
                    mTvEpg2.setVisibility(View.GONE);
                    mRightEpgInfo.setVisibility(View.VISIBLE);
                    // When the chosen day is not the default one, meaning both the list selection
                    // and the adapter mark differ from EPG_DEF_POS, the schedule starts at the top
                    // with no row marked current; otherwise it scrolls to epgCurrentPos set by
                    // updateEpgProgress.
                    if (mRightEpgDateListView.getSelectedItemPosition() != EPG_DEF_POS
                            && mRightEpgDateListViewAdapter.getmSelected() != EPG_DEF_POS) {
                        mRightEpgInfo.setSelection(0);
                        mRightEpgAdapter.setData(epgListOfOneDay, -1);
                        break;
                    }
                    mRightEpgInfo.setSelection(epgCurrentPos);
                    mRightEpgAdapter.setData(epgListOfOneDay, epgCurrentPos);
                    break;
                }
                //加载中
                case MSG_EPG_LOADING:
                    mTvEpg1.setVisibility(View.VISIBLE);
                    mTvEpg2.setVisibility(View.GONE);
                    mRightEpgInfo.setVisibility(View.GONE);
                    break;
                //加载失败
                case MSG_EPG_LOADING_FAILED:
                    mTvEpg1.setVisibility(View.GONE);
                    mTvEpg2.setVisibility(View.VISIBLE);
                    mRightEpgInfo.setVisibility(View.GONE);
                    break;
                default:
                    mEpgRela.setVisibility(View.GONE);
                    mEpgDate.setVisibility(View.GONE);
                    mRightEpgInfo.setVisibility(View.GONE);
                    break;
            }
        }
    };

    /**
     * dateFormat gives HH:mm. sDateFormat turns the current time into 14 digits so
     * updateEpgProgress can compare it as a long with the start and end parts of each EPG time
     * string.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
    public EpgItem epgInfo = new EpgItem();
    public SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
    public long forwardEpgLastTime = 0;
    public int percentNum = 0;
    public String todayStr = "";

    /**
     * Moving through the date list filters the loaded schedule to that day without a new request.
     */
    public AdapterView.OnItemSelectedListener mRightEpgDateSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            onEpgDateSelected(position);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            mRightProgramListView.setFocusable(true);
            mRightProgramListView.setFocusableInTouchMode(true);
            logger.debug("onNothingSelected");
        }
    };

    public Map<String, Integer> playbackMap = null;

    public AdapterView.OnItemClickListener mRightEpgInfoClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }
    };

    /**
     * Any focus change on the schedule list makes the program list unfocusable, so D-pad moves
     * cannot land in it until the date list is focused again.
     */
    public View.OnFocusChangeListener mRightEpgInfoChangeListenerListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            mRightProgramListView.setFocusable(false);
            mRightProgramListView.setFocusableInTouchMode(false);
        }
    };

    /**
     * Any focus change on the date list makes both the program list and the schedule list
     * focusable again.
     */
    public View.OnFocusChangeListener mRightEpgDateChangeListenerListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            mRightProgramListView.setFocusable(true);
            mRightProgramListView.setFocusableInTouchMode(true);
            mRightEpgInfo.setFocusable(true);
            mRightEpgInfo.setFocusableInTouchMode(true);
        }
    };

    public AdapterView.OnItemClickListener mRightEpgDateClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mRightEpgDateListViewAdapter.setmSelected(position);
            onEpgDateSelected(position);
        }
    };

    /**
     * Opens this screen on a category and channel index. FLAG_ACTIVITY_NEW_TASK lets a
     * non-activity Context start it; the extra keys must match the ones read in onCreate,
     * including the spelling "channelyPos".
     */
    public static void launch(Context context, int classifyPos, int channelPos) {
        Intent intent = new Intent(context, LivePlayerNewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("classifyPos", classifyPos);
        intent.putExtra("channelyPos", channelPos);
        context.startActivity(intent);
    }

    @OnClick({R.id.change_channel, R.id.change_channel_txt})
    public void showChannelList(View view) {
        logger.info("showChannelList");
        showEpgView(true);
    }

    @OnClick({R.id.change_settings, R.id.change_settings_txt})
    public void showSettingsPop(View view) {
        logger.info("showSettingsPop");
        showSettingsPopup();
    }

    @OnClick({R.id.channel_search, R.id.channel_search_txt})
    public void showSearchDlg(View view) {
        logger.info("showSearchDlg");
        showSearchDialog(null);
    }

    /**
     * The time zone popup is created once and reused; its dismiss listener reloads the EPG of the
     * playing channel.
     */
    @OnClick(R.id.epgDate)
    public void showEpgDate(View view) {
        logger.info("showEpgDate");
        if (mTimeZonePopupWindow == null) {
            mTimeZonePopupWindow = new TimeZonePopupWindow(mContext);
        }
        mTimeZonePopupWindow.showAtLocation(relaMain, Gravity.CENTER, 0, 0);
        mTimeZonePopupWindow.initData();
        mTimeZonePopupWindow.setOnDismissListener(new TimeZoneDismissListener());
    }

    /**
     * Passes a view click on to the search dialog; before the dialog exists the click is dropped.
     */
    public void doClick(View view) {
        if (null != searchChannelDialog) {
            searchChannelDialog.doClick(view);
        }
    }

    /**
     * Handles a closed dialog by its request id. For the search dialog, a picked channel starts
     * playing from its first source, with its position derived from its order in category 0: order
     * "12" gives index 11.
     */
    private class MyDialogDismissListener implements DialogInterface.OnDismissListener {
        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            if (null == dialogInterface) {
                return;
            }
            BaseDialog dlg = (BaseDialog) dialogInterface;
            logger.debug("getRequestId:" + dlg.getRequestId());
            switch (dlg.getRequestId()) {
                case DIALOG_SEARCH_CHANNEL_REQID: {
                    SearchChannelDialog searchChannelDialog = (SearchChannelDialog) dialogInterface;
                    if (null != searchChannelDialog.getLiveProgram()) {
                        now_video = searchChannelDialog.getLiveProgram();
                        mCurrentChannelPos = Integer.valueOf(now_video.getOrder()) - 1;
                        mCurrentClassifyPos = 0;
                        pathPos = 0;
                        prepareToPlay();
                    }
                }
                break;
                default:
                    break;
            }
        }
    }

    /**
     * Order matters here: extras and preferences fix the starting positions, the work thread and
     * handlers must exist before prepareToPlay queues MSG_INIT, and the VideoView listeners are
     * attached before the first play.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        Intent intent = getIntent();
        // A missing extra reads as -1, which means the positions are restored from preferences
        // below.
        mCurrentClassifyPos = intent.getIntExtra("classifyPos", -1);
        mCurrentChannelPos = intent.getIntExtra("channelyPos", -1);
        EventBus.getDefault().register(this);
        // Downloads run on one core thread, and tasks kept in the download database are restored
        // into OkDownload.
        OkDownload.getInstance().getThreadPool().setCorePoolSize(1);
        OkDownload.restore(DownloadManager.getInstance().getAll());

        mWorkThread = new HandlerThread(LivePlayerNewActivity.class.getSimpleName());
        mWorkThread.start();
        mWorkHandler = new WorkHandler(mWorkThread.getLooper());
        mGson = new Gson();
        try {
            // A failure to send the broadcast is only logged and does not stop start-up.
            Intent musicIntent = new Intent();
            musicIntent.setAction(SYS_MUSIC_COMMAND);
            musicIntent.putExtra(S_COMMAND, S_STOP);
            sendBroadcast(musicIntent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        setContentView(R.layout.activity_player_live_new);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        try {
            String showClock = SharedPreferencesUtils.getShowClock(mContext);
            logger.debug("fetchSharedData...showClock:" + showClock);
            // Only the saved string "1" turns the clock or the speed panel on; empty or any other
            // value leaves it off.
            if (!TextUtils.isEmpty(showClock) && "1".equals(showClock)) {
                mShowClock = true;
            }
            String showSpeed = SharedPreferencesUtils.getShowSpeed(mContext);
            logger.debug("fetchSharedData...showSpeed:" + showSpeed);
            if (!TextUtils.isEmpty(showSpeed) && "1".equals(showSpeed)) {
                mShowSpeed = true;
            }
            // An empty saved decode position falls back to ChannelDataManager's default; a
            // non-numeric value throws, and the catch below then skips the rest of this block.
            String strDecodePos = SharedPreferencesUtils.getDecodePos(mContext);
            if (TextUtils.isEmpty(strDecodePos)) {
                decodPos = ChannelDataManager.defaultDecodePos;
            } else {
                decodPos = Integer.parseInt(strDecodePos);
            }

            // Saved positions are checked against current data: a saved category 5 with three
            // categories becomes 0 and is written back, and "-1" or an empty value also gives 0. A
            // channel index past its list becomes 0, and an empty category resets both positions
            // to 0.
            if (-1 == mCurrentClassifyPos || -1 == mCurrentChannelPos) {
                String sClassifyPos = SharedPreferencesUtils.getClassifyPos(mContext);
                if (TextUtils.isEmpty(sClassifyPos) || ("-1").equalsIgnoreCase(sClassifyPos)) {
                    mCurrentClassifyPos = 0;
                    SharedPreferencesUtils.setClassifyPos(mContext, "" + mCurrentClassifyPos);
                } else {
                    mCurrentClassifyPos = Integer.valueOf(sClassifyPos);
                    int size = ChannelDataManager.classifyList.size();
                    if (mCurrentClassifyPos >= size && size > 0) {
                        mCurrentClassifyPos = 0;
                        SharedPreferencesUtils.setClassifyPos(mContext, "" + mCurrentClassifyPos);
                    }
                }
                int size = ChannelDataManager.getChannelsByClassify(mCurrentClassifyPos).size();
                String sChannelPos = SharedPreferencesUtils.getChannelPos(mContext);
                if (TextUtils.isEmpty(sChannelPos) || ("-1").equalsIgnoreCase(sChannelPos)) {
                    mCurrentChannelPos = 0;
                    SharedPreferencesUtils.setChannelPos(mContext, "" + mCurrentChannelPos);
                } else {
                    mCurrentChannelPos = Integer.valueOf(sChannelPos);
                    if (mCurrentChannelPos >= size && size > 0) {
                        mCurrentChannelPos = 0;
                        SharedPreferencesUtils.setChannelPos(mContext, "" + mCurrentChannelPos);
                    } else if (size <= 0) {
                        mCurrentChannelPos = 0;
                        mCurrentClassifyPos = 0;
                        SharedPreferencesUtils.setClassifyPos(mContext, "" + mCurrentClassifyPos);
                        SharedPreferencesUtils.setChannelPos(mContext, "" + mCurrentChannelPos);
                    }
                }
            }

            logger.debug("fetchSharedData..." + mCurrentClassifyPos + " " + mCurrentChannelPos);
        } catch (Exception ex) {
            ex.printStackTrace();
            logger.debug("fetchSharedData...Exception");
        }

        aPlayerHandler = new APlayerHandler();
        mDecodeInfo = DecodeInfoUtils.resolveDecodeInfo(mContext);
        logPlayerType();
        onDismissListener = new MyDialogDismissListener();
        try {
            // The playing channel is looked up only when both the category list and category 0
            // hold data. The list and key listeners are installed only when a channel is found,
            // and an index out of range throws into the catch.
            classifyList = ChannelDataManager.classifyList;
            liveProList = ChannelDataManager.getChannelsByClassify(0);
            if (classifyList != null && classifyList.size() > 0
                    && liveProList != null && liveProList.size() > 0) {
                logger.info("mCurrentClassifyPos " + mCurrentClassifyPos + "mCurrentChannelPos " + mCurrentChannelPos);
                now_video = ChannelDataManager.getChannelsByClassify(mCurrentClassifyPos).get(mCurrentChannelPos);
                if (now_video == null) {
                    super.showToast(mContext.getString(R.string.play_address_empty));
                } else {
                    logger.info(" " + now_video.getId() + " " + now_video.getOrder() + " " + now_video.getDname());
                    setupListeners();
                    setupClickListeners();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Register for the particular broadcast based on ACTION_TIMEZONE_CHANGED
        logger.info("registerMyReceiver");
        // Pairs with releaseResources, which unregisters this receiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        registerReceiver(mTimeReceiver, filter);
        mStatusBar.setFocusable(false);
        mStatusBar.updateLogo(null);
        if (mShowClock) {
            mStatusBar.setVisibility(View.VISIBLE);
        } else {
            mStatusBar.setVisibility(View.INVISIBLE);
        }

        // Both surfaces fill the parent; VideoView later attaches to one and
        // mOnShowSurfaceListener hides the other.
        mHwSurfaceView.updateAspectRatio(AspectRatio.AspectRatio_MATCH_PARENT);
        mSfSurfaceView.updateAspectRatio(AspectRatio.AspectRatio_MATCH_PARENT);

        //init player
        mVideoView = new VideoView(this);
        mVideoView.setSurfaceViews(mHwSurfaceView, mSfSurfaceView, mOnShowSurfaceListener);
        mVideoView.setOnPreparedListener(new LivePlayerNewActivity$29(this));
        mVideoView.setOnStreamBufferingUpdateListener(new LivePlayerNewActivity$30(this));
        mVideoView.setOnStreamInfoListener(new LivePlayerNewActivity$31(this));
        mVideoView.setOnDownloadSpeedUpdateListener(new LivePlayerNewActivity$32(this));
        mVideoView.setOnVideoSizeChangedListener(new LivePlayerNewActivity$33(this));
        mVideoView.setOnErrorListener(new LivePlayerNewActivity$34(this));
        mVideoView.setOnStreamErrorListener(new LivePlayerNewActivity$35(this));
        mVideoView.setOnInfoListener(new LivePlayerNewActivity$36(this));
        mVideoView.setOnStreamStartUpdateListener(new LivePlayerNewActivity$37(this));
        // Playback starts only when a channel was resolved above.
        if (null != now_video) {
            prepareToPlay();
        }
        // A channel name already held by DLService is handled now, which closes popups and opens
        // the search dialog with that name.
        ChannelNameEvent channelNameEvent = DLService.getChannelNameEvent();
        if (null != channelNameEvent) {
            handleChannelNameEvent(channelNameEvent);
        }
    }

    /**
     * releaseResources runs before the work thread is asked to quit; exitActivity also calls it,
     * so it can run twice.
     */
    @Override
    public void onDestroy() {
        isFinish = true;
        releaseResources();
        // The exit's stop and release messages still run before the thread ends.
        mWorkThread.quitSafely();
        super.onDestroy();
        ActivityStackManager.InstanceHolder.sInstance.appExit();
    }

    /**
     * Creates the presenter this activity reports to, then schedules the ad list after 60 s and
     * the upgrade check after 120 s. Both are posted on a view, so they run on the UI thread once
     * the delay passes.
     */
    @Override
    public void initViews() {
        mContext = this;
        mLivePlayerPresenter = new EpgPresenter();
        mLivePlayerPresenter.view = this;

        mChannelStateLinear.postDelayed(new Runnable() {
            @Override
            public void run() {
                mLivePlayerPresenter.loadAdList();
            }
        }, 60000L);
        mChannelStateLinear.postDelayed(new Runnable() {
            @Override
            public void run() {
                mLivePlayerPresenter.loadAppNewest();
            }
        }, 2 * 60000L);

        // Callbacks from the EPG grid: clicks and long clicks only log, and a selected row moves
        // focus to its channel head view.
        mEpgView.setOnItemCommonClickListener(new CommonViewHolder.OnItemCommonClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                logger.info("onItemClick:" + pos);
            }

            @Override
            public void onItemSelected(View view, int pos) {
                logger.info("onItemSelected:" + pos);
                view.findViewById(R.id.id_head_view).requestFocus();
            }

            @Override
            public void onItemLongClick(View view, int pos) {
                logger.info("onItemClick:" + pos);
            }

            @Override
            public void onChildItemClick(View view, Object obj) {
                // A program cell sits in a LinearLayout inside a ViewPager tagged with the channel
                // alias. The visible grid rows are scanned for the head whose LiveChannelAndEpg
                // has that alias, and that channel is played.
                logger.info("onChildItemClick");
                if (null != view) {
                    ViewParent parent = view.getParent();
                    if (parent instanceof LinearLayout) {
                        parent = parent.getParent();
                        if (parent instanceof ViewPager) {
                            String curAlias = (String) ((ViewPager) parent).getTag();
                            if (!TextUtils.isEmpty(curAlias)) {
                                curAlias = curAlias.trim();
                                RecyclerView recyclerView = mEpgView.findViewById(R.id.id_epg_move_rv);
                                LinearLayoutManager epgMoveLayoutManager =
                                        (LinearLayoutManager) recyclerView.getLayoutManager();
                                int firstItem = epgMoveLayoutManager.findFirstVisibleItemPosition();
                                int lastItem = epgMoveLayoutManager.findLastVisibleItemPosition();
                                for (int i = firstItem; i <= lastItem; i++) {
                                    View viewtmp = epgMoveLayoutManager.findViewByPosition(i);
                                    RelativeLayout leftHeadView = viewtmp.findViewById(R.id.id_head_view);
                                    Object headTag = leftHeadView.getTag();
                                    if (null != headTag && headTag instanceof LiveChannelAndEpg) {
                                        LiveChannelAndEpg info = (LiveChannelAndEpg) headTag;
                                        if (curAlias.equals(info.liveChannelInfo.getAlias())) {
                                            applyEpgChannel(info);
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onChildItemSelected(View view, Object obj) {
                if (obj instanceof EpgItem) {
                    EpgItem epgItem = (EpgItem) obj;
                    // Shows the focused program as start--end, then its title, then its
                    // description on a new line.
                    String[] sTime = EpgUtils.splitTimeRange(epgItem.getTime());
                    StringBuilder sb = new StringBuilder();
                    sb.append(sTime[0]);
                    sb.append("--");
                    sb.append(sTime[1]);
                    sb.append("    ");
                    sb.append(epgItem.getTitle());
                    sb.append("\r\n");
                    sb.append(epgItem.getDesc());
                    mTvDesc.setText(sb.toString());
                }
                if (null != view) {
                    ViewParent parent = view.getParent();
                    if (parent instanceof LinearLayout) {
                        parent = parent.getParent();
                        if (parent instanceof ViewPager) {
                            String curAlias = (String) ((ViewPager) parent).getTag();
                            if (!TextUtils.isEmpty(curAlias)) {
                                curAlias = curAlias.trim();
                                // The same alias debounce as the grid focus listener in
                                // showEpgView.
                                if (!curAlias.equals(mEpgViewAlias)) {
                                    mEpgViewAlias = curAlias;
                                    Message uiThreadMsg = aPlayerHandler.obtainMessage();
                                    uiThreadMsg.what = MSG_SHOW_TV_ICON;
                                    uiThreadMsg.obj = curAlias;
                                    aPlayerHandler.removeMessages(MSG_SHOW_TV_ICON);
                                    aPlayerHandler.sendMessageDelayed(uiThreadMsg, SHOW_TV_ICON_TIMEOUT);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Picks the first live_retrys entry whose type equals matchMode, which is 1 for match channels
     * and 0 otherwise. With no entry of that type a built-in default is used: type 0 allows 18
     * attempts and type 1 allows 30, both 10 s apart, each with its own maintenance URL. The same
     * default applies while DLService.config is null.
     */
    public final ConfigLiveRetry getRetryConfig(int matchMode) {
        ConfigLiveRetry config = null;
        // Without a loaded config the built-in retries below apply.
        List<ConfigLiveRetry> live_retrys = null != DLService.config ? DLService.config.getLive_retrys() : null;
        boolean isFindLiveRetrys = false;
        if (null != live_retrys) {
            int size = live_retrys.size();
            // If no type matches, the loop leaves config on the last entry examined, and the
            // default below replaces it.
            for (int i = 0; i < size; i++) {
                config = live_retrys.get(i);
                if (matchMode == config.getType()) {
                    isFindLiveRetrys = true;
                    break;
                }
            }
        }
        if (!isFindLiveRetrys) {
            if (1 != matchMode) {
                config = new ConfigLiveRetry();
                config.setType(0);
                config.setNumber_of_retries(18);
                config.setDelay_time(10 * 1000);
                config.setMantenance_pic("");
                config.setMantenance_url("tvbus://31W8LnJzk26v9GxQxdEDfe7YpDU8LVvVhw4uEPb2fh329KqXt72Cj2PMywZps");
            } else {
                config = new ConfigLiveRetry();
                config.setType(1);
                config.setNumber_of_retries(30);
                config.setDelay_time(10 * 1000);
                config.setMantenance_pic("");
                config.setMantenance_url("tvbus://3ZQMvrjT8Cazm3puK9NRDm9kgQ6wxwh7bbqXmF36LgwuPnq82BW4eTLM2Zy7i");
            }
        }
        return config;
    }

    /**
     * When the time zone popup closes, today's EPG is reloaded for the playing channel if it is
     * not a match channel and has EPG; a non-numeric alias is skipped by the empty catch.
     */
    private class TimeZoneDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            logger.info("showEpgDate.onDismiss");
            if (null != now_video && !TextUtils.isEmpty(now_video.getAlias())) {
                try {
                    int alias = Integer.valueOf(now_video.getAlias());
                    if (!now_video.isIsmatch() && now_video.isHasepg()) {
                        scheduleEpgInit(alias);
                    }
                } catch (Exception ex) {
                }
            }
        }
    }

    private class EpgStyleDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            logger.info("EpgStylePopupWindow.onDismiss");
        }
    }

    private class ResourcesDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            logger.info("ResourcesPopupWindow.onDismiss");
        }
    }

    /**
     * Switches only between GONE and VISIBLE; a view left INVISIBLE is not changed by either call.
     */
    public final void showLoadingAnim(boolean isShow) {
        if (isShow) {
            if (vodLoadAnimView.getVisibility() == View.GONE) {
                vodLoadAnimView.setVisibility(View.VISIBLE);
            }
        } else {
            if (vodLoadAnimView.getVisibility() == View.VISIBLE) {
                vodLoadAnimView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Puts the day in obj and the alias in arg1; sending through aPlayerHandler makes that handler
     * run loadEpgByDate.
     */
    public void scheduleEpgInitDate(String s, int alias) {
        Message msg = epgHandler.obtainMessage();
        msg.what = MSG_EPG_INIT_DATE;
        msg.obj = s;
        msg.arg1 = alias;
        // Removing the pending message first means several requests within 200 ms end in a single
        // load for the last one.
        aPlayerHandler.removeMessages(MSG_EPG_INIT_DATE);
        aPlayerHandler.sendMessageDelayed(msg, 200);
    }

    /**
     * Restarts the timer after which automaticSwitchResource tries the next source; the argument
     * does not change the delay.
     */
    public final void scheduleAutoSwitchResource(boolean isOnResume) {
        aPlayerHandler.removeMessages(MSG_AUTO_SWITCH_RESOURCE);
        aPlayerHandler.sendEmptyMessageDelayed(MSG_AUTO_SWITCH_RESOURCE, TIME_OUT);
    }

    /**
     * Main-thread handler for delayed UI jobs. SWITCH_CHAN_CHANNEL and NUMBER_TO_SWITCH start
     * playback; the other codes hide overlays, fall back to other sources or load EPG.
     */
    private class APlayerHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SWITCH_CHAN_CHANNEL:
                    prepareToPlay();
                    break;
                case SHOW_LISTVIEW:
                    mListLinearLayout.setVisibility(View.GONE);
                    break;
                case NUMBER_TO_SWITCH_NOCHANNEL:
                    mNoChannelText.setText("");
                    mNoChannelText.setVisibility(View.GONE);
                    break;
                // Reads the typed digits, clears them and plays the channel with that order in
                // category 0 from its first source; an unknown number is shown for 2 s instead.
                case NUMBER_TO_SWITCH: {
                    logger.info("NUMBER_TO_SWITCH");
                    String strNumber = mNumberText.getText().toString();
                    mNumberText.setText("");
                    LiveChannel channel = findChannelByOrder(strNumber);
                    if (null != channel) {
                        now_video = channel;
                        pathPos = 0;
                        prepareToPlay();
                    } else {
                        mNoChannelText.setText(strNumber);
                        mNoChannelText.setVisibility(View.VISIBLE);
                        scheduleHideNoChannel();
                    }
                }
                break;
                case HIDE_CHANNEL_STATE:
                    showChannelState(false);
                    break;
                // The picture's placeholder depends on whether the playing channel is a match
                // channel.
                case SHOW_MANTENANCE:
                    showMantenanceView(null != now_video && now_video.isIsmatch() ? 1 : 0,
                            msg.arg1 == SHOW, (ConfigLiveRetry) msg.obj);
                    break;
                case MSG_AUTO_SWITCH_RESOURCE:
                    automaticSwitchResource();
                    break;
                case MSG_EPG_INIT:
                    loadTodayEpg(msg.arg1);
                    break;
                case MSG_EPG_INIT_DATE:
                    loadEpgByDate((String) msg.obj, msg.arg1);
                    break;
                // Skipped when the marquee is not visible, so a stop for an ad that never showed
                // changes nothing.
                case MSG_STOP_AD:
                    if (marqueeTextView.getVisibility() != View.VISIBLE) {
                        return;
                    }
                    marqueeTextView.stopScroll();
                    marqueeTextView.setText("");
                    marqueeTextView.setVisibility(View.INVISIBLE);
                    break;
                case MSG_SHOW_TV_ICON:
                    logger.info("MSG_SHOW_TV_ICON:" + msg.obj);
                    break;
                // Retries the same source after 10 s.
                case MSG_AUTO_SWITCH_RESOURCE_BY_DL:
                    automaticSwitchResourceByDl(10 * 1000);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Runs on mWorkThread, so player calls run one at a time in queue order and never overlap each
     * other or block the UI thread.
     */
    class WorkHandler extends Handler {
        public WorkHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            logger.debug(" mWorkHandler msg.what=" + msg.what + " " + msg.arg1);
            long preparedTimeout = TVBUS_ON_PREPARED_TIMEOUT;
            switch (msg.what) {
                // Starts a play attempt: records its start time, clears the per-attempt P2P
                // counters and shared stats, and cancels status polling before picking the URL for
                // pathPos.
                case MSG_INIT: {
                    mBeginTime = System.currentTimeMillis();
                    mP2pStatus = "";
                    mP2pDownloadSpeed = 0;
                    mP2pDownload = 0;
                    mP2pDownload_p2p = 0;
                    mP2pUpload = 0;
                    mP2pPeerSize = 0;
                    mGetP2pStatusLoop = 0;
                    if (null != mUploadLiveShare) {
                        mUploadLiveShare.cleanData();
                    }
                    stopP2pStatus();
                    if (null == now_video) {
                        return;
                    }
                    // The URL list comes from the channel's alias and url; with no entries nothing
                    // is played and a toast is shown.
                    List<ChannelUrlItem> channelUrlList = ChannelDataManager.getChannelUrls(now_video.getAlias(), now_video.getUrl());
                    if (null == channelUrlList || channelUrlList.size() <= 0) {
                        showToast(mContext.getString(R.string.play_address_empty));
                        return;
                    }
                    int matchmode = now_video.isIsmatch() ? 1 : 0;
                    // arg1 1 marks a retry of the same source, as sent by
                    // automaticSwitchResourceByDl, which keeps the retry count and any maintenance
                    // picture; a new play resets the count and hides the picture.
                    if (1 != msg.arg1) {
                        retries = 1;
                        sendShowMantenance(false, null);
                    }

                    String url;
                    String sDecodeInfo;
                    // pathPos equal to or past the list size selects the maintenance URL of the
                    // retry config for this channel type: with two URLs, pathPos 2 plays it.
                    if (pathPos >= channelUrlList.size()) {
                        url = getRetryConfig(matchmode).getMantenance_url();
                        sDecodeInfo = "Mantenance";
                    } else {
                        url = channelUrlList.get(pathPos).getPath();
                        sDecodeInfo = channelUrlList.get(pathPos).getName();
                    }
                    logger.debug("toPlay:" + now_video.getOrder() + "/"
                            + now_video.getAlias() + " " + sDecodeInfo + "--" + matchmode + "--" + url);
                    if (TextUtils.isEmpty(url)) {
                        Toast.makeText(mContext, R.string.play_address_empty, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The first play fills both history slots with the same channel, so the media
                    // keys do nothing until a second channel has played.
                    if (null == mSwitchLiveChannels) {
                        mSwitchLiveChannels = new ArrayList<>(2);
                        mSwitchLiveChannels.add(now_video);
                        mSwitchLiveChannels.add(now_video);
                    } else {
                        recordSwitchChannel(now_video);
                    }
                    // an override play address can be placed in Download/tvplayurl
                    if (null == mTvplayurl) {
                        // The file is checked once; its first line, trimmed, is cached, and a read
                        // error or missing file caches "1" so the file is not read again.
                        File tvplayurl = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                                + "/tvplayurl");
                        if (tvplayurl.isFile() && tvplayurl.exists()) {
                            try {
                                FileReader read = new FileReader(tvplayurl);
                                BufferedReader bufferedReader = new BufferedReader(read);
                                String lineTxt = bufferedReader.readLine();
                                bufferedReader.close();
                                mTvplayurl = lineTxt.trim();
                            } catch (Exception e) {
                                mTvplayurl = "1";
                            }
                        } else {
                            mTvplayurl = "1";
                        }
                    }
                    // Any cached value other than "1" replaces the address for every play that
                    // follows.
                    if (!TextUtils.isEmpty(mTvplayurl) && !"1".equals(mTvplayurl)) {
                        url = mTvplayurl;
                    }

                    // DLService.config or its buff part may be missing; the catch then keeps the
                    // default timeout.
                    try {
                        Config config = DLService.config;
                        if (config.getBuff().getTvbus_prepared() > 0) {
                            preparedTimeout = config.getBuff().getTvbus_prepared() * 1000;
                        }
                    } catch (Exception ex) {
                    }
                    logger.info("tvbus_on_prepared:" + preparedTimeout);
                    // Arms the prepared timeout before the data source is set, replacing one left
                    // from an earlier attempt.
                    scheduleTvbusPrepared(preparedTimeout);

                    mPlayUrl = url;
                    // The URL is kept in mPlayUrl for saveBuffering and the maintenance text, and
                    // the positions are saved once the source is set.
                    mVideoView.setDataSource(mDecodeInfo.getPlayerType(), mDecodeInfo.getDecodeType(), url, 0);
                    saveHistory();
                }
                break;
                // Resume and start share one path, as do pause and on-pause.
                case MSG_START:
                case MSG_ON_RESUME: {
                    if (null != mVideoView) {
                        mVideoView.start();
                    }
                }
                break;
                case MSG_PAUSE:
                case MSG_ON_PAUSE: {
                    if (null != mVideoView) {
                        mVideoView.pause();
                    }
                }
                break;
                // MSG_ON_STOP releases the player and MSG_ON_DESTROY then destroys the VideoView;
                // exitActivity queues them in this order.
                case MSG_ON_STOP: {
                    if (null != mVideoView) {
                        mVideoView.release();
                    }
                }
                break;
                case MSG_ON_DESTROY: {
                    if (null != mVideoView) {
                        mVideoView.onDestroy(false, true);
                    }
                }
                break;
                // Restarts the timing base and rebuilds the player with the player and decode
                // types now in mDecodeInfo.
                case MSG_SWICH_DECODE: {
                    mBeginTime = System.currentTimeMillis();
                    if (null != mVideoView) {
                        mVideoView.switchPlayer(mDecodeInfo.getPlayerType(), mDecodeInfo.getDecodeType());
                    }
                }
                break;
                // Re-queues itself every second while mShowFPS is true; once it is false the chain
                // ends at the next tick.
                case MSG_PRINT_FPS: {
                    if (mShowFPS) {
                        updateFpsInfo(mIjkMediaPlayer);
                        if (null != mWorkHandler) {
                            mWorkHandler.sendEmptyMessageDelayed(MSG_PRINT_FPS, 1000);
                        }
                    }
                }
                break;
                // If the attempt is still at stage 1 when the timeout fires, a buffering record of
                // the full timeout is saved, stamped with mBeginTime.
                case MSG_TVBUS_ON_PREPARED: {
                    try {
                        Config config = DLService.config;
                        if (config.getBuff().getTvbus_prepared() > 0) {
                            preparedTimeout = config.getBuff().getTvbus_prepared() * 1000;
                        }
                    } catch (Exception ex) {
                    }
                    logger.info("tvbus_on_prepared:" + preparedTimeout + " " + mTvOnPrepared);
                    if (1 == mTvOnPrepared) {
                        saveBuffering(preparedTimeout, mBeginTime, Buffering.TVBUS_ON_PREPARED);
                    }
                }
                break;
                default:
                    break;
            }
            // The base Handler.handleMessage is empty, so this call adds nothing to the cases
            // above.
            super.handleMessage(msg);
        }
    }

    /**
     * Shows or hides the maintenance picture loaded from the retry config. For non-http sources
     * the buffer label also gets mBuffer, the stage and the retry count joined by dots: buffer
     * "42", stage 1 and 3 retries give "42.1.3" after the label text.
     */
    public final void showMantenanceView(int matchmode, boolean isShow, ConfigLiveRetry config) {
        logger.info("showMantenanceView:" + matchmode + " " + isShow + " " + config);
        if (null != mIvMantenance) {
            if (isShow) {
                mIvMantenance.setVisibility(View.VISIBLE);
                if (1 != matchmode) {
                    ((RequestBuilder<?>) Glide.with(mContext).load(config.getMantenance_pic())
                            .placeholder(R.drawable.mantenance_normal))
                            .into(mIvMantenance);
                } else {
                    ((RequestBuilder<?>) Glide.with(mContext).load(config.getMantenance_pic())
                            .placeholder(R.drawable.mantenance_match))
                            .into(mIvMantenance);
                }
                if (null != mPlayUrl && mPlayUrl.startsWith("http")) {
                    if (null != mTvStreamBuf) {
                        mTvStreamBuf.setText("");
                    }
                } else {
                    if (null != mTvStreamBuf) {
                        mTvStreamBuf.setText(getString(R.string.stream_buf) + mBuffer + "." + mTvOnPrepared +
                                "." + retries);
                    }
                }
            } else {
                mIvMantenance.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Replaces any pending maintenance change. Showing waits 1000 ms and hiding 10 ms, so a hide
     * sent within a second of a show cancels the show before it appears.
     */
    private void sendShowMantenance(boolean isShow, ConfigLiveRetry config) {
        if (null != aPlayerHandler) {
            aPlayerHandler.removeMessages(SHOW_MANTENANCE);
            Message msg = aPlayerHandler.obtainMessage();
            msg.what = SHOW_MANTENANCE;
            msg.obj = config;
            msg.arg1 = isShow ? SHOW : NO_SHOW;
            aPlayerHandler.sendMessageDelayed(msg, isShow ? 1000 : 10);
        }
    }

    /**
     * Keys are handled in two passes. The first switch only tracks the debug sequence; digits 1,
     * 3, 5, 7 and 9 also reach channel number entry in the second switch.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The sequence is period, 1, 3, 5, 7, 9. Any other key clears it, and an extra key typed
        // first breaks the match, e.g. two periods give "..13579".
        switch (keyCode) {
            case KeyEvent.KEYCODE_1:
                mShowFpsKey += "1";
                break;
            case KeyEvent.KEYCODE_3:
                mShowFpsKey += "3";
                break;
            case KeyEvent.KEYCODE_5:
                mShowFpsKey += "5";
                break;
            case KeyEvent.KEYCODE_7:
                mShowFpsKey += "7";
                break;
            case KeyEvent.KEYCODE_9:
                mShowFpsKey += "9";
                if (".13579".equals(mShowFpsKey)) {
                    mShowFPS = true;
                    mWorkHandler.sendEmptyMessage(MSG_PRINT_FPS);
                    mShowDLLog = true;
                    mWorkHandler.sendEmptyMessage(MSG_GET_P2PSTATUS);
                }
                break;
            case KeyEvent.KEYCODE_PERIOD:
                mShowFpsKey += ".";
                break;
            default:
                mShowFpsKey = "";
                break;
        }
        isBox = true;
        // While the full EPG grid is open, back only closes it and shows the overlay, and false is
        // returned for every key so nothing below runs.
        if (mEpgView.getVisibility() == View.VISIBLE) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                mEpgView.setVisibility(View.INVISIBLE);
                showChannelState(true);
            }
            return false;
        }
        switch (keyCode) {
            // Back closes one layer at a time: the channel list, then the overlay, then asks for
            // exit.
            case KeyEvent.KEYCODE_BACK: {
                if (mListLinearLayout.getVisibility() == View.VISIBLE) {
                    showEpgView(false);
                } else if (mChannelStateLinear.getVisibility() == View.VISIBLE) {
                    showChannelState(false);
                } else {
                    exitActivity();
                }
                return true;
            }
            case KeyEvent.KEYCODE_MENU: {
                showEpgView(false);
                showChannelState(false);
                if (2 == ChannelDataManager.playerType) {
                    showSettingsPopup();
                } else {
                    showSettingsPopup();
                }
            }
            break;
            case KeyEvent.KEYCODE_F6:
            case KeyEvent.KEYCODE_INFO: {
                showComplaintPopup();
                showChannelState(true);
            }
            break;
            case KeyEvent.KEYCODE_ZOOM_OUT: {
                showSearchDialog(null);
            }
            return true;
            // Both media keys jump to the earlier history channel when the two slots hold
            // different orders, starting from its first source.
            case KeyEvent.KEYCODE_MEDIA_NEXT:
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS: {
                if (null != mSwitchLiveChannels && !mSwitchLiveChannels.get(0).getOrder().equals(mSwitchLiveChannels.get(1).getOrder())) {
                    now_video = mSwitchLiveChannels.get(0);
                    findChannelByOrder(now_video.getOrder()); // its place in the lists
                    pathPos = 0;
                    prepareToPlay();
                }
            }
            break;
            // Digits build a channel number that plays 3 s after the last one.
            case KeyEvent.KEYCODE_0:
                appendChannelNumber("0");
                break;
            case KeyEvent.KEYCODE_1:
                appendChannelNumber("1");
                break;
            case KeyEvent.KEYCODE_2:
                appendChannelNumber("2");
                break;
            case KeyEvent.KEYCODE_3:
                appendChannelNumber("3");
                break;
            case KeyEvent.KEYCODE_4:
                appendChannelNumber("4");
                break;
            case KeyEvent.KEYCODE_5:
                appendChannelNumber("5");
                break;
            case KeyEvent.KEYCODE_6:
                appendChannelNumber("6");
                break;
            case KeyEvent.KEYCODE_7:
                appendChannelNumber("7");
                break;
            case KeyEvent.KEYCODE_8:
                appendChannelNumber("8");
                break;
            case KeyEvent.KEYCODE_9:
                appendChannelNumber("9");
                break;
            // Up and down cancel a queued MSG_INIT and step the channel; switchChannel delays the
            // play by 1 s and onKeyUp plays at once when the list is closed, so holding the key
            // steps through channels without starting each one.
            case KeyEvent.KEYCODE_DPAD_UP: {
                mWorkHandler.removeMessages(MSG_INIT);
                retries = 1;
                isPlayed = false;
                switchChannel(true);
            }
            break;
            case KeyEvent.KEYCODE_DPAD_DOWN: {
                mWorkHandler.removeMessages(MSG_INIT);
                retries = 1;
                isPlayed = false;
                switchChannel(false);
            }
            break;
            case KeyEvent.KEYCODE_DPAD_LEFT: {
                if (mListLinearLayout.getVisibility() != View.VISIBLE) {
                    showSearchDialog(null);
                }
            }
            break;
            case KeyEvent.KEYCODE_DPAD_RIGHT: {
                if (mListLinearLayout.getVisibility() != View.VISIBLE && null != now_video) {
                    showSettingsPopup();
                }
            }
            break;
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER: {
                if (mListLinearLayout.getVisibility() == View.GONE) {
                    showChannelState(false);
                    showEpgView(true);
                }
            }
            break;
            default:
                break;
        }
        // Keys that did not return above also go to the default Activity handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Releasing up or down with the list closed plays the channel picked in onKeyDown at once;
     * with the list open it restarts the 15 s timer that hides the list.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (mEpgView.getVisibility() == View.VISIBLE) {
            return false;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN: {
                if (mListLinearLayout.getVisibility() != View.VISIBLE && null != now_video) {
                    prepareToPlay();
                } else {
                    aPlayerHandler.removeMessages(SHOW_LISTVIEW);
                    aPlayerHandler.sendEmptyMessageDelayed(SHOW_LISTVIEW, TIME_OUT);
                }
            }
            break;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Adds a digit to the number on screen, up to four digits; a fifth starts a new number, so
     * "1234" then 5 gives "5". Each digit restarts the 3000 ms wait before NUMBER_TO_SWITCH plays
     * it.
     */
    public final void appendChannelNumber(String chanNo) {
        String strNumber = mNumberText.getText().toString();
        if (null != strNumber) {
            if (strNumber.length() >= 4) {
                mNumberText.setText(chanNo);
            } else {
                mNumberText.setText(mNumberText.getText() + chanNo);
            }
        }
        aPlayerHandler.removeMessages(NUMBER_TO_SWITCH);
        aPlayerHandler.sendEmptyMessageDelayed(NUMBER_TO_SWITCH, TIME_OUT / 5);
    }

    // 音转频道
    public final void showSearchDialog(String obj) {
        // The dialog is built once with the search request id so MyDialogDismissListener can play
        // its result; each show clears old input, and non-empty text starts a search for it at
        // once.
        if (null == searchChannelDialog) {
            searchChannelDialog = new SearchChannelDialog(mContext, DIALOG_SEARCH_CHANNEL_REQID);
            searchChannelDialog.setOnDismissListener(onDismissListener);
        }
        searchChannelDialog.clearData();
        searchChannelDialog.showDialog();
        if (!TextUtils.isEmpty(obj)) {
            searchChannelDialog.speechSearch(obj);
        }
    }

    /**
     * Runs on the work thread from MSG_PRINT_FPS, reads ijkplayer statistics and posts one text
     * block to the UI thread; a null player returns at once.
     */
    public final void updateFpsInfo(IjkMediaPlayer mp) {
        if (mp == null || !(mp instanceof IjkMediaPlayer)) {
            return;
        }

        float fpsOutput = mp.getVideoOutputFramesPerSecond();
        float fpsDecode = mp.getVideoDecodeFramesPerSecond();
        long videoCachedDuration = mp.getVideoCachedDuration();
        long audioCachedDuration = mp.getAudioCachedDuration();
        long videoCachedBytes = mp.getVideoCachedBytes();
        long audioCachedBytes = mp.getAudioCachedBytes();
        long tcpSpeed = mp.getTcpSpeed();
        long bitRate = mp.getBitRate();
        long seekLoadDuration = mp.getSeekLoadDuration();

        String fps = "";
        // Decoder label: SF for the avcodec software decoder, HW for MediaCodec, a space
        // otherwise.
        switch (mp.getVideoDecoder()) {
            case IjkMediaPlayer.FFP_PROPV_DECODER_AVCODEC:
                fps += "SF";
                break;
            case IjkMediaPlayer.FFP_PROPV_DECODER_MEDIACODEC:
                fps += "HW";
                break;
            default:
                fps += " ";
                break;
        }
        fps += "\r\nfps " + String.format(Locale.US, "%.2f / %.2f", fpsDecode, fpsOutput);
        fps += "\r\nv_cache " + String.format(Locale.US, "%s, %s",
                DecodeInfoUtils.formatDuration(videoCachedDuration),
                DecodeInfoUtils.formatSize(videoCachedBytes));
        fps += "\na_cache " + String.format(Locale.US, "%s, %s",
                DecodeInfoUtils.formatDuration(audioCachedDuration),
                DecodeInfoUtils.formatSize(audioCachedBytes));
        fps += "\nseek_load_cost " + String.format(Locale.US, "%d ms", seekLoadDuration);
        fps += "\ntcp_speed " + String.format(Locale.US, "%s",
                DecodeInfoUtils.formatRate(tcpSpeed, 1000));
        // Bit rate is divided by 1000, so 2500000 shows as "2500.00 kbs".
        fps += "\nbit_rate " + String.format(Locale.US, "%.2f kbs",
                bitRate / 1000f);

        final String finalFps = fps;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != mTvFps) {
                    if (mTvFps.getVisibility() != View.VISIBLE) {
                        mTvFps.setVisibility(View.VISIBLE);
                    }
                    mTvFps.setText(finalFps);
                }
            }
        });
    }

    /**
     * Steps through the current category with wrap-around: up from the last index gives 0 and down
     * from 0 gives the last, so with ten channels at index 9, up gives 0. Errors are caught and
     * logged.
     */
    public final void switchChannel(boolean upOrDown) {
        try {
            if (mListLinearLayout.getVisibility() == View.VISIBLE) {
                return;
            }
            if (null == now_video) {
                return;
            }
            // The list is rebuilt from mCurrentClassifyPos each time, so stepping follows the
            // playing channel's category, not the highlighted one.
            rightProList.clear();
            rightProList.addAll(ChannelDataManager.getChannelsByClassify(mCurrentClassifyPos));
            if (null != rightProList) {
                if (upOrDown) {
                    if (mCurrentChannelPos + 1 < rightProList.size()) {
                        mCurrentChannelPos++;
                    } else {
                        mCurrentChannelPos = 0;
                    }
                } else {
                    if (mCurrentChannelPos - 1 >= 0) {
                        mCurrentChannelPos--;
                    } else {
                        mCurrentChannelPos = rightProList.size() - 1;
                    }
                }
                now_video = rightProList.get(mCurrentChannelPos);
                try {
                    int alias = Integer.valueOf(now_video.getAlias());
                    if (!now_video.isIsmatch() && now_video.isHasepg()) {
                        scheduleEpgInit(alias);
                    }
                } catch (Exception ex) {
                }
            }
            pathPos = 0;
            logger.info(" ClassifyPos:" + mCurrentClassifyPos + " ChannelPos:" + mCurrentChannelPos +
                    " size:" + rightProList.size());
            showChannelState(true);
            aPlayerHandler.removeMessages(SWITCH_CHAN_CHANNEL);
            // Playback waits 1 s, and each step replaces the pending message, so quick steps start
            // only the last channel.
            aPlayerHandler.sendEmptyMessageDelayed(SWITCH_CHAN_CHANNEL, 1000);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows or hides the full EPG grid. The grid is initialised only on the first show; each show
     * moves its pager to the current time and loads data around the playing channel.
     */
    public final void showEpgView(boolean isNeedShow) {
        if (!isNeedShow) {
            if (mEpgView.getVisibility() == View.VISIBLE) {
                mEpgView.setVisibility(View.INVISIBLE);
            }
        } else {
            if (mEpgView.getVisibility() != View.VISIBLE) {
                mEpgView.setVisibility(View.VISIBLE);
            }
            if (!mEpgViewInited) {
                mEpgViewInited = true;
                mEpgView.init(mLivePlayerPresenter, new HRecyclerView.OnClickMyListener() {
                    @Override
                    public void onClick(View v, Object obj) {
                        logger.info("onClick:" + obj + " " + v.toString());
                        if (null != obj && obj instanceof LiveChannelAndEpg) {
                            applyEpgChannel((LiveChannelAndEpg) obj);
                        }
                    }

                    @Override
                    public void onFocusChange(View v, boolean hasFocus, Object obj) {
                        if (hasFocus && null != obj && obj instanceof LiveChannelAndEpg) {
                            String curAlias = ((LiveChannelAndEpg) obj).liveChannelInfo.getAlias();
                            if (!TextUtils.isEmpty(curAlias)) {
                                curAlias = curAlias.trim();
                                if (!curAlias.equals(mEpgViewAlias)) {
                                    mEpgViewAlias = curAlias;
                                    Message uiThreadMsg = aPlayerHandler.obtainMessage();
                                    uiThreadMsg.what = MSG_SHOW_TV_ICON;
                                    uiThreadMsg.obj = curAlias;
                                    aPlayerHandler.removeMessages(MSG_SHOW_TV_ICON);
                                    aPlayerHandler.sendMessageDelayed(uiThreadMsg, SHOW_TV_ICON_TIMEOUT);
                                }
                            }
                        }
                    }

                    @Override
                    public void onLongClick(View v, Object obj) {
                        logger.info("onLongClick:" + obj + " " + v.toString());
                    }

                }, new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int pos) {
                        //切换时间 Y轴变化
                        if (null == mEpgView) {
                            return;
                        }
                        ViewPager mEpgTimeMove = (ViewPager) mEpgView.findViewById(R.id.id_epg_time_move);
                        if (null == mEpgTimeMove) {
                            return;
                        }
                        int curItem = mEpgTimeMove.getCurrentItem();
                        logger.info("ViewPager onPageSelected:" + pos + " " + mPageSelectedPos + " curTimeItem:" + curItem);
                        // Keeps the time header pager and each visible row's pager on the same
                        // page, and passes page/16 to updateHeadLeftDate: page 35 gives 2.
                        if (mPageSelectedPos != pos) {
                            mPageSelectedPos = pos;
                            mEpgView.setViewPagerCurrentItem(pos);
                            mEpgTimeMove.setCurrentItem(pos, false);

                            RecyclerView recyclerView = mEpgView.findViewById(R.id.id_epg_move_rv);
                            LinearLayoutManager epgMoveLayoutManager =
                                    (LinearLayoutManager) recyclerView.getLayoutManager();
                            int firstItem = epgMoveLayoutManager.findFirstVisibleItemPosition();
                            int lastItem = epgMoveLayoutManager.findLastVisibleItemPosition();
                            for (int i = firstItem; i <= lastItem; i++) {
                                View viewtmp = epgMoveLayoutManager.findViewByPosition(i);
                                if (null != viewtmp) {
                                    SuperViewPager mEpgMoveLayout = (SuperViewPager) viewtmp.findViewById(R.id.id_move_layout);
                                    if (null != mEpgMoveLayout) {
                                        mEpgMoveLayout.setCurrentItem(pos, false);
                                    }
                                }
                            }
                            int updirect = (pos / 16);
                            mEpgView.updateHeadLeftDate(
                                    updirect
                            );
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }

                    @Override
                    public void onPageScrolled(int pos, float positionOffset, int positionOffsetPixels) {
                    }
                });
            }
            mEpgView.setViewPagerCurrentItem(mEpgView.getNowOfCurrentItem());
            // A channel position of -1 is treated as the first channel of the first category.
            if (-1 == mCurrentChannelPos) {
                mCurrentClassifyPos = 0;
                mCurrentChannelPos = 0;
            }
            mEpgView.initData(mCurrentClassifyPos, mCurrentChannelPos);
        }
    }

    @Override
    public void addDisposable(Disposable subscription) {
        super.addDisposable(subscription);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    /**
     * Shows only the first ad as a scrolling marquee; an empty text hides it.
     */
    @Override
    public void showAdvs(List<AdvInfo> list) {
        logger.info("getAdListOnSuccess");
        if (null != list && list.size() > 0) {
            AdvInfo advInfo = list.get(0);

            String content = advInfo.getAdvertising();
            logger.info(" " + advInfo.getDuration() + " " + advInfo.getLoop() + " " + advInfo.getAdvertising());
            marqueeTextView.stopScroll();

            if (TextUtils.isEmpty(content)) {
                marqueeTextView.setText("");
                marqueeTextView.setVisibility(View.INVISIBLE);
            } else {
                // The marquee's empty padding goes on both sides of the text.
                content = marqueeTextView.getEmptyText() + content + marqueeTextView.getEmptyText();
                marqueeTextView.setText(content);
                marqueeTextView.setVisibility(View.VISIBLE);
                // Durations under 30 s are raised to 30 s, so 12000 becomes 30000. Loop values of
                // 0 or less, exactly 1, and above 1 pick scroll modes 100, 101 and 103, and 103
                // also gets the loop count.
                if (advInfo.getDuration() < 30 * 1000) {
                    marqueeTextView.setRndDuration(30 * 1000);
                } else {
                    marqueeTextView.setRndDuration(advInfo.getDuration());
                }
                if (advInfo.getLoop() <= 0) {
                    marqueeTextView.setScrollMode(100);
                } else if (advInfo.getLoop() == 1) {
                    marqueeTextView.setScrollMode(101);
                } else {
                    marqueeTextView.setScrollMode(103, advInfo.getLoop());
                }

                marqueeTextView.setScrollFirstDelay(0);
                marqueeTextView.startScroll();
            }
        }
    }

    /**
     * Opens the upgrade screen only for a non-blank URL.
     */
    @Override
    public void onUpgrade(Upgrade data) {
        logger.info("getUpgradeOnSuccess");
        if (null != data && null != data.getUrl() && data.getUrl().trim().length() > 0) {
            UpgradeActivity.start2(mContext, data);
        }
    }

    /**
     * Puts the EPG views for alias into a loading state: when the side panel and date list are
     * shown, the loading text appears and the lists clear if the alias is the highlighted channel;
     * a match with the playing channel clears its program info.
     */
    @Override
    public void showNotice(String alias) {
        logger.info("getEpgStart:" + alias + " " + mCurDate + " now:" +
                (null != now_video ? now_video.getAlias() : null) + " cur:" +
                (null != mCurLiveChannelInfo ? mCurLiveChannelInfo.getAlias() : null));
        if (mListLinearLayout.getVisibility() == View.VISIBLE && mRightEpgDateListView.getVisibility() == View.VISIBLE) {
            if (alias.equals(mCurLiveChannelInfo.getAlias())) {
                epgList.clear();
                epgListOfOneDay.clear();
                mRightEpgAdapter.notifyDataSetChanged();
            }
            // Focus moves to the date list only when the panel was opened with the right key, not
            // when it follows the highlighted channel.
            if (!mRightProgramSelectedToChangeEpg) {
                mRightEpgDateListView.requestFocus();
            }
            mTvEpg1.setText(R.string.loading);
            epgHandler.sendEmptyMessage(MSG_EPG_LOADING);
        }
        // The playing channel's alias is trimmed before comparing.
        if (alias.equals(now_video.getAlias().trim())) {
            now_video_epgList.clear();
            updateEpgProgress();
        }
    }

    /**
     * Receives a schedule for alias. The side panel takes it only when the panel is open and alias
     * matches mCurLiveChannelInfo; the playing channel's copy feeds the progress bar. A null list
     * is treated like an empty one.
     */
    @Override
    public void showEpg(List<EpgItem> list, String alias) {
        logger.info("getEpgOnSuccess:" + alias + " " + mCurDate + " now:" +
                (null != now_video ? now_video.getAlias() : null) + " cur:" +
                (null != mCurLiveChannelInfo ? mCurLiveChannelInfo.getAlias() : null) + " size:" +
                (null != list ? list.size() : null));

        if (null != list) {
            if (mListLinearLayout.getVisibility() == View.VISIBLE
                    && (mRightEpgDateListView.getVisibility() == View.VISIBLE || mRightProgramSelectedToChangeEpg)) {
                if (null == mCurLiveChannelInfo) {
                    return;
                }
                if (!alias.equals(mCurLiveChannelInfo.getAlias())) {
                    return;
                }
                epgList.clear();
                epgList.addAll(list);

                // An empty schedule shows the empty-result text; otherwise MSG_EPG_SHOW filters it
                // to mCurDate.
                if (list.isEmpty()) {
                    epgListOfOneDay.clear();
                    mRightEpgAdapter.notifyDataSetChanged();
                    mTvEpg1.setText(R.string.result_is_empty);
                    mTvEpg1.setVisibility(View.VISIBLE);
                } else {
                    epgHandler.sendEmptyMessage(MSG_EPG_SHOW);
                }
            }
            if (alias.equals(now_video.getAlias().trim())) {
                now_video_epgList.clear();
                now_video_epgList.addAll(list);
                updateEpgProgress();
            }
        } else {
            logger.info("getEpgOnSuccess:" + alias + " LIST NULL");
            if (mListLinearLayout.getVisibility() == View.VISIBLE &&
                    (mRightEpgDateListView.getVisibility() == View.VISIBLE || mRightProgramSelectedToChangeEpg)) {
                if (!alias.equals(mCurLiveChannelInfo.getAlias())) {
                    return;
                }
                mTvEpg1.setText(R.string.result_is_empty);
                mTvEpg1.setVisibility(View.VISIBLE);
                epgList.clear();
                epgListOfOneDay.clear();
                mRightEpgAdapter.notifyDataSetChanged();
            }
            if (alias.equals(now_video.getAlias().trim())) {
                now_video_epgList.clear();
                updateEpgProgress();
            }
        }
        // Refreshes the overlay progress once more unless the panel follows the highlighted
        // channel.
        if (!mRightProgramSelectedToChangeEpg) {
            updateEpgProgress();
        }
    }

    /**
     * Load failure for alias: the panel shows the failed text when open for that channel, and a
     * match with the playing channel clears its schedule.
     */
    @Override
    public void showError(String alias) {
        logger.info("getEpgOnError:" + alias + " " + mCurDate + " now:" +
                (null != now_video ? now_video.getAlias() : null) + " cur:" +
                (null != mCurLiveChannelInfo ? mCurLiveChannelInfo.getAlias() : null));

        // Unlike showEpg, this checks focus on the date list, not visibility.
        if (mListLinearLayout.getVisibility() == View.VISIBLE
                && (mRightEpgDateListView.isFocused() || mRightProgramSelectedToChangeEpg)) {
            if (!alias.equals(mCurLiveChannelInfo.getAlias())) {
                return;
            }
            epgList.clear();
            epgListOfOneDay.clear();
            mRightEpgAdapter.notifyDataSetChanged();
            epgHandler.sendEmptyMessage(MSG_EPG_LOADING_FAILED);
        }
        if (alias.equals(now_video.getAlias().trim())) {
            now_video_epgList.clear();
            updateEpgProgress();
        }
        if (!mRightProgramSelectedToChangeEpg) {
            updateEpgProgress();
        }
    }

    @Override
    public void showError(String message, ResponseThrowable rt) {
        logger.info(message + " " + rt.code + " " + rt.message);
    }

    /**
     * Logs the player in use: type 2 gives "ijk", 4 "vov", 1 "mediaplayer", with " hw" for decode
     * type 0 and " sf" for 1, so types 2 and 1 log "ijk sf".
     */
    public final void logPlayerType() {
        String playerType = "";
        switch (mDecodeInfo.getPlayerType()) {
            case 2:
                playerType = "ijk";
                switch (mDecodeInfo.getDecodeType()) {
                    case 0:
                        playerType += " hw";
                        break;
                    case 1:
                        playerType += " sf";
                        break;
                }
                break;
            case 4:
                playerType = "vov";
                switch (mDecodeInfo.getDecodeType()) {
                    case 0:
                        playerType += " hw";
                        break;
                    case 1:
                        playerType += " sf";
                        break;
                }
                break;
            case 1:
                playerType = "mediaplayer";
                break;
        }
        logger.info(playerType);
    }

    /**
     * Wires the D-pad flow of the channel list: category menu, program list, date list and
     * schedule list from left to right. Every key inside them restarts the 15 s hide timer.
     */
    public final void setupListeners() {
        // While the list is open the container consumes every key, keeping them from onKeyDown;
        // back closes the EPG grid.
        mListLinearLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                logger.info("onKey:" + keyCode);
                resetListTimeout();
                if (mListLinearLayout.getVisibility() == View.VISIBLE) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        showEpgView(false);
                    }
                    return true;
                }
                return false;
            }
        });
        // -1 leaves no explicit neighbour, so the default focus search applies in those
        // directions.
        mLeftMenuListView.setNextFocusLeftId(-1);
        mLeftMenuListView.setNextFocusRightId(R.id.lv_rightprogram);
        mLeftMenuListView.setNextFocusUpId(-1);
        mLeftMenuListView.setNextFocusDownId(-1);
        mLeftMenuListView.setOnItemClickListener(mLeftMenuClickListener);
        mLeftMenuListView.setOnItemSelectedListener(mLeftMenuSelectedListener);
        mLeftMenuListView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                resetListTimeout();
                logger.info("onKey:" + keyCode);
                // Right moves from the menu to the program list; other keys return false so the
                // list handles them. With favoriteMap empty, right is swallowed while the selected
                // category's classify id is 98.
                if (keyCode != KeyEvent.KEYCODE_DPAD_LEFT) {
                    if (keyCode != KeyEvent.KEYCODE_DPAD_RIGHT) {
                        return false;
                    }
                    if (ChannelDataManager.favoriteMap.isEmpty()) {
                        LiveCategory selectedItem = (LiveCategory) mLeftMenuListView.getSelectedItem();
                        if (null != selectedItem && 98 == selectedItem.getClassifyId()) {
                            return true;
                        }
                    }
                    // onKey fires for both key down and up; acting only on ACTION_DOWN performs
                    // each move once per press, while returning true swallows both.
                    if (event.getAction() == KeyEvent.ACTION_DOWN && mLeftMenuListView.getVisibility() == View.VISIBLE) {
                        logger.info("onKey hide leftMenu");
                        mLeftMenuListView.setVisibility(View.GONE);
                        mRightProgramListView.setFocusable(true);
                        mRightProgramListView.setFocusableInTouchMode(true);
                        mRightProgramListView.requestFocus();
                        rlRightarrow.setVisibility(View.VISIBLE);
                        rlLeftarrow.setVisibility(View.VISIBLE);
                    }
                }
                return true;
            }
        });
        mRightProgramListView.setNextFocusLeftId(R.id.lv_leftmenu);
        mRightProgramListView.setNextFocusRightId(R.id.lv_epgdate);
        mRightProgramListView.setNextFocusUpId(-1);
        mRightProgramListView.setNextFocusDownId(-1);
        mRightProgramListView.setOnItemClickListener(mRightProgramClickListener);
        mRightProgramListView.setOnItemSelectedListener(mRightProgramSelectedListener);
        mRightProgramListView.setOnFocusChangeListener(mRightProgramFocusChangeListener);
        mRightProgramListView.setOnItemLongClickListener(mRightProgramLongClickListener);
        mRightProgramListView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                resetListTimeout();
                if (keyCode != KeyEvent.KEYCODE_DPAD_LEFT) {
                    if (keyCode != KeyEvent.KEYCODE_DPAD_RIGHT) {
                        // Keys other than left and right go to the application's page up and down
                        // helper.
                        return MyApplication.instance.mediaPreviousNextToPageUpDown(view, keyCode, event);
                    }
                    if (ChannelDataManager.favoriteMap.isEmpty()) {
                        LiveCategory selectedItem = (LiveCategory) mLeftMenuListView.getSelectedItem();
                        if (null != selectedItem && 98 == selectedItem.getClassifyId()) {
                            return true;
                        }
                    }
                    // Right opens the date list at the default day and loads the highlighted
                    // channel's EPG.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        logger.info("onKey show epg");
                        mRightProgramSelectedToChangeEpg = false;
                        mLeftMenuListView.setFocusable(false);
                        mRightEpgDateListView.setVisibility(View.VISIBLE);
                        mRightEpgDateListView.setSelection(EPG_DEF_POS);
                        mRightEpgDateListViewAdapter.setmSelected(EPG_DEF_POS);
                        mRightEpgDateListViewAdapter.notifyDataSetChanged(EPG_DEF_POS);
                        mRightEpgDateListView.requestFocus();
                        if (null != mCurLiveChannelInfo) {
                            try {
                                int alias = Integer.valueOf(mCurLiveChannelInfo.getAlias());
                                if (!mCurLiveChannelInfo.isIsmatch() && mCurLiveChannelInfo.isHasepg()) {
                                    scheduleEpgInit(alias);
                                }
                            } catch (Exception ex) {
                            }
                        }
                        rlRightarrow.setVisibility(View.GONE);
                        rlLeftarrow.setVisibility(View.VISIBLE);
                        mEpgRela.setVisibility(View.VISIBLE);
                        mEpgDate.setVisibility(View.VISIBLE);
                    }
                    return true;
                }
                // Left brings back the category menu at the selected category and hides the EPG
                // panel.
                if (event.getAction() == KeyEvent.ACTION_DOWN && mLeftMenuListView.getVisibility() != View.VISIBLE) {
                    logger.info("onKey show leftMenu");
                    mLeftMenuListView.setVisibility(View.VISIBLE);
                    mLeftMenuListView.setFocusable(true);
                    mLeftMenuListView.setFocusableInTouchMode(true);
                    mLeftMenuListView.requestFocus();
                    mLeftMenuListView.setSelection(mSelectCurrentClassifyPos);
                    mLeftMenuAdapter.setSelectedPosition(mSelectCurrentClassifyPos);
                    epgHandler.sendEmptyMessage(MSG_EPG_HIDDEN);
                    rlLeftarrow.setVisibility(View.GONE);
                    rlRightarrow.setVisibility(View.VISIBLE);
                }
                return true;
            }
        });
        mRightEpgDateListView.setNextFocusLeftId(R.id.lv_rightprogram);
        mRightEpgDateListView.setNextFocusRightId(R.id.lv_epgmenu);
        mRightEpgDateListView.setNextFocusUpId(-1);
        mRightEpgDateListView.setNextFocusDownId(-1);
        mRightEpgDateListView.setOnItemSelectedListener(mRightEpgDateSelectedListener);
        mRightEpgDateListView.setOnFocusChangeListener(mRightEpgDateChangeListenerListener);
        mRightEpgDateListView.setOnItemClickListener(mRightEpgDateClickListener);
        // Left from the date list returns focus to the program list; other keys are left to the
        // list.
        mRightEpgDateListView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                resetListTimeout();
                if (keyCode != KeyEvent.KEYCODE_DPAD_LEFT) {
                    return false;
                }
                if (event.getAction() == KeyEvent.ACTION_DOWN && mEpgRela.getVisibility() == View.VISIBLE) {
                    logger.info("onKey hide epg");
                    mRightProgramListView.setFocusable(true);
                    mRightEpgInfo.setFocusable(false);
                    mRightProgramListView.setFocusableInTouchMode(true);
                    mRightProgramListView.requestFocus();
                }
                return true;
            }
        });
        mRightEpgInfo.setOnItemClickListener(mRightEpgInfoClickListener);
        mRightEpgInfo.setOnFocusChangeListener(mRightEpgInfoChangeListenerListener);
    }

    /**
     * Touch counterparts: the menu background closes the list and overlay, the arrows mirror the
     * left and right keys in the list, and the settings strip opens the decoder popup.
     */
    public final void setupClickListeners() {
        mLayMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEpgView(false);
                showChannelState(false);
            }
        });
        // Mirrors the right key in the program list: hides the menu, opens the date list at the
        // default day and loads the highlighted channel's EPG.
        rlRightarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLeftMenuListView.setVisibility(View.GONE);
                rlLeftarrow.setVisibility(View.VISIBLE);
                rlRightarrow.setVisibility(View.GONE);
                mRightEpgDateListView.setVisibility(View.VISIBLE);
                mRightEpgDateListView.setSelection(EPG_DEF_POS);
                mRightEpgDateListViewAdapter.setmSelected(EPG_DEF_POS);
                mRightEpgDateListViewAdapter.notifyDataSetChanged(EPG_DEF_POS);
                if (null != mCurLiveChannelInfo) {
                    try {
                        int alias = Integer.valueOf(mCurLiveChannelInfo.getAlias());
                        if (!mCurLiveChannelInfo.isIsmatch() && mCurLiveChannelInfo.isHasepg()) {
                            scheduleEpgInit(alias);
                        }
                    } catch (Exception ex) {
                    }
                }
            }
        });
        // Mirrors the left key in the program list: the menu returns and the EPG panel is hidden.
        rlLeftarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLeftMenuListView.setVisibility(View.VISIBLE);
                rlLeftarrow.setVisibility(View.GONE);
                rlRightarrow.setVisibility(View.VISIBLE);
                epgHandler.sendEmptyMessage(MSG_EPG_HIDDEN);
            }
        });
        linearSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEpgView(false);
                showChannelState(false);
                showDecodePopup();
            }
        });
    }

    /**
     * Starts a new play of now_video: cancels a pending debounced switch, resets the stats and
     * shows the loading views, then replaces any queued MSG_INIT with a new one.
     */
    public final void prepareToPlay() {
        aPlayerHandler.removeMessages(SWITCH_CHAN_CHANNEL);
        logger.info("prepareToPlay");
        isAutoChangeResource = true;
        resetPlayerViews();
        mBuffer = "";
        mOnPrepared = false;
        showLoadingAnim(true);
        showChannelState(true);
        // The fallback timer keeps running until removeAutoSwitchResourceMessages,
        // clearPlaybackFlags or another restart removes it.
        scheduleAutoSwitchResource(true);
        Message msg = mWorkHandler.obtainMessage();
        msg.what = MSG_INIT;
        mWorkHandler.removeMessages(MSG_INIT);
        mWorkHandler.sendMessage(msg);
    }

    public final void removeAutoSwitchResourceMessages() {
        aPlayerHandler.removeMessages(MSG_AUTO_SWITCH_RESOURCE);
    }

    private void removeAutoSwitchResourceByDlMessages() {
        aPlayerHandler.removeMessages(MSG_AUTO_SWITCH_RESOURCE_BY_DL);
    }

    /**
     * Runs the source fallback now instead of after 15 s.
     */
    private void restartAutoSwitchResource() {
        aPlayerHandler.removeMessages(MSG_AUTO_SWITCH_RESOURCE);
        aPlayerHandler.sendEmptyMessage(MSG_AUTO_SWITCH_RESOURCE);
    }

    private void removeTvbusPreparedMessages() {
        mWorkHandler.removeMessages(MSG_TVBUS_ON_PREPARED);
    }

    /**
     * Updates only the UI for a retry; the play itself comes from a separately queued MSG_INIT,
     * such as the one automaticSwitchResourceByDl sends.
     */
    private void prepareToPlayRetry() {
        logger.info("prepareToPlayRetry");
        mOnPrepared = false;
        showLoadingAnim(true);
        showChannelState(true);
    }

    /**
     * A 1 s debounce before prepareToPlay; a newer call replaces the pending one.
     */
    public final void scheduleChannelSwitch() {
        aPlayerHandler.removeMessages(SWITCH_CHAN_CHANNEL);
        aPlayerHandler.sendEmptyMessageDelayed(SWITCH_CHAN_CHANNEL, 1000);
    }

    /**
     * Moves to the next source and replays after 1 s. prepareToPlay sets isAutoChangeResource back
     * to true, so the pathPos <= size check ends the chain: with three URLs, repeated timeouts
     * give pathPos 1, 2, 3 and 4, the last two playing the maintenance URL, and at 4 nothing more
     * happens.
     */
    private void automaticSwitchResource() {
        if (null != now_video) {
            List<ChannelUrlItem> channelUrlList = ChannelDataManager.getChannelUrls(now_video.getAlias(), now_video.getUrl());
            if (null != channelUrlList && channelUrlList.size() > 0) {
                logger.info("Auto:" + isAutoChangeResource + " " + pathPos + " " + channelUrlList.size());
                if (isAutoChangeResource && pathPos <= channelUrlList.size()) {
                    pathPos++;
                    if (pathPos >= channelUrlList.size()) {
                        isAutoChangeResource = false;
                    }
                    scheduleChannelSwitch();
                }
            } else {
                showToast(mContext.getString(R.string.play_address_empty));
            }
        }
    }

    /**
     * Replays the same source after delay as a retry (arg1 1) and cancels the source fallback
     * timer so both do not restart playback. runOnUiThread shows the loading view at once on the
     * UI thread, or posts it from any other thread.
     */
    private void automaticSwitchResourceByDl(long delay) {
        if (null != now_video) {
            List<ChannelUrlItem> channelUrlList = ChannelDataManager.getChannelUrls(now_video.getAlias(), now_video.getUrl());
            if (null != channelUrlList && channelUrlList.size() > 0) {
                removeAutoSwitchResourceMessages();
                Message msg = mWorkHandler.obtainMessage();
                msg.what = MSG_INIT;
                msg.arg1 = 1;
                mWorkHandler.removeMessages(MSG_INIT);
                mWorkHandler.sendMessageDelayed(msg, delay);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showLoadingAnim(true);
                    }
                });
            } else {
                showToast(mContext.getString(R.string.play_address_empty));
            }
        }
    }

    /**
     * Arms the prepared timeout on the work thread, replacing a pending one.
     */
    private void scheduleTvbusPrepared(long time) {
        Message msg = mWorkHandler.obtainMessage();
        msg.what = MSG_TVBUS_ON_PREPARED;
        mWorkHandler.removeMessages(MSG_TVBUS_ON_PREPARED);
        mWorkHandler.sendMessageDelayed(msg, time);
    }

    /**
     * Cancels any queued P2P status message.
     */
    private void stopP2pStatus() {
        if (null != mWorkHandler) {
            mWorkHandler.obtainMessage().what = MSG_GET_P2PSTATUS;
            mWorkHandler.removeMessages(MSG_GET_P2PSTATUS);
        }
    }

    /**
     * Hides the list 15 s after the last key handled in it.
     */
    private void resetListTimeout() {
        aPlayerHandler.removeMessages(SHOW_LISTVIEW);
        aPlayerHandler.sendEmptyMessageDelayed(SHOW_LISTVIEW, TIME_OUT);
    }

    private void scheduleHideNoChannel() {
        aPlayerHandler.removeMessages(NUMBER_TO_SWITCH_NOCHANNEL);
        aPlayerHandler.sendEmptyMessageDelayed(NUMBER_TO_SWITCH_NOCHANNEL, 2000);
    }

    /**
     * Queued on the work thread only after the player has prepared; a pending pause is replaced.
     */
    public final void pausePlayback() {
        if (mOnPrepared) {
            Message msg = mWorkHandler.obtainMessage();
            msg.what = MSG_ON_PAUSE;
            mWorkHandler.removeMessages(MSG_ON_PAUSE);
            mWorkHandler.sendMessage(msg);
        }
    }

    public final void startPlayback() {
        if (mOnPrepared) {
            Message msg = mWorkHandler.obtainMessage();
            msg.what = MSG_START;
            mWorkHandler.removeMessages(MSG_START);
            mWorkHandler.sendMessage(msg);
        }
    }

    /**
     * Stops what is tied to this activity: queued UI messages, EventBus delivery, downloads and
     * their listeners, and both receivers. It runs from exitActivity and from onDestroy; the
     * single try block stops at the first exception, such as unregisterReceiver on a receiver
     * already removed.
     */
    public final void releaseResources() {
        try {
            epgHandler.removeCallbacksAndMessages(null);
            aPlayerHandler.removeCallbacksAndMessages(null);
            EventBus.getDefault().unregister(this);
            OkDownload.getInstance().pauseAll();
            for (DownloadTask task : OkDownload.getInstance().getTaskMap().values()) {
                task.unRegister(task.progress.tag);
            }
            unregisterReceiver(mTimeReceiver);
            if (null != mStatusBar) {
                mStatusBar.unregReceiver();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Saves the chosen player and decoder, then rebuilds the player on the work thread; a pending
     * switch is replaced by this one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DecodeEvent event) {
        logger.info("DecodeEvent:" + event.decodeInfo.getPlayerType() + " " + event.decodeInfo.getDecodeType()
                + " " + event.isChanged);
        mDecodeInfo = event.decodeInfo;
        DecodeInfoUtils.saveDecodeInfo(mContext, mDecodeInfo);
        logPlayerType();
        resetPlayerViews();
        mWorkHandler.removeMessages(MSG_SWICH_DECODE);
        mWorkHandler.sendEmptyMessage(MSG_SWICH_DECODE);
        Toast.makeText(mContext, "Video decode changed successfully, please exit and re-enter", Toast.LENGTH_SHORT).show();
    }

    /**
     * Each settings row arrives as an event; the clock and speed toggles flip their flag and save
     * "1" or "0".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SettingsEvent event) {
        logger.info("SettingsEvent:" + event.info.getId() + " " + event.info.getDesc() + " " + event.isChanged);
        switch (event.info.getId()) {
            case SettingsInfo.STATUS_BAR: {
                mShowClock = !mShowClock;
                if (mShowClock) {
                    if (null != mStatusBar) {
                        mStatusBar.setVisibility(View.VISIBLE);
                        showChannelState(true);
                    }
                } else {
                    if (null != mStatusBar) {
                        mStatusBar.setVisibility(View.INVISIBLE);
                    }
                }
                SharedPreferencesUtils.setShowClock(mContext, !mShowClock ? "0" : "1");
            }
            break;
            case SettingsInfo.SPEED: {
                mShowSpeed = !mShowSpeed;
                if (mShowSpeed) {
                    if (null != mRlError) {
                        mRlError.setVisibility(View.VISIBLE);
                        showChannelState(true);
                    }
                } else {
                    if (null != mRlError) {
                        mRlError.setVisibility(View.INVISIBLE);
                    }
                }
                SharedPreferencesUtils.setShowSpeed(mContext, !mShowSpeed ? "0" : "1");
            }
            break;
            case SettingsInfo.DECODE:
                showDecodePopup();
                break;
            case SettingsInfo.EPG_STYLE: {
                if (mEpgStylePopupWindow == null) {
                    mEpgStylePopupWindow = new EpgStylePopupWindow(mContext);
                }
                mEpgStylePopupWindow.showAtLocation(relaMain, Gravity.CENTER, 0, 0);
                mEpgStylePopupWindow.initData();
                mEpgStylePopupWindow.setOnDismissListener(new EpgStyleDismissListener());
            }
            break;
            case SettingsInfo.SOURCE: {
                if (null != now_video) {
                    List<ChannelUrlItem> channelUrlList = ChannelDataManager.getChannelUrls(now_video.getAlias(), now_video.getUrl());
                    if (null != channelUrlList && channelUrlList.size() > 0) {
                        int size = channelUrlList.size();
                        // The static item size is set before the check but compared with its old
                        // value, so the popup is rebuilt only when this channel's source count
                        // differs from the last one shown.
                        int mItemSize = ResourcesPopupWindow.mItemSize;
                        logger.info("ResourcesPopupWindow:" + mResourcesPopupWindow + " " + size + mItemSize);
                        ResourcesPopupWindow.mItemSize = channelUrlList.size();
                        if (mResourcesPopupWindow == null || size != mItemSize) {
                            mResourcesPopupWindow = new ResourcesPopupWindow(mContext);
                        }
                        mResourcesPopupWindow.showAtLocation(relaMain, Gravity.CENTER, 0, 0);
                        mResourcesPopupWindow.initData(channelUrlList, pathPos);
                        mResourcesPopupWindow.setOnDismissListener(new ResourcesDismissListener());
                    } else {
                        super.showToast(mContext.getString(R.string.play_address_empty));
                    }
                }
            }
            break;
            case SettingsInfo.FEEDBACK:
                showComplaintPopup();
                break;
            default:
                break;
        }
    }

    /**
     * Ids 0 and 1 are saved as the EPG style; any other id only shows the toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EpgStyleEvent event) {
        logger.info("EpgStyleEvent:" + event.info.getId() + " " + event.info.getDesc() + " " + event.isChanged);
        int id = event.info.getId();
        if (id == 0) {
            SharedPreferencesUtils.setEpgStyle(mContext, "0");
        } else if (id == 1) {
            SharedPreferencesUtils.setEpgStyle(mContext, "1");
        }
        Toast.makeText(mContext, R.string.epg_style_switch, Toast.LENGTH_SHORT).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ComplaintRetInfoEvent event) {
        logger.info("ComplaintRetInfoEvent:" + event.desc);
        Toast.makeText(mContext, event.desc, Toast.LENGTH_SHORT).show();
    }

    /**
     * Plays the source picked in the sources popup.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChannelUrlItemEvent event) {
        logger.info("ChannelUrlItemEvent:" + event.channelUrlItem.getPath() + " " + event.pathPos + " " + event.isChanged);
        pathPos = event.pathPos;
        prepareToPlay();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChannelNameEvent event) {
        logger.info("ChannelNameEvent:" + event.getChannelname());
        handleChannelNameEvent(event);
    }

    /**
     * Closes the EPG grid and every popup, each in its own try so one failure does not keep the
     * others open, then opens the search dialog with the name.
     */
    public final void handleChannelNameEvent(ChannelNameEvent event) {
        if (null == event) {
            return;
        }
        final String channelSearch = event.getChannelname();
        if (TextUtils.isEmpty(channelSearch)) {
            return;
        }
        showEpgView(false);
        try {
            if (null != mResourcesPopupWindow) {
                mResourcesPopupWindow.dismiss();
            }
        } catch (Exception ex) {
        }
        try {
            if (null != mDecodePopupWindow) {
                mDecodePopupWindow.dismiss();
            }
        } catch (Exception ex) {
        }
        try {
            if (null != mComplaintPopupWindow) {
                mComplaintPopupWindow.dismiss();
            }
        } catch (Exception ex) {
        }
        try {
            if (null != mTimeZonePopupWindow) {
                mTimeZonePopupWindow.dismiss();
            }
        } catch (Exception ex) {
        }
        try {
            if (null != mSettingsPopupWindow) {
                mSettingsPopupWindow.dismiss();
            }
        } catch (Exception ex) {
        }
        try {
            if (null != mEpgStylePopupWindow) {
                mEpgStylePopupWindow.dismiss();
            }
        } catch (Exception ex) {
        }
        showSearchDialog(channelSearch);
    }

    /**
     * Double back to exit: the first press shows a hint, a second within 2000 ms shuts down.
     */
    public void exitActivity() {
        if (System.currentTimeMillis() - exitTime > 2000) {
            Toast.makeText(getApplicationContext(), R.string.exit_tips, Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            isFinish = true;
            logger.info("to finish");
            mWorkHandler.removeMessages(MSG_TVBUS_ON_PREPARED);
            mWorkHandler.removeMessages(MSG_PRINT_FPS);
            if (null != mWorkHandler) {
                mWorkHandler.removeMessages(MSG_STOP_P2PSYNC);
                mWorkHandler.sendEmptyMessage(MSG_STOP_P2PSYNC);
            }
            mWorkHandler.removeMessages(MSG_GET_P2PSTATUS);

            // Stop is queued before destroy so the player is released before the VideoView is
            // destroyed; both run on the work thread while finish proceeds here.
            Message msg = mWorkHandler.obtainMessage();
            msg.what = MSG_ON_STOP;
            mWorkHandler.removeMessages(MSG_ON_STOP);
            mWorkHandler.sendMessage(msg);

            msg = mWorkHandler.obtainMessage();
            msg.what = MSG_ON_DESTROY;
            mWorkHandler.removeMessages(MSG_ON_DESTROY);
            mWorkHandler.sendMessage(msg);
            // History is saved before resources are released, so the next launch restores this
            // channel.
            saveHistory();
            releaseResources();
            finish();
            ActivityStackManager.InstanceHolder.sInstance.appExit();
        }
    }

    /**
     * Saves the current positions as strings; channels with classifyId -1 and positions still -1
     * are not saved.
     */
    public final void saveHistory() {
        logger.debug("saveHistory.... " + mCurrentClassifyPos + " " + mCurrentChannelPos);
        LiveChannel live = now_video;
        if (null == live || (-1 == live.getClassifyId())) {
            return;
        }
        if (-1 != mCurrentClassifyPos) {
            SharedPreferencesUtils.setClassifyPos(mContext, "" + mCurrentClassifyPos);
        }
        if (-1 != mCurrentChannelPos) {
            SharedPreferencesUtils.setChannelPos(mContext, "" + mCurrentChannelPos);
        }
    }

    public void showComplaintPop(View view) {
        logger.info("showComplaintPop");
        showComplaintPopup();
    }

    public void showDecodePop(View view) {
        logger.info("showDecodePop");
        showDecodePopup();
    }

    public void startOrPauseIb(View view) {
        logger.info("startOrPauseIb");
        if (null != mVideoView && mOnPrepared) {
            if (mVideoView.isPlaying()) {
                pausePlayback();
            } else {
                startPlayback();
            }
        }
    }

    public void startOrPauseIv(View view) {
        logger.info("startOrPauseIv");
        if (null != mVideoView && mOnPrepared) {
            if (mVideoView.isPlaying()) {
                pausePlayback();
            } else {
                startPlayback();
            }
        }
    }

    /**
     * Reuses one popup and fills it with the channel name, source index and numeric alias; a
     * non-numeric alias sends -1, and with no channel the name is "-1".
     */
    @SuppressLint("NewApi")
    public final void showComplaintPopup() {
        if (mComplaintPopupWindow == null) {
            mComplaintPopupWindow = new ComplaintPopupWindow(mContext);
        }
        mComplaintPopupWindow.showAtLocation(relaMain, Gravity.CENTER, 0, 0);
        if (null != now_video) {
            try {
                mComplaintPopupWindow.initLiveData(now_video.getDname(), pathPos,
                        Integer.valueOf(now_video.getAlias()));
            } catch (Exception ex) {
                mComplaintPopupWindow.initLiveData(now_video.getDname(), pathPos, -1);
            }
        } else {
            mComplaintPopupWindow.initLiveData("-1", pathPos, -1);
        }
        mComplaintPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                logger.info("ComplaintPopupWindow.onDismiss");
            }
        });
    }

    @SuppressLint("NewApi")
    public final void showDecodePopup() {
        if (mDecodePopupWindow == null) {
            mDecodePopupWindow = new DecodePopupWindow(mContext);
        }
        mDecodePopupWindow.showAtLocation(relaMain, Gravity.CENTER, 0, 0);
        mDecodePopupWindow.initData(mDecodeInfo);
        mDecodePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                logger.info("DecodePopupWindow.onDismiss");
            }
        });
    }

    /**
     * Rebuilds the rows each time so toggles and source show current state. The EPG style row
     * appears only for playerType 2, where a missing or unreadable saved style counts as 1.
     */
    @SuppressLint("NewApi")
    public final void showSettingsPopup() {
        List<SettingsInfo> list = new ArrayList<>();
        list.add(new SettingsInfo(SettingsInfo.STATUS_BAR, R.drawable.set_clock, mContext.getString(R.string.set_statusbar), null,
                mShowClock ? R.drawable.on : R.drawable.off));
        list.add(new SettingsInfo(SettingsInfo.SPEED, R.drawable.set_speed, mContext.getString(R.string.set_speed), null,
                mShowSpeed ? R.drawable.on : R.drawable.off));
        list.add(new SettingsInfo(SettingsInfo.DECODE, R.drawable.set_decode, mContext.getString(R.string.set_decode),
                mDecodeInfo.getDesc(), R.drawable.set_arrow_right));
        if (2 == ChannelDataManager.playerType) {
            String epgStyle = SharedPreferencesUtils.getEpgStyle(mContext);
            int style;
            try {
                if (!TextUtils.isEmpty(epgStyle)) {
                    style = Integer.valueOf(epgStyle);
                } else {
                    style = 1;
                }
            } catch (Exception ex) {
                style = 1;
            }
            list.add(new SettingsInfo(SettingsInfo.EPG_STYLE, R.drawable.set_epg_style, mContext.getString(R.string.set_epg_style),
                    getString(1 == style ? R.string.new_style_epg : R.string.classic_epg),
                    R.drawable.set_arrow_right));
        }
        // The source number is 1-based and clamped to the last URL: pathPos 4 with three URLs
        // shows 3, and no URLs leaves the number off.
        int sourcePos = -1;
        if (null != now_video) {
            List<ChannelUrlItem> channelUrlList = ChannelDataManager.getChannelUrls(now_video.getAlias(), now_video.getUrl());
            if (null != channelUrlList && channelUrlList.size() > 0) {
                if (pathPos >= channelUrlList.size()) {
                    sourcePos = channelUrlList.size() - 1;
                } else {
                    sourcePos = pathPos;
                }
            }
        }
        list.add(new SettingsInfo(SettingsInfo.SOURCE, R.drawable.set_source, mContext.getString(R.string.set_source),
                mContext.getString(R.string.resources) + (-1 == sourcePos ? "" : " " + (sourcePos + 1)),
                R.drawable.set_arrow_right));
        list.add(new SettingsInfo(SettingsInfo.FEEDBACK, R.drawable.set_feedback, mContext.getString(R.string.set_feedback), null,
                R.drawable.set_arrow_right));
        if (mSettingsPopupWindow == null) {
            mSettingsPopupWindow = new SettingsPopupWindow(mContext);
        }
        mSettingsPopupWindow.initData(list);
        mSettingsPopupWindow.showAtLocation(relaMain, Gravity.CENTER, 0, 0);
        mSettingsPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                logger.info("SettingsPopupWindow.onDismiss");
            }
        });
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        isFinish = false;
        super.onResume();
    }

    /**
     * Hides the EPG grid and saves the positions; playback is not paused here.
     */
    @Override
    public void onStop() {
        logger.debug("onStop..onStop");
        showEpgView(false);
        isFinish = true;
        saveHistory();
        super.onStop();
    }

    /**
     * Any touch shows the overlay and opens the EPG grid.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        showChannelState(true);
        if (mEpgView.getVisibility() != View.VISIBLE) {
            showEpgView(true);
        }
        return super.onTouchEvent(event);
    }

    /**
     * 显示频道当前节目信息
     */
    public final void showChannelState(boolean isShow) {
        // true refreshes the overlay and restarts its 15 s auto-hide; false hides it at once and
        // cancels the timer, leaving the speed panel visible only when enabled.
        if (isShow) {
            if (now_video != null) {
                try {
                    // The old schedule is cleared before the reload so the overlay shows nothing
                    // rather than another channel's program.
                    now_video_epgList.clear();
                    int alias = Integer.valueOf(now_video.getAlias());
                    if (!now_video.isIsmatch() && now_video.isHasepg()) {
                        scheduleEpgInit(alias);
                    }
                } catch (Exception ex) {
                }
            }
            updateEpgProgress();

            if (now_video != null) {
                mChannelOrder.setText(now_video.getOrder());
                updateChannelName();
            }
            mChannelStateLinear.setVisibility(View.VISIBLE);
            mRlError.setVisibility(View.VISIBLE);

            aPlayerHandler.removeMessages(HIDE_CHANNEL_STATE);
            aPlayerHandler.sendEmptyMessageDelayed(HIDE_CHANNEL_STATE, TIME_OUT);
        } else {
            aPlayerHandler.removeMessages(HIDE_CHANNEL_STATE);
            mChannelStateLinear.setVisibility(View.GONE);
            if (mShowSpeed) {
                mRlError.setVisibility(View.VISIBLE);
            } else {
                mRlError.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Match channel names are split at the first colon: "Arena:Final" shows "Arena" with "Final"
     * as the current title, and "Arena:" shows only the name. Other channels show the whole name.
     */
    public final void updateChannelName() {
        String channel = now_video.getDname();
        int size = 0;
        if (null != channel) {
            size = channel.length();
        }
        if (now_video.isIsmatch()) {
            // 赛事频道名称以“:”分隔，冒号后为赛事描述
            if (!TextUtils.isEmpty(channel)) {
                int posInd = channel.indexOf(":");
                if (-1 != posInd) {
                    String channelName = channel.substring(0, posInd);
                    posInd++;
                    if (posInd < size) {
                        String desc = channel.substring(posInd, size);
                        mEpgdTitle.setText(desc);
                    }
                    mChannelName.setText(channelName);
                } else {
                    mChannelName.setText(channel);
                }
            } else {
                mChannelName.setText(channel);
            }
        } else {
            mChannelName.setText(channel);
        }
    }

    /**
     * 显示当前节目运行状态
     */
    public final void updateEpgProgress() {
        // Fills the overlay's current and next program and the progress bar from
        // now_video_epgList. Each time string is split on '-' and needs at least three parts,
        // parts 0 and 2 being start and end as yyyyMMddHHmmss digits.
        try {
            mEpgfTime.setText("");
            mEpgeTime.setText("");
            mEpgdTitle.setText("");
            mEpgnTitle.setText("");
            Date now = new Date();
            String strTemp = sDateFormat.format(now);
            currentTime = Long.valueOf(strTemp);

            if (now_video_epgList != null && now_video_epgList.size() > 0) {
                firstEpgTitle = now_video_epgList.get(0).getTitle();
                boolean isSetFirstTitle = false;
                // Once the current program is found, the next entry's title becomes the next title
                // and the loop ends.
                for (int i = 0; i < now_video_epgList.size(); i++) {
                    epgInfo = now_video_epgList.get(i);
                    if (isSetFirstTitle) {
                        mEpgnTitle.setText(epgInfo.getTitle());
                        break;
                    }
                    String time = epgInfo.getTime();
                    String[] mStrs = EpgUtils.splitTimeRange(time);

                    String[] mStrs2 = time.split("-");
                    if (null != mStrs2 && mStrs2.length > 2) {
                        firstTime = Long.valueOf(mStrs2[0]);
                        lastTime = Long.valueOf(mStrs2[2]);

                        // An entry whose end digits are smaller than its start digits is taken as
                        // current without comparing to now, with the percentage from raw digit
                        // differences.
                        if (lastTime - firstTime < 0) {
                            mEpgfTime.setText(mStrs[0]);
                            mEpgeTime.setText(mStrs[1]);
                            // 获取当前节目信息
                            mEpgdTitle.setText(epgInfo.getTitle());
                            isSetFirstTitle = true;
                            epgCurrentPos = i;
                            totalTime = Math.abs(lastTime - firstTime);
                            diffTime = Math.abs(currentTime - firstTime);
                            percentNum = (int) ((float) diffTime / totalTime * 100 + 0.5);
                            bar.setProgress(percentNum);
                        } else if (firstTime <= currentTime && lastTime >= currentTime) {
                            mEpgfTime.setText(mStrs[0]);
                            mEpgeTime.setText(mStrs[1]);
                            mEpgdTitle.setText(epgInfo.getTitle());
                            isSetFirstTitle = true;
                            epgCurrentPos = i;
                            // in milliseconds: the yyyyMMddHHmmss numbers only order the times
                            long startMs = sDateFormat.parse(mStrs2[0]).getTime();
                            totalTime = sDateFormat.parse(mStrs2[2]).getTime() - startMs;
                            diffTime = now.getTime() - startMs;
                            percentNum = (int) ((float) diffTime / totalTime * 100 + 0.5);
                            bar.setProgress(percentNum);
                        } else if (firstTime > currentTime) {
                            epgCurrentPos = i;
                            mEpgeTime.setText(mStrs[0]);
                            mEpgnTitle.setText(epgInfo.getTitle());
                            break;
                        }
                    }
                }
            } else {
                mEpgfTime.setText("");
                mEpgeTime.setText("");
                mEpgdTitle.setText("");
                mEpgnTitle.setText("");
            }
            updateChannelName();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Clears the stats labels and per-attempt state before a new play or decoder change.
     */
    public final void resetPlayerViews() {
        mTvStreamBuffering.setText(" ");
        mTvSpeed.setText(getString(R.string.speed) + "0KBps");
        mTvStreamBuf.setText("" + getString(R.string.stream_buf));
        mTvPlayerErr.setText("" + getString(R.string.player_err));
        mTvStreamErr.setText("" + getString(R.string.stream_err));
        mTvStreamStart.setText(" ");
        mTvFps.setText("");
        mTvOnPrepared = 0;
        mResolution = "";
        mVideoBuffering = false;
    }

    /**
     * Plays a channel picked in the EPG grid with positions taken from the grid entry; the same
     * channel only shows the overlay, another starts from its first source, and the grid is hidden
     * in every case.
     */
    public final void applyEpgChannel(LiveChannelAndEpg epg) {
        if (null != epg) {
            mCurLiveChannelInfo = epg.liveChannelInfo;
            showEpgView(false);
            if (null != now_video && null != rightProList) {
                mCurrentChannelPos = epg.liveChannelPosition;
                mSelectCurrentClassifyPos = mCurrentClassifyPos = epg.catePosition;
                logger.debug("now_video.getId() = " + now_video.getId());
                logger.debug("rightProList.get(pos).getId() = " + mCurLiveChannelInfo.getId());
                if (now_video.getId().equals(mCurLiveChannelInfo.getId())) {
                    showChannelState(true);
                } else {
                    pathPos = 0;
                    now_video = epg.liveChannelInfo;
                    prepareToPlay();
                }
            }
        }
        mEpgView.setVisibility(View.INVISIBLE);
    }

    /**
     * Shifts the two-slot history: [A, B] then C gives [B, C]; a channel with the same order as
     * slot 1 leaves it unchanged.
     */
    public final void recordSwitchChannel(LiveChannel channel) {
        if (null != channel) {
            logger.info("" + mSwitchLiveChannels.get(0).toString());
            logger.info("" + mSwitchLiveChannels.get(1).toString());
            if (!mSwitchLiveChannels.get(1).getOrder().equals(channel.getOrder())) {
                mSwitchLiveChannels.remove(0);
                mSwitchLiveChannels.add(channel);
                logger.info("+" + mSwitchLiveChannels.get(0).toString());
                logger.info("+" + mSwitchLiveChannels.get(1).toString());
            }
        }
    }

    /**
     * Finds a channel by order in category 0 and moves the current positions there, reloading the
     * right list when another category was current. Returns null with positions unchanged when
     * nothing matches.
     */
    private LiveChannel findChannelByOrder(String order) {
        LiveChannel channel = null;
        if (null != liveProList && liveProList.size() > 0) {
            for (int i = 0; i < liveProList.size(); i++) {
                if (liveProList.get(i).getOrder().equals(order)) {
                    channel = liveProList.get(i);
                    mCurrentChannelPos = i;
                    if (mCurrentClassifyPos != 0) {
                        mCurrentClassifyPos = 0;
                        rightProList.clear();
                        rightProList.addAll(ChannelDataManager.getChannelsByClassify(mCurrentClassifyPos));
                    }
                    return channel;
                }
            }
        }
        return channel;
    }

    /**
     * Ignores the category already selected; otherwise updates the title and refills the program
     * list.
     */
    private void onLeftMenuSelected(int position) {
        if (mSelectCurrentClassifyPos != position) {
            mSelectCurrentClassifyPos = position;
            mLeftMenuAdapter.setSelectedPosition(position);
            LiveCategory category = classifyList.get(position);
            showEpgView(true);
            try {
                mTitle = category.getClassify();
                setTitleText(mTitle);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            rightProList.clear();
            // While isNeedPwd holds, a password category opens with an empty list; others list
            // their channels with the playing one marked and the first row selected.
            if (isNeedPwd && !TextUtils.isEmpty(category.getPwd()) && !"0".equals(category.getPwd())) {
                mRightProgramAdapter.notifyDataSetChanged();
            } else {
                rightProList.addAll(ChannelDataManager.getChannelsByClassify(position));
                mRightProgramAdapter.notifyDataSetChanged(now_video.getOrder());
                mRightProgramListView.setSelection(0);
            }
        }
    }

    /**
     * Turns the picked day of month into yyyyMMdd and filters the loaded schedule. A day larger
     * than the default entry but listed before it belongs to the previous month, and a smaller one
     * listed after it to the next; month 1 back becomes month 12 of the year before.
     */
    private void onEpgDateSelected(int position) {
        mRightProgramListView.setFocusable(true);
        mRightProgramListView.setFocusableInTouchMode(true);
        String day = epgDateList.get(position);
        // A single-digit day gets a leading zero: "7" becomes "07".
        if (day.length() < 2) {
            day = "0" + day;
        }
        cDar.setTime(new Date());
        int year = cDar.get(Calendar.YEAR);
        int month = cDar.get(Calendar.MONTH) + 1;
        if (position < EPG_DEF_POS && Integer.valueOf(day) > Integer.valueOf(epgDateList.get(EPG_DEF_POS))) {
            if (--month == 0) {
                year--;
                month = 12;
            }
            String monthStr = "" + month;
        }
        if (position > EPG_DEF_POS && Integer.valueOf(day) < Integer.valueOf(epgDateList.get(EPG_DEF_POS))) {
            if (++month == 13) {
                year++;
                month = 1;
            }
            String monthStr = "" + month;
        }
        // Month 3 and day "07" give the year followed by "0307".
        selectDateStr = year + (("" + month).length() < 2 ? "0" + month : "" + month) + day;
        filterEpgByDate(selectDateStr);
    }

    /**
     * Requests baseUrl + "pic/epg/" + alias + ".json", so alias 57 gives pic/epg/57.json; the date
     * is only stored in mCurDate and applied when results arrive.
     */
    private void loadEpgByDate(String date, int alias) {
        logger.info(" ClassifyPos:" + mCurrentClassifyPos + " ChannelPos:" + mCurrentChannelPos
                + " CurrentClassifyPos:" + mSelectCurrentClassifyPos + " CurrentChannelPos:" + mSelectCurrentChannelPos
                + " size:" + rightProList.size() + " alias:" + alias + " date:" + date);
        mCurDate = date;
        if (null != mCurLiveChannelInfo) {
            String dname = mCurLiveChannelInfo.getDname();
            mEpgMenuTitle.setText(dname.trim());
        }
        if (TextUtils.isEmpty("" + alias)) {
            epgList.clear();
            epgListOfOneDay.clear();
            if (mListLinearLayout.getVisibility() == View.VISIBLE && mRightProgramListView.isFocused()
                    && mEpgRela.getVisibility() != View.VISIBLE) {
                epgHandler.sendEmptyMessage(MSG_EPG_LOADING_FAILED);
            }
            if (TextUtils.isEmpty(now_video.getAlias())) {
                now_video_epgList.clear();
                updateEpgProgress();
            }
        } else {
            String epgUrl = ChannelDataManager.baseUrl + "pic/epg/" + alias + ".json";
            mLivePlayerPresenter.loadEpg(epgUrl, "" + alias);
        }
    }

    /**
     * Reports a buffering period for the playing channel, with times in seconds; the maintenance
     * URL is never reported and any error is dropped.
     */
    private void saveBuffering(long bufferingTime, long utcTime, Buffering buffering) {
        logger.info("saveBuffering used ms:" + bufferingTime + " " + mPlayUrl);
        int videoType;
        if (!TextUtils.isEmpty(mPlayUrl) && mPlayUrl.startsWith("dlbt://live")) {
            videoType = 3;
        } else {
            videoType = 0;
        }
        long bufferingSeconds = bufferingTime / 1000;
        // Periods of 1000 ms or less are dropped, and the rest only when
        // DLService.isBufferingAllowed returns true.
        if (1000 < bufferingTime && DLService.isBufferingAllowed(videoType, buffering, bufferingSeconds)) {
            if (null != now_video) {
                try {
                    if (!getRetryConfig(now_video.isIsmatch() ? 1 : 0).getMantenance_url().equals(mPlayUrl)) {
                        UploadBufferings uploadBufferings = new UploadBufferings();
                        uploadBufferings.setVideotype(videoType);
                        uploadBufferings.setVideoid(Integer.valueOf(now_video.getAlias()));
                        uploadBufferings.setVideoName(now_video.getDname());
                        uploadBufferings.setUtctime(utcTime / 1000);
                        uploadBufferings.setBuffering(bufferingSeconds);
                        // The source text joins the URL scheme, source index and peer count: an
                        // http URL on source 1 with no peers gives "http_1_0".
                        uploadBufferings.setSrc(mPlayUrl.substring(0, mPlayUrl.indexOf(":")) + "_" + pathPos + "_" + mP2pPeerSize);
                        uploadBufferings.setBufferingtype(buffering.getIndex());
                        DLService.saveBuffering(uploadBufferings);
                    }
                } catch (Exception ex) {
                }
            }
        }
    }

    public final void setTitleText(String info) {
        if (null != mtvTitle) {
            mtvTitle.setText(info);
        }
    }

    /**
     * Requests today's schedule, formatted yyyyMMdd in the default time zone, through the 200 ms
     * collapse of scheduleEpgInitDate.
     */
    public final void loadTodayEpg(int alias) {
        todayStr = new SimpleDateFormat("yyyyMMdd").format(new Date());
        scheduleEpgInitDate(todayStr, alias);
    }

    /**
     * Alias in arg1; repeated calls within 200 ms collapse into one loadTodayEpg.
     */
    public void scheduleEpgInit(int alias) {
        Message msg = aPlayerHandler.obtainMessage();
        msg.what = MSG_EPG_INIT;
        msg.arg1 = alias;
        aPlayerHandler.removeMessages(MSG_EPG_INIT);
        aPlayerHandler.sendMessageDelayed(msg, 200);
    }

    /**
     * An empty schedule leaves mCurDate and the shown day unchanged.
     */
    public void filterEpgByDate(String curDate) {
        if (null != epgList && epgList.size() > 0) {
            mCurDate = curDate;
            epgListOfOneDay.clear();
            for (int i = 0; i < epgList.size(); i++) {
                EpgItem item = epgList.get(i);
                if (item.getTime().trim().contains(mCurDate)) {
                    epgListOfOneDay.add(item);
                }
            }
            mRightEpgAdapter.setData(epgListOfOneDay);
        }
    }

    // Static accessors for the player callbacks ($29-$37, $45) and PlayerHandler.
    public static Logger getLogger(LivePlayerNewActivity a) { return a.logger; }
    public static Handler getHandler(LivePlayerNewActivity a) { return a.mWorkHandler; }
    public static Context getContext(LivePlayerNewActivity a) { return a.mContext; }
    public static Gson getGson(LivePlayerNewActivity a) { return a.mGson; }
    public static VideoView getVideoView(LivePlayerNewActivity a) { return a.mVideoView; }
    public static LiveChannel getCurrentChannel(LivePlayerNewActivity a) { return a.now_video; }
    public static void playChannel(LivePlayerNewActivity a, LiveChannel channel) { a.now_video = channel; }
    public static void setSelectedIndex(LivePlayerNewActivity a, int pos) { a.pathPos = pos; }
    public static boolean isFinish(LivePlayerNewActivity a) { return a.isFinish; }
    public static boolean isShowFPS(LivePlayerNewActivity a) { return a.mShowFPS; }
    public static void markPrepared(LivePlayerNewActivity a, boolean b) { a.mOnPrepared = b; }
    public static void setErrorState(LivePlayerNewActivity a, boolean b) { a.mOnError = b; }
    public static void setPlaybackStarted(LivePlayerNewActivity a, boolean b) { a.isPlayed = b; }
    public static void setChannelSwitching(LivePlayerNewActivity a, boolean b) { a.isAutoChangeResource = b; }
    public static void setBuffering(LivePlayerNewActivity a, boolean b) { a.mVideoBuffering = b; }
    public static boolean isVideoBuffering(LivePlayerNewActivity a) { return a.mVideoBuffering; }
    /**
     * getPlayStartTime and getBeginTime both return mBeginTime, set when MSG_INIT or a decoder
     * switch begins.
     */
    public static long getPlayStartTime(LivePlayerNewActivity a) { return a.mBeginTime; }
    public static long getBeginTime(LivePlayerNewActivity a) { return a.mBeginTime; }
    public static long getAudioStartTime(LivePlayerNewActivity a) { return a.mIjkBegintime; }
    public static void setAudioStartTime(LivePlayerNewActivity a, long t) { a.mIjkBegintime = t; }
    public static long getBufferingBeginTime(LivePlayerNewActivity a) { return a.mBufferingBeginTime; }
    public static void setBufferingBeginTime(LivePlayerNewActivity a, long t) { a.mBufferingBeginTime = t; }
    public static String getNowVideoUrl(LivePlayerNewActivity a) { return a.mPlayUrl; }
    public static String getStreamBuffer(LivePlayerNewActivity a) { return a.mBuffer; }
    /**
     * setCurrentStreamUrl writes mBuffer, the text appended to the stream buffer label.
     */
    public static void setCurrentStreamUrl(LivePlayerNewActivity a, String s) { a.mBuffer = s; }
    public static String getResolution(LivePlayerNewActivity a) { return a.mResolution; }
    public static void setResolution(LivePlayerNewActivity a, String s) { a.mResolution = s; }
    public static TvBusInfo getTvBusInfo(LivePlayerNewActivity a) { return a.mTvBusInfo; }
    public static void setTvBusInfo(LivePlayerNewActivity a, TvBusInfo info) { a.mTvBusInfo = info; }
    public static int getTvOnPrepared(LivePlayerNewActivity a) { return a.mTvOnPrepared; }
    /**
     * Changes the stage counter read by the prepared timeout.
     */
    public static void incrementTvOnPrepared(LivePlayerNewActivity a) { a.mTvOnPrepared++; }
    public static void setPrepareStage(LivePlayerNewActivity a, int i) { a.mTvOnPrepared = i; }
    public static int getRetries(LivePlayerNewActivity a) { return a.retries; }
    public static void incrementRetries(LivePlayerNewActivity a) { a.retries++; }
    public static void setIjkPlayer(LivePlayerNewActivity a, IjkMediaPlayer mp) { a.mIjkMediaPlayer = mp; }
    /**
     * Returns the same retry config MSG_INIT uses for the given match mode.
     */
    public static ConfigLiveRetry getLiveRetryConfig(LivePlayerNewActivity a, int matchMode) { return a.getRetryConfig(matchMode); }
    /**
     * setRetryState goes through the SHOW_MANTENANCE message, while retryLive calls
     * showMantenanceView directly; that method changes views and loads with Glide, so it must run
     * on the UI thread.
     */
    public static void setRetryState(LivePlayerNewActivity a, boolean isShow, ConfigLiveRetry config) { a.sendShowMantenance(isShow, config); }
    public static void retryLive(LivePlayerNewActivity a, int matchmode, boolean isShow, ConfigLiveRetry config) { a.showMantenanceView(matchmode, isShow, config); }
    /**
     * recordTiming and scheduleTimeout both save a buffering record right away.
     */
    public static void recordTiming(LivePlayerNewActivity a, long time, long utc, Buffering b) { a.saveBuffering(time, utc, b); }
    public static void scheduleTimeout(LivePlayerNewActivity a, long time, long utc, Buffering b) { a.saveBuffering(time, utc, b); }
    /**
     * Replays the same source after the given delay.
     */
    public static void scheduleRetry(LivePlayerNewActivity a, long delay) { a.automaticSwitchResourceByDl(delay); }
    /**
     * clearPlaybackFlags cancels the source fallback timer, and onDownloadSpeedReceived cancels
     * the delayed same-source retry.
     */
    public static void clearPlaybackFlags(LivePlayerNewActivity a) { a.removeAutoSwitchResourceMessages(); }
    public static void onDownloadSpeedReceived(LivePlayerNewActivity a) { a.removeAutoSwitchResourceByDlMessages(); }
    public static void removeTvBusOnPreparedMessages(LivePlayerNewActivity a) { a.removeTvbusPreparedMessages(); }
    /**
     * Runs the source fallback at once.
     */
    public static void handleStreamFailure(LivePlayerNewActivity a) { a.restartAutoSwitchResource(); }
    public static void autoChangeResource(LivePlayerNewActivity a) { a.automaticSwitchResource(); }
    public static void prepareToPlayRetry(LivePlayerNewActivity a) { a.prepareToPlayRetry(); }
    public static void prepareToPlayStatic(LivePlayerNewActivity a) { a.prepareToPlay(); }
    public static void scheduleAutoSwitch(LivePlayerNewActivity a, boolean b) { a.scheduleAutoSwitchResource(b); }
    public static void switchChannel(LivePlayerNewActivity a, boolean upOrDown) { a.switchChannel(upOrDown); }
    public static LiveChannel findChannel(LivePlayerNewActivity a, String order) { return a.findChannelByOrder(order); }
    /**
     * Only schedules hiding of the no-channel text after 2 s.
     */
    public static void showNoChannelState(LivePlayerNewActivity a) { a.scheduleHideNoChannel(); }
    /**
     * showChannelInfo loads the schedule for a date, and internalSwitchChannel loads today's
     * schedule for an alias.
     */
    public static void showChannelInfo(LivePlayerNewActivity a, String date, int alias) { a.loadEpgByDate(date, alias); }
    public static void internalSwitchChannel(LivePlayerNewActivity a, int alias) { a.loadTodayEpg(alias); }
}

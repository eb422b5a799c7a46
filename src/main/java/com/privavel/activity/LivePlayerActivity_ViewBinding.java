/*
 * Wires the views of the live player screen into fields of LivePlayerActivity and connects seven
 * of them to its click handlers, in the style of ButterKnife's generated binders. The constructor
 * looks up every view by resource id inside the given root view, casts it to the expected class
 * and stores it straight into the activity, so those activity fields are usable only after
 * construction. Clickable views are also kept in this object's own fields so that unbind can later
 * detach their listeners. unbind reverses both steps, clearing the activity's view fields and the
 * listeners, and may run only once per binding.
 */
package com.privavel.activity;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalmebex.render.RenderSurfaceView;
import com.privavel.view.MarqueeTextView;
import com.privavel.view.StatusBar;
import com.sun.live.R;

/**
 * Holds the activity and the seven click targets between binding and unbinding; the activity owns
 * the view fields, and this class only fills and clears them.
 */
public class LivePlayerActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; a null value is what marks the binding as
     * already cleared.
     */
    public LivePlayerActivity target;
    /**
     * These seven fields are kept only so unbind can remove the click listeners; each holds the
     * same View object that is also stored in a matching activity field.
     */
    public View channelOkView;
    public View channelOkTxtView;
    public View channelSearchView;
    public View channelSearchTxtView;
    public View changeSettingsView;
    public View changeSettingsTxtView;
    public View epgDateView;

    /**
     * The root must contain every id used below, because each lookup is required: a missing id or
     * a view of the wrong class makes ButterKnife's Utils throw IllegalStateException. Fields
     * assigned before the failing lookup stay set, so the activity is left partly bound.
     */
    public LivePlayerActivity_ViewBinding(LivePlayerActivity livePlayerActivity, View view) {
        this.target = livePlayerActivity;
        // The string argument is used only to name the field in the error message when the lookup
        // fails; it does not affect which view gets bound.
        livePlayerActivity.mHwSurfaceView = Utils.findRequiredViewAsType(view, R.id.sv_vodhw, "field 'mHwSurfaceView'", RenderSurfaceView.class);
        livePlayerActivity.mSfSurfaceView = Utils.findRequiredViewAsType(view, R.id.sv_vodsf, "field 'mSfSurfaceView'", RenderSurfaceView.class);
        livePlayerActivity.mIvMantenance = Utils.findRequiredViewAsType(view, R.id.iv_mantenance, "field 'mIvMantenance'", ImageView.class);
        livePlayerActivity.mTvStreamStart = Utils.findRequiredViewAsType(view, R.id.tv_stream_start, "field 'mTvStreamStart'", TextView.class);
        livePlayerActivity.mTvStreamErr = Utils.findRequiredViewAsType(view, R.id.tv_stream_err, "field 'mTvStreamErr'", TextView.class);
        livePlayerActivity.mTvPlayerErr = Utils.findRequiredViewAsType(view, R.id.tv_player_err, "field 'mTvPlayerErr'", TextView.class);
        // The id is progress_buffering, but the cast class is TextView, so the layout must hold a
        // TextView or subclass there; the same applies to progressSpeed and progress_buf below.
        livePlayerActivity.mTvStreamBuffering = Utils.findRequiredViewAsType(view, R.id.progress_buffering, "field 'mTvStreamBuffering'", TextView.class);
        livePlayerActivity.mTvSpeed = Utils.findRequiredViewAsType(view, R.id.progressSpeed, "field 'mTvSpeed'", TextView.class);
        livePlayerActivity.mTvStreamBuf = Utils.findRequiredViewAsType(view, R.id.progress_buf, "field 'mTvStreamBuf'", TextView.class);
        livePlayerActivity.mRlError = Utils.findRequiredViewAsType(view, R.id.rl_err, "field 'mRlError'", RelativeLayout.class);
        // Views with a click handler are found untyped first and cast in a separate step, so that
        // one View reference can be assigned to the activity field and also kept here for unbind.
        // The description names both the field and the handler, for the error message.
        View findRequiredView = Utils.findRequiredView(view, R.id.channel_ok, "field 'mIvChannelOk' and method 'showChannelList'");
        livePlayerActivity.mIvChannelOk = Utils.castView(findRequiredView, R.id.channel_ok, "field 'mIvChannelOk'", ImageView.class);
        this.channelOkView = findRequiredView;
        // ButterKnife's DebouncingOnClickListener ignores further clicks on any debounced view
        // until the main thread has finished with the current one, so a fast double tap calls
        // showChannelList only once.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view2) {
                // The listener captures the constructor parameter, so the view keeps the activity
                // reachable until unbind clears the listener.
                livePlayerActivity.showChannelList(view2);
            }
        });
        // The icon and its text label share one handler, so tapping either one calls
        // showChannelList with the tapped view as its argument; the search and settings pairs
        // below follow the same pattern.
        View findRequiredView2 = Utils.findRequiredView(view, R.id.channel_ok_txt, "field 'mTvChannelOk' and method 'showChannelList'");
        livePlayerActivity.mTvChannelOk = Utils.castView(findRequiredView2, R.id.channel_ok_txt, "field 'mTvChannelOk'", TextView.class);
        this.channelOkTxtView = findRequiredView2;
        findRequiredView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view2) {
                livePlayerActivity.showChannelList(view2);
            }
        });
        // change_channel and its label get no listener, so they are bound as plain fields and are
        // not among the views unbind detaches.
        livePlayerActivity.mIvChangeChannel = Utils.findRequiredViewAsType(view, R.id.change_channel, "field 'mIvChangeChannel'", ImageView.class);
        livePlayerActivity.mTvChangeChannel = Utils.findRequiredViewAsType(view, R.id.change_channel_txt, "field 'mTvChangeChannel'", TextView.class);
        // Both search views call showSearchDlg, each with the tapped view, wired the same way as
        // the channel list pair.
        View findRequiredView3 = Utils.findRequiredView(view, R.id.channel_search, "field 'mIvChannelSearch' and method 'showSearchDlg'");
        livePlayerActivity.mIvChannelSearch = Utils.castView(findRequiredView3, R.id.channel_search, "field 'mIvChannelSearch'", ImageView.class);
        this.channelSearchView = findRequiredView3;
        findRequiredView3.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view2) {
                livePlayerActivity.showSearchDlg(view2);
            }
        });
        View findRequiredView4 = Utils.findRequiredView(view, R.id.channel_search_txt, "field 'mTvChannelSearch' and method 'showSearchDlg'");
        livePlayerActivity.mTvChannelSearch = Utils.castView(findRequiredView4, R.id.channel_search_txt, "field 'mTvChannelSearch'", TextView.class);
        this.channelSearchTxtView = findRequiredView4;
        findRequiredView4.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view2) {
                livePlayerActivity.showSearchDlg(view2);
            }
        });
        livePlayerActivity.marqueeTextView = Utils.findRequiredViewAsType(view, R.id.txt_msg_of_live, "field 'marqueeTextView'", MarqueeTextView.class);
        // Both settings views call showSettingsPop; the icon and the label keep separate listener
        // instances but share one target method.
        View findRequiredView5 = Utils.findRequiredView(view, R.id.change_settings, "field 'mIvChangeSettings' and method 'showSettingsPop'");
        livePlayerActivity.mIvChangeSettings = Utils.castView(findRequiredView5, R.id.change_settings, "field 'mIvChangeSettings'", ImageView.class);
        this.changeSettingsView = findRequiredView5;
        findRequiredView5.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view2) {
                livePlayerActivity.showSettingsPop(view2);
            }
        });
        View findRequiredView6 = Utils.findRequiredView(view, R.id.change_settings_txt, "field 'mTvChangeSettings' and method 'showSettingsPop'");
        livePlayerActivity.mTvChangeSettings = Utils.castView(findRequiredView6, R.id.change_settings_txt, "field 'mTvChangeSettings'", TextView.class);
        this.changeSettingsTxtView = findRequiredView6;
        findRequiredView6.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view2) {
                livePlayerActivity.showSettingsPop(view2);
            }
        });
        livePlayerActivity.mTvEpg1 = Utils.findRequiredViewAsType(view, R.id.txt_epg1, "field 'mTvEpg1'", TextView.class);
        livePlayerActivity.mTvEpg2 = Utils.findRequiredViewAsType(view, R.id.txt_epg2, "field 'mTvEpg2'", TextView.class);
        // The date label is the only clickable EPG view; the EPG containers and lists bound below
        // get no listener.
        View findRequiredView7 = Utils.findRequiredView(view, R.id.txt_epgdate, "field 'mEpgDateTxt' and method 'showEpgDate'");
        livePlayerActivity.mEpgDateTxt = Utils.castView(findRequiredView7, R.id.txt_epgdate, "field 'mEpgDateTxt'", TextView.class);
        this.epgDateView = findRequiredView7;
        findRequiredView7.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view2) {
                livePlayerActivity.showEpgDate(view2);
            }
        });
        livePlayerActivity.mEpgMenuTitle = Utils.findRequiredViewAsType(view, R.id.txt_epgmenutitle, "field 'mEpgMenuTitle'", TextView.class);
        livePlayerActivity.mEpgRela = Utils.findRequiredViewAsType(view, R.id.epgRela, "field 'mEpgRela'", RelativeLayout.class);
        // mEpgDate is bound as a RelativeLayout container, which differs from mEpgDateTxt above,
        // the clickable TextView with the date.
        livePlayerActivity.mEpgDate = Utils.findRequiredViewAsType(view, R.id.epgDate, "field 'mEpgDate'", RelativeLayout.class);
        livePlayerActivity.rlRightarrow = Utils.findRequiredViewAsType(view, R.id.rl_rightarrow, "field 'rlRightarrow'", RelativeLayout.class);
        livePlayerActivity.rlLeftarrow = Utils.findRequiredViewAsType(view, R.id.rl_leftarrow, "field 'rlLeftarrow'", RelativeLayout.class);
        livePlayerActivity.ll_menu = Utils.findRequiredViewAsType(view, R.id.ll_menu, "field 'll_menu'", LinearLayout.class);
        livePlayerActivity.mLayMenu = Utils.findRequiredViewAsType(view, R.id.linear_menu, "field 'mLayMenu'", LinearLayout.class);
        livePlayerActivity.linearSetting = Utils.findRequiredViewAsType(view, R.id.linear_setting, "field 'linearSetting'", LinearLayout.class);
        livePlayerActivity.vodLoadAnimView = Utils.findRequiredViewAsType(view, R.id.vod_load_anim, "field 'vodLoadAnimView'", RelativeLayout.class);
        // LivePlayerHandler reads the typed channel number from this view and clears it, so the
        // binding must exist before any such message is handled.
        livePlayerActivity.mNumberText = Utils.findRequiredViewAsType(view, R.id.number_swich, "field 'mNumberText'", TextView.class);
        livePlayerActivity.mNoChannelText = Utils.findRequiredViewAsType(view, R.id.no_channel, "field 'mNoChannelText'", TextView.class);
        livePlayerActivity.mChannelStateLinear = Utils.findRequiredViewAsType(view, R.id.channel_state, "field 'mChannelStateLinear'", RelativeLayout.class);
        livePlayerActivity.mChannelOrder = Utils.findRequiredViewAsType(view, R.id.channel_order, "field 'mChannelOrder'", TextView.class);
        livePlayerActivity.mChannelName = Utils.findRequiredViewAsType(view, R.id.channel_name, "field 'mChannelName'", TextView.class);
        livePlayerActivity.mEpgdTime = Utils.findRequiredViewAsType(view, R.id.epg_dtime, "field 'mEpgdTime'", TextView.class);
        livePlayerActivity.mEpgfTime = Utils.findRequiredViewAsType(view, R.id.epg_ftime, "field 'mEpgfTime'", TextView.class);
        livePlayerActivity.mEpgeTime = Utils.findRequiredViewAsType(view, R.id.epg_etime, "field 'mEpgeTime'", TextView.class);
        livePlayerActivity.mEpgdTitle = Utils.findRequiredViewAsType(view, R.id.epg_dtitle, "field 'mEpgdTitle'", TextView.class);
        livePlayerActivity.mEpgnTitle = Utils.findRequiredViewAsType(view, R.id.epg_ntitle, "field 'mEpgnTitle'", TextView.class);
        livePlayerActivity.bar = Utils.findRequiredViewAsType(view, R.id.progress, "field 'bar'", ProgressBar.class);
        livePlayerActivity.mtvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'mtvTitle'", TextView.class);
        livePlayerActivity.relaMain = Utils.findRequiredViewAsType(view, R.id.relative_main, "field 'relaMain'", RelativeLayout.class);
        // The cast class is RelativeLayout, so the layout must hold a RelativeLayout or subclass
        // at linear_list.
        livePlayerActivity.mListLinearLayout = Utils.findRequiredViewAsType(view, R.id.linear_list, "field 'mListLinearLayout'", RelativeLayout.class);
        livePlayerActivity.mLeftMenuListView = Utils.findRequiredViewAsType(view, R.id.lv_leftmenu, "field 'mLeftMenuListView'", ListView.class);
        livePlayerActivity.mRightProgramListView = Utils.findRequiredViewAsType(view, R.id.lv_rightprogram, "field 'mRightProgramListView'", ListView.class);
        livePlayerActivity.mRightEpgDateListView = Utils.findRequiredViewAsType(view, R.id.lv_epgdate, "field 'mRightEpgDateListView'", ListView.class);
        // Bound as an ExpandableListView, unlike the three plain ListViews above it.
        livePlayerActivity.mRightEpgInfo = Utils.findRequiredViewAsType(view, R.id.lv_epgmenu, "field 'mRightEpgInfo'", ExpandableListView.class);
        livePlayerActivity.mLoadingAnim = Utils.findRequiredViewAsType(view, R.id.loading_iv, "field 'mLoadingAnim'", ImageView.class);
        livePlayerActivity.mTvFps = Utils.findRequiredViewAsType(view, R.id.tv_fps, "field 'mTvFps'", TextView.class);
        livePlayerActivity.mTvTvBus = Utils.findRequiredViewAsType(view, R.id.tv_bus, "field 'mTvTvBus'", TextView.class);
        livePlayerActivity.mTvLog = Utils.findRequiredViewAsType(view, R.id.tv_log, "field 'mTvLog'", TextView.class);
        // The last required lookup; once it returns, every field that unbind clears has been
        // assigned.
        livePlayerActivity.mStatusBar = Utils.findRequiredViewAsType(view, R.id.status_bar, "field 'mStatusBar'", StatusBar.class);
    }

    /**
     * Undoes the constructor for one binding; calling it a second time throws instead of returning
     * silently.
     */
    @Override // butterknife.Unbinder
    public void unbind() {
        // The target is read into a local so the check and all the clearing below use one value
        // even though the field itself is nulled first.
        LivePlayerActivity livePlayerActivity = this.target;
        if (livePlayerActivity != null) {
            // The field is nulled before anything else, so any later call takes the exception path
            // at the end.
            this.target = null;
            // After these assignments the activity holds no references into the view tree, so any
            // activity code that runs after unbind must not touch these fields.
            livePlayerActivity.mHwSurfaceView = null;
            livePlayerActivity.mSfSurfaceView = null;
            livePlayerActivity.mIvMantenance = null;
            livePlayerActivity.mTvStreamStart = null;
            livePlayerActivity.mTvStreamErr = null;
            livePlayerActivity.mTvPlayerErr = null;
            livePlayerActivity.mTvStreamBuffering = null;
            livePlayerActivity.mTvSpeed = null;
            livePlayerActivity.mTvStreamBuf = null;
            livePlayerActivity.mRlError = null;
            livePlayerActivity.mIvChannelOk = null;
            livePlayerActivity.mTvChannelOk = null;
            livePlayerActivity.mIvChangeChannel = null;
            livePlayerActivity.mTvChangeChannel = null;
            livePlayerActivity.mIvChannelSearch = null;
            livePlayerActivity.mTvChannelSearch = null;
            livePlayerActivity.marqueeTextView = null;
            livePlayerActivity.mIvChangeSettings = null;
            livePlayerActivity.mTvChangeSettings = null;
            livePlayerActivity.mTvEpg1 = null;
            livePlayerActivity.mTvEpg2 = null;
            livePlayerActivity.mEpgDateTxt = null;
            livePlayerActivity.mEpgMenuTitle = null;
            livePlayerActivity.mEpgRela = null;
            livePlayerActivity.mEpgDate = null;
            livePlayerActivity.rlRightarrow = null;
            livePlayerActivity.rlLeftarrow = null;
            livePlayerActivity.ll_menu = null;
            livePlayerActivity.mLayMenu = null;
            livePlayerActivity.linearSetting = null;
            livePlayerActivity.vodLoadAnimView = null;
            livePlayerActivity.mNumberText = null;
            livePlayerActivity.mNoChannelText = null;
            livePlayerActivity.mChannelStateLinear = null;
            livePlayerActivity.mChannelOrder = null;
            livePlayerActivity.mChannelName = null;
            livePlayerActivity.mEpgdTime = null;
            livePlayerActivity.mEpgfTime = null;
            livePlayerActivity.mEpgeTime = null;
            livePlayerActivity.mEpgdTitle = null;
            livePlayerActivity.mEpgnTitle = null;
            livePlayerActivity.bar = null;
            livePlayerActivity.mtvTitle = null;
            livePlayerActivity.relaMain = null;
            livePlayerActivity.mListLinearLayout = null;
            livePlayerActivity.mLeftMenuListView = null;
            livePlayerActivity.mRightProgramListView = null;
            livePlayerActivity.mRightEpgDateListView = null;
            livePlayerActivity.mRightEpgInfo = null;
            livePlayerActivity.mLoadingAnim = null;
            livePlayerActivity.mTvFps = null;
            livePlayerActivity.mTvTvBus = null;
            livePlayerActivity.mTvLog = null;
            livePlayerActivity.mStatusBar = null;
            // Listener removal uses the references kept by the constructor. Each listener captures
            // the activity, so detaching it stops the view from holding the activity.
            this.channelOkView.setOnClickListener(null);
            this.channelOkView = null;
            this.channelOkTxtView.setOnClickListener(null);
            this.channelOkTxtView = null;
            this.channelSearchView.setOnClickListener(null);
            this.channelSearchView = null;
            this.channelSearchTxtView.setOnClickListener(null);
            this.channelSearchTxtView = null;
            this.changeSettingsView.setOnClickListener(null);
            this.changeSettingsView = null;
            this.changeSettingsTxtView.setOnClickListener(null);
            this.changeSettingsTxtView = null;
            this.epgDateView.setOnClickListener(null);
            this.epgDateView = null;
            return;
        }
        // Reached only when target is already null, which is the case after an earlier unbind.
        throw new IllegalStateException("Bindings already cleared.");
    }
}

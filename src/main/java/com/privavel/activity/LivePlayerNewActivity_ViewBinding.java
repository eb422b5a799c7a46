/*
 * Attaches LivePlayerNewActivity's player, status, menu, channel-list and EPG widgets to the
 * activity's fields by resource id, and wires seven clickable views to the activity's handlers.
 * The constructor does every lookup in one pass over the given root view, so it must run after
 * that view's layout is inflated. Any id that is absent or of the wrong type makes the Butterknife
 * Utils calls throw, and construction fails. unbind later reverses this: it nulls every field it
 * set on the activity and strips the click listeners, and it may run only once per instance.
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
import com.privavel.view.EpgView;
import com.privavel.view.MarqueeTextView;
import com.privavel.view.StatusBar;
import com.sun.live.R;

public class LivePlayerNewActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets this to null and relies on that null to reject a second
   * call.
   */
  public LivePlayerNewActivity target;

  /**
   * The seven click-wired views are kept here only so unbind can detach their listeners; they are
   * the same objects also stored in the activity's fields.
   */
  public View channelOkView;
  public View channelOkTxtView;
  public View channelSearchView;
  public View channelSearchTxtView;
  public View changeSettingsView;
  public View changeSettingsTxtView;
  public View epgDateTxtView;

  /**
   * Each lookup searches the view tree under source; the quoted string is used only in the
   * exception message when the id is missing or the cast fails.
   */
  public LivePlayerNewActivity_ViewBinding(LivePlayerNewActivity target, View source) {
    this.target = target;

    View view;
    // Both render surfaces are looked up unconditionally, so the layout must contain both ids.
    target.mHwSurfaceView = Utils.findRequiredViewAsType(source, R.id.sv_vodhw, "field 'mHwSurfaceView'", RenderSurfaceView.class);
    target.mSfSurfaceView = Utils.findRequiredViewAsType(source, R.id.sv_vodsf, "field 'mSfSurfaceView'", RenderSurfaceView.class);
    target.mIvMantenance = Utils.findRequiredViewAsType(source, R.id.iv_mantenance, "field 'mIvMantenance'", ImageView.class);
    target.mTvStreamStart = Utils.findRequiredViewAsType(source, R.id.tv_stream_start, "field 'mTvStreamStart'", TextView.class);
    target.mTvStreamErr = Utils.findRequiredViewAsType(source, R.id.tv_stream_err, "field 'mTvStreamErr'", TextView.class);
    target.mTvPlayerErr = Utils.findRequiredViewAsType(source, R.id.tv_player_err, "field 'mTvPlayerErr'", TextView.class);
    // progress_buffering, progressSpeed and progress_buf are cast to TextView, so the layout must
    // declare them as TextView or a subclass, or the cast throws.
    target.mTvStreamBuffering = Utils.findRequiredViewAsType(source, R.id.progress_buffering, "field 'mTvStreamBuffering'", TextView.class);
    target.mTvSpeed = Utils.findRequiredViewAsType(source, R.id.progressSpeed, "field 'mTvSpeed'", TextView.class);
    target.mTvStreamBuf = Utils.findRequiredViewAsType(source, R.id.progress_buf, "field 'mTvStreamBuf'", TextView.class);
    target.mRlError = Utils.findRequiredViewAsType(source, R.id.rl_err, "field 'mRlError'", RelativeLayout.class);
    // Clickable views use a two-step form: the untyped view is found first so that one reference
    // can be cast into the activity field, saved for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.channel_ok, "field 'mIvChannelOk' and method 'showChannelList'");
    target.mIvChannelOk = Utils.castView(view, R.id.channel_ok, "field 'mIvChannelOk'", ImageView.class);
    channelOkView = view;
    // DebouncingOnClickListener drops repeated clicks that arrive before the main thread has
    // finished with the previous one, so a quick double press calls showChannelList once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showChannelList(v);
      }
    });
    // The icon and its caption both call showChannelList, so either can be tapped; v tells the
    // handler which one was pressed.
    view = Utils.findRequiredView(source, R.id.channel_ok_txt, "field 'mTvChannelOk' and method 'showChannelList'");
    target.mTvChannelOk = Utils.castView(view, R.id.channel_ok_txt, "field 'mTvChannelOk'", TextView.class);
    channelOkTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showChannelList(v);
      }
    });
    // The change-channel icon and text are bound without listeners, so tapping them triggers
    // nothing through this class.
    target.mIvChangeChannel = Utils.findRequiredViewAsType(source, R.id.change_channel, "field 'mIvChangeChannel'", ImageView.class);
    target.mTvChangeChannel = Utils.findRequiredViewAsType(source, R.id.change_channel_txt, "field 'mTvChangeChannel'", TextView.class);
    // Search icon and caption share showSearchDlg, following the same find, cast, save and listen
    // order as the channel views above.
    view = Utils.findRequiredView(source, R.id.channel_search, "field 'mIvChannelSearch' and method 'showSearchDlg'");
    target.mIvChannelSearch = Utils.castView(view, R.id.channel_search, "field 'mIvChannelSearch'", ImageView.class);
    channelSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showSearchDlg(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.channel_search_txt, "field 'mTvChannelSearch' and method 'showSearchDlg'");
    target.mTvChannelSearch = Utils.castView(view, R.id.channel_search_txt, "field 'mTvChannelSearch'", TextView.class);
    channelSearchTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showSearchDlg(v);
      }
    });
    target.marqueeTextView = Utils.findRequiredViewAsType(source, R.id.txt_msg_of_live, "field 'marqueeTextView'", MarqueeTextView.class);
    // Settings icon and caption share showSettingsPop in the same way.
    view = Utils.findRequiredView(source, R.id.change_settings, "field 'mIvChangeSettings' and method 'showSettingsPop'");
    target.mIvChangeSettings = Utils.castView(view, R.id.change_settings, "field 'mIvChangeSettings'", ImageView.class);
    changeSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showSettingsPop(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_settings_txt, "field 'mTvChangeSettings' and method 'showSettingsPop'");
    target.mTvChangeSettings = Utils.castView(view, R.id.change_settings_txt, "field 'mTvChangeSettings'", TextView.class);
    changeSettingsTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showSettingsPop(v);
      }
    });
    target.mTvEpg1 = Utils.findRequiredViewAsType(source, R.id.txt_epg1, "field 'mTvEpg1'", TextView.class);
    target.mTvEpg2 = Utils.findRequiredViewAsType(source, R.id.txt_epg2, "field 'mTvEpg2'", TextView.class);
    // The EPG date text is the only EPG widget wired to a click, forwarding it to showEpgDate.
    view = Utils.findRequiredView(source, R.id.txt_epgdate, "field 'mEpgDateTxt' and method 'showEpgDate'");
    target.mEpgDateTxt = Utils.castView(view, R.id.txt_epgdate, "field 'mEpgDateTxt'", TextView.class);
    epgDateTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showEpgDate(v);
      }
    });
    target.mEpgMenuTitle = Utils.findRequiredViewAsType(source, R.id.txt_epgmenutitle, "field 'mEpgMenuTitle'", TextView.class);
    // From here to the end of the constructor every binding is plain: required, typed, and without
    // a listener.
    target.mEpgRela = Utils.findRequiredViewAsType(source, R.id.epgRela, "field 'mEpgRela'", RelativeLayout.class);
    target.mEpgDate = Utils.findRequiredViewAsType(source, R.id.epgDate, "field 'mEpgDate'", RelativeLayout.class);
    target.rlRightarrow = Utils.findRequiredViewAsType(source, R.id.rl_rightarrow, "field 'rlRightarrow'", RelativeLayout.class);
    target.rlLeftarrow = Utils.findRequiredViewAsType(source, R.id.rl_leftarrow, "field 'rlLeftarrow'", RelativeLayout.class);
    target.ll_menu = Utils.findRequiredViewAsType(source, R.id.ll_menu, "field 'll_menu'", LinearLayout.class);
    target.mLayMenu = Utils.findRequiredViewAsType(source, R.id.linear_menu, "field 'mLayMenu'", LinearLayout.class);
    target.linearSetting = Utils.findRequiredViewAsType(source, R.id.linear_setting, "field 'linearSetting'", LinearLayout.class);
    target.vodLoadAnimView = Utils.findRequiredViewAsType(source, R.id.vod_load_anim, "field 'vodLoadAnimView'", RelativeLayout.class);
    target.mNumberText = Utils.findRequiredViewAsType(source, R.id.number_swich, "field 'mNumberText'", TextView.class);
    target.mNoChannelText = Utils.findRequiredViewAsType(source, R.id.no_channel, "field 'mNoChannelText'", TextView.class);
    target.mChannelStateLinear = Utils.findRequiredViewAsType(source, R.id.channel_state, "field 'mChannelStateLinear'", RelativeLayout.class);
    target.mChannelOrder = Utils.findRequiredViewAsType(source, R.id.channel_order, "field 'mChannelOrder'", TextView.class);
    target.mChannelName = Utils.findRequiredViewAsType(source, R.id.channel_name, "field 'mChannelName'", TextView.class);
    target.mEpgfTime = Utils.findRequiredViewAsType(source, R.id.epg_ftime, "field 'mEpgfTime'", TextView.class);
    target.mEpgeTime = Utils.findRequiredViewAsType(source, R.id.epg_etime, "field 'mEpgeTime'", TextView.class);
    target.mEpgdTitle = Utils.findRequiredViewAsType(source, R.id.epg_dtitle, "field 'mEpgdTitle'", TextView.class);
    target.mEpgnTitle = Utils.findRequiredViewAsType(source, R.id.epg_ntitle, "field 'mEpgnTitle'", TextView.class);
    target.bar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'bar'", ProgressBar.class);
    target.mtvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mtvTitle'", TextView.class);
    target.relaMain = Utils.findRequiredViewAsType(source, R.id.relative_main, "field 'relaMain'", RelativeLayout.class);
    // linear_list is cast to RelativeLayout, so the layout element with that id must be a
    // RelativeLayout or the cast throws.
    target.mListLinearLayout = Utils.findRequiredViewAsType(source, R.id.linear_list, "field 'mListLinearLayout'", RelativeLayout.class);
    target.mLeftMenuListView = Utils.findRequiredViewAsType(source, R.id.lv_leftmenu, "field 'mLeftMenuListView'", ListView.class);
    target.mRightProgramListView = Utils.findRequiredViewAsType(source, R.id.lv_rightprogram, "field 'mRightProgramListView'", ListView.class);
    target.mRightEpgDateListView = Utils.findRequiredViewAsType(source, R.id.lv_epgdate, "field 'mRightEpgDateListView'", ListView.class);
    // lv_epgmenu is the only ExpandableListView; the other list bindings in this group are plain
    // ListViews.
    target.mRightEpgInfo = Utils.findRequiredViewAsType(source, R.id.lv_epgmenu, "field 'mRightEpgInfo'", ExpandableListView.class);
    target.mLoadingAnim = Utils.findRequiredViewAsType(source, R.id.loading_iv, "field 'mLoadingAnim'", ImageView.class);
    target.mEpgView = Utils.findRequiredViewAsType(source, R.id.egpview, "field 'mEpgView'", EpgView.class);
    target.mIvTvIcon = Utils.findRequiredViewAsType(source, R.id.iv_tvicon, "field 'mIvTvIcon'", ImageView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    target.mTvFps = Utils.findRequiredViewAsType(source, R.id.tv_fps, "field 'mTvFps'", TextView.class);
    target.mTvTvBus = Utils.findRequiredViewAsType(source, R.id.tv_bus, "field 'mTvTvBus'", TextView.class);
    target.mTvLog = Utils.findRequiredViewAsType(source, R.id.tv_log, "field 'mTvLog'", TextView.class);
    target.mStatusBar = Utils.findRequiredViewAsType(source, R.id.status_bar, "field 'mStatusBar'", StatusBar.class);
  }

  /**
   * May be called at most once; afterwards the activity's bound fields are null, so the activity
   * must not touch them again.
   */
  @Override
  public void unbind() {
    // Copies target into a local before clearing the field, so the nulling below still has the
    // activity to work on.
    LivePlayerNewActivity target = this.target;
    // A second call finds target already null and throws instead of silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor assigned on the activity so the views can be released
    // along with its view tree.
    target.mHwSurfaceView = null;
    target.mSfSurfaceView = null;
    target.mIvMantenance = null;
    target.mTvStreamStart = null;
    target.mTvStreamErr = null;
    target.mTvPlayerErr = null;
    target.mTvStreamBuffering = null;
    target.mTvSpeed = null;
    target.mTvStreamBuf = null;
    target.mRlError = null;
    target.mIvChannelOk = null;
    target.mTvChannelOk = null;
    target.mIvChangeChannel = null;
    target.mTvChangeChannel = null;
    target.mIvChannelSearch = null;
    target.mTvChannelSearch = null;
    target.marqueeTextView = null;
    target.mIvChangeSettings = null;
    target.mTvChangeSettings = null;
    target.mTvEpg1 = null;
    target.mTvEpg2 = null;
    target.mEpgDateTxt = null;
    target.mEpgMenuTitle = null;
    target.mEpgRela = null;
    target.mEpgDate = null;
    target.rlRightarrow = null;
    target.rlLeftarrow = null;
    target.ll_menu = null;
    target.mLayMenu = null;
    target.linearSetting = null;
    target.vodLoadAnimView = null;
    target.mNumberText = null;
    target.mNoChannelText = null;
    target.mChannelStateLinear = null;
    target.mChannelOrder = null;
    target.mChannelName = null;
    target.mEpgfTime = null;
    target.mEpgeTime = null;
    target.mEpgdTitle = null;
    target.mEpgnTitle = null;
    target.bar = null;
    target.mtvTitle = null;
    target.relaMain = null;
    target.mListLinearLayout = null;
    target.mLeftMenuListView = null;
    target.mRightProgramListView = null;
    target.mRightEpgDateListView = null;
    target.mRightEpgInfo = null;
    target.mLoadingAnim = null;
    target.mEpgView = null;
    target.mIvTvIcon = null;
    target.mTvDesc = null;
    target.mTvFps = null;
    target.mTvTvBus = null;
    target.mTvLog = null;
    target.mStatusBar = null;

    // Removes each listener before dropping the reference; the listeners hold the activity, so a
    // later click would otherwise still call its handlers after unbind.
    channelOkView.setOnClickListener(null);
    channelOkView = null;
    channelOkTxtView.setOnClickListener(null);
    channelOkTxtView = null;
    channelSearchView.setOnClickListener(null);
    channelSearchView = null;
    channelSearchTxtView.setOnClickListener(null);
    channelSearchTxtView = null;
    changeSettingsView.setOnClickListener(null);
    changeSettingsView = null;
    changeSettingsTxtView.setOnClickListener(null);
    changeSettingsTxtView = null;
    epgDateTxtView.setOnClickListener(null);
    epgDateTxtView = null;
  }
}

/*
 * Runs on the looper of the thread that created it and turns integer message codes into calls on
 * static LivePlayerNewActivity helpers: starting playback, scheduling automatic switches,
 * switching or retrying channels, changing source under a timeout, showing channel info and
 * loading a channel icon. Messages that arrive after the activity is finished are ignored.
 */
package com.privavel.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import lib.image.loader.ImageLoader;
import app.domain.ChannelDataManager;
import com.privavel.bean.Buffering;
import com.privavel.bean.http.Config;
import com.privavel.bean.http.ConfigLiveRetry;
import com.privavel.bean.http.LiveChannel;
import com.privavel.service.DLService;
import com.sun.live.R;

/**
 * 播放时Handler
 */
@SuppressLint("HandlerLeak")
public class PlayerHandler extends Handler {

	public final LivePlayerNewActivity activity;

	public PlayerHandler(LivePlayerNewActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {

		// Drops every queued message once the activity is finishing, so delayed posts cannot touch
		// its views.
		if (LivePlayerNewActivity.isFinish(activity)){
			return;
		}
		LivePlayerNewActivity.getLogger(activity).log("msg.what=" + msg.what);

		switch (msg.what) {
			case 110:
				LivePlayerNewActivity.prepareToPlayStatic(activity);
				break;
			case 200:
				LivePlayerNewActivity.scheduleAutoSwitch(activity,false);
				break;
			case 400:
				LivePlayerNewActivity.switchChannel(activity,false);
				break;
			case 301:
				try{
					// Code 301 reads the digits typed into mNumberText, clears it, then either
					// plays the matching channel from index 0 or shows the no-channel text.
					String number = activity.mNumberText.getText().toString();
					activity.mNumberText.setText("");
					LiveChannel video = LivePlayerNewActivity.findChannel(activity,number);
					if (video == null) {
						//频道错误提示
						LivePlayerNewActivity.getLogger(activity).log("no this video");
						activity.mNoChannelText.setText(R.string.no_channel);
						LivePlayerNewActivity.showNoChannelState(activity);
					}else{
						LivePlayerNewActivity.playChannel(activity,video);
						LivePlayerNewActivity.setSelectedIndex(activity,0);
						LivePlayerNewActivity.prepareToPlayStatic(activity);
					}
				}catch (Exception e){
					e.printStackTrace();
				}
				break;
			case 401:
				// An arg1 of 1 marks a retry caused by network condition; the retry type then
				// comes from the ConfigLiveRetry in obj.
				boolean changeByNetworkCondition = msg.arg1 == 1;
				ConfigLiveRetry configLiveRetry = null;
				// instanceof is already false for null.
				if(msg.obj != null && msg.obj instanceof ConfigLiveRetry){
					configLiveRetry = (ConfigLiveRetry) msg.obj;
				}
				if(changeByNetworkCondition){
					LivePlayerNewActivity.retryLive(activity,configLiveRetry.getType(),true,configLiveRetry);
				}
				else{
					LivePlayerNewActivity.retryLive(activity,-1,false,null);
				}
				break;
			//切换资源
			case 10014:
				// Default source-switch timeout is 30000 ms; a configured value replaces it only
				// if positive, so 0 keeps 30000 and 15000 gives 15000. Any exception while reading
				// the config, such as a missing buff section, also keeps the default.
				long timeout = 30000L;
				try {
					Config config = DLService.config;
					if (0L < config.getBuff().getDllive_src_timeout()) {
						timeout = config.getBuff().getDllive_src_timeout();
					}
				} catch (Exception e) {
					// keep the default timeout
				}
				// The timeout is armed, with the activity's begin time and the ON_SWITCH_RESOURCE
				// state, before the resource change starts.
				LivePlayerNewActivity.scheduleTimeout(activity,timeout, LivePlayerNewActivity.getBeginTime(activity), Buffering.ON_SWITCH_RESOURCE);
				LivePlayerNewActivity.autoChangeResource(activity);
				break;
			case 10009:
				LivePlayerNewActivity.autoChangeResource(activity);
				break;
			case 300:
				activity.mNoChannelText.setText("");
				break;
			case 10011:
				LivePlayerNewActivity.showChannelInfo(activity,(String) msg.obj,msg.arg1);
				break;
			case 10013:
				String channelId = (String) msg.obj;
				// The icon URL is baseUrl + "pic/epg/" + id + ".png", so id "12" loads
				// pic/epg/12.png under the base URL.
				ImageLoader.with(LivePlayerNewActivity.getContext(activity)).load(ChannelDataManager.baseUrl + "pic/epg/" + channelId + ".png").into(activity.mIvTvIcon);
				break;

			case 10010:
				LivePlayerNewActivity.internalSwitchChannel(activity,msg.arg1);
				break;
			default:
				break;
		}
		super.handleMessage(msg);
	}
}

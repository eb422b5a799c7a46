/*
 * Turns numbered messages into calls on LivePlayerActivity's static helpers, so other code can
 * request playback actions by posting a code: resume, channel switch, numeric channel entry,
 * retries, maintenance screens and EPG date updates. A message is dropped whenever the activity
 * reports itself destroyed. Otherwise it is logged, dispatched on what, and passed on to
 * Handler.handleMessage. Some codes read arg1 or obj as parameters, and codes with no case are
 * only logged.
 */
package com.privavel.activity;

import android.os.Handler;
import android.os.Message;

import com.privavel.bean.Buffering;
import com.privavel.bean.http.Config;
import com.privavel.bean.http.ConfigLiveRetry;
import com.privavel.bean.http.LiveChannel;
import com.privavel.service.DLService;
import com.sun.live.R;

public class LivePlayerHandler extends Handler {
    private final LivePlayerActivity activity;

    /**
     * Uses Handler's no-argument constructor, so messages run on the Looper of the thread that
     * creates this handler.
     */
    public LivePlayerHandler(LivePlayerActivity livePlayerActivity) {
        this.activity = livePlayerActivity;
    }

    @Override
    public void handleMessage(Message message) {
        // The check also covers the logging and super.handleMessage, so messages still queued
        // after the activity is gone have no effect at all.
        if (!LivePlayerActivity.isDestroyed(this.activity)) {
            LivePlayerActivity.getLogger(this.activity).log("msg.what=" + message.what);
            switch (message.what) {
                case 110:
                    LivePlayerActivity.resumeLivePlay(this.activity);
                    break;
                case 200:
                    LivePlayerActivity.switchChannel(this.activity, false);
                    break;
                case 300:
                    this.activity.mNoChannelText.setText("");
                    break;
                case 301:
                    try {
                        String number = this.activity.mNumberText.getText().toString();
                        // The typed number is cleared before the lookup, so the next entry starts
                        // empty whether or not a channel matches.
                        this.activity.mNumberText.setText("");
                        LiveChannel channelByNumber = LivePlayerActivity.getChannelByNumber(this.activity, number);
                        // On a match the channel plays, showChannelOrder is called with 0 and
                        // playback resumes; with no match the no-channel text is shown and
                        // scheduleNumberSwitch is called.
                        if (channelByNumber != null) {
                            LivePlayerActivity.playChannel(this.activity, channelByNumber);
                            LivePlayerActivity.showChannelOrder(this.activity, 0);
                            LivePlayerActivity.resumeLivePlay(this.activity);
                            break;
                        }
                        LivePlayerActivity.getLogger(this.activity).log("no this video");
                        this.activity.mNoChannelText.setText(R.string.no_channel);
                        LivePlayerActivity.scheduleNumberSwitch(this.activity);
                        break;
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }

                case 400:
                    LivePlayerActivity.scheduleResourceAutoSwitch(this.activity, false);
                    break;
                case 401:
                    ConfigLiveRetry configLiveRetry = null;
                    // obj is used only when it is a ConfigLiveRetry. An arg1 of 1 passes that
                    // config and its type to scheduleMantenance, and any other arg1 calls it with
                    // -1, false and null.
                    if (!(message.obj == null || !(message.obj instanceof ConfigLiveRetry))) {
                        configLiveRetry = (ConfigLiveRetry) message.obj;
                    }
                    if (1 == message.arg1) {
                        LivePlayerActivity.scheduleMantenance(this.activity, configLiveRetry.getType(), true, configLiveRetry);
                        break;
                    }
                    LivePlayerActivity.scheduleMantenance(this.activity, -1, false, null);
                    break;
                case 10009:
                    LivePlayerActivity.resetPlayer(this.activity);
                    break;
                case 10010:
                    LivePlayerActivity.handleRetry(this.activity, message.arg1);
                    break;
                case 10011:
                    LivePlayerActivity.scheduleEpgDate(this.activity, (String) message.obj, message.arg1);
                    break;
                case 10014:
                    // This default is kept unless dllive_src_timeout is positive. A value of 0
                    // keeps 30000 and 15000 gives 15000. A missing config or buff throws inside
                    // the try, which also keeps 30000.
                    long timeout = 30000L;
                    try {
                        Config config = DLService.config;
                        if (0 < config.getBuff().getDllive_src_timeout()) {
                            timeout = config.getBuff().getDllive_src_timeout();
                        }
                    } catch (Exception e2) {
                    }
                    // The retry is scheduled before the player is reset, using the activity's
                    // retry type and Buffering.ON_SWITCH_RESOURCE as the last argument.
                    LivePlayerActivity.scheduleMantenanceRetry(this.activity, timeout, LivePlayerActivity.getRetryType(this.activity), Buffering.ON_SWITCH_RESOURCE);
                    LivePlayerActivity.resetPlayer(this.activity);
                    break;
                default:
                    break;
            }
            super.handleMessage(message);
        }
    }
}

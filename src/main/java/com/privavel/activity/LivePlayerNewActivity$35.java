/*
 * Handles stream errors in two steps. A CODE_RETRY error with result "-104" either schedules a
 * delayed retry, using the retry settings for the current channel, or hands over to
 * handleStreamFailure. Every error, retried or not, then updates the stream error label on the UI
 * thread, and the method returns false.
 */
package com.privavel.activity;

import android.text.TextUtils;

import app.stream.common.BroadcastActions;
import app.media.VideoView;

import com.privavel.bean.http.ConfigLiveRetry;

public class LivePlayerNewActivity$35 implements VideoView.StreamErrorListener {
    public final LivePlayerNewActivity activity;

    public LivePlayerNewActivity$35(LivePlayerNewActivity livePlayerNewActivity) {
        activity = livePlayerNewActivity;
    }

    @Override
    public boolean onStreamError(int what, String errNo, String result) {
        LivePlayerNewActivity.setErrorState(activity, true);
        LivePlayerNewActivity.getLogger(activity).info("onStreamError:" + what + " " + errNo + " " + result);
        if (BroadcastActions.ErrorCodes.CODE_RETRY.equals(errNo) && "-104".equals(result)) {
            if (LivePlayerNewActivity.getCurrentChannel(activity) != null) {
                // The channel's match flag picks which retry settings apply: 1 for a match
                // channel, 0 otherwise.
                ConfigLiveRetry liveRetryConfig = LivePlayerNewActivity.getLiveRetryConfig(activity, LivePlayerNewActivity.getCurrentChannel(activity).isIsmatch() ? 1 : 0);
                LivePlayerNewActivity.getNowVideoUrl(activity).equals(liveRetryConfig.getMantenance_url());
                LivePlayerNewActivity.getLogger(activity).warn("104 now_video ---" + LivePlayerNewActivity.getNowVideoUrl(activity) + " vs " + liveRetryConfig.getMantenance_url());
                // If the maintenance URL is already playing, no retry is tried.
                if (!liveRetryConfig.getMantenance_url().equals(LivePlayerNewActivity.getNowVideoUrl(activity))) {
                    int number_of_retries = liveRetryConfig.getNumber_of_retries();
                    long delay_time = (long) liveRetryConfig.getDelay_time();
                    // A retry needs a positive delay and a retry count from 1 up to
                    // number_of_retries. For example, with 3 allowed, counts 1, 2 and 3 retry,
                    // while count 4 and count 0 both go to handleStreamFailure.
                    if (delay_time > 0 && LivePlayerNewActivity.getRetries(activity) > 0 && LivePlayerNewActivity.getRetries(activity) <= number_of_retries) {
                        // The video view is released before the retry is scheduled, and the count
                        // is raised afterwards, so the next -104 error is checked against the
                        // higher count.
                        LivePlayerNewActivity.getVideoView(activity).release();
                        LivePlayerNewActivity.setRetryState(activity, true, liveRetryConfig);
                        LivePlayerNewActivity.scheduleRetry(activity, delay_time);
                        LivePlayerNewActivity.getLogger(activity).warn("104 now_video ---" + LivePlayerNewActivity.getRetries(activity) + " " + delay_time);
                        LivePlayerNewActivity.incrementRetries(activity);
                    } else {
                        LivePlayerNewActivity.handleStreamFailure(activity);
                    }
                } else {
                    LivePlayerNewActivity.handleStreamFailure(activity);
                }
            } else {
                LivePlayerNewActivity.handleStreamFailure(activity);
            }
        }
        // Codes are trimmed, and null or empty ones become "", so the comparison and the label get
        // plain text; e.g. " 12 " shows as "12".
        String errorCode = TextUtils.isEmpty(errNo) ? "" : errNo.trim();
        String errorResult = TextUtils.isEmpty(result) ? "" : result.trim();
        // The generic code shows only the stream_err text; any other code also shows the code and
        // result.
        if (BroadcastActions.ErrorCodes.CODE_GENERIC.equals(errorCode)) {
            activity.runOnUiThread(new LivePlayerNewActivity$35$1(this));
        } else {
            activity.runOnUiThread(new LivePlayerNewActivity$35$2(this, errorCode, errorResult));
        }
        return false;
    }
}

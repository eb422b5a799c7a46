/*
 * Handles stream errors by setting the error state and logging the codes. For the maintenance code
 * with result -104, it chooses between a delayed retry and exhausting retries, based on the
 * current channel's retry config. It then normalises the error number and result and posts either
 * the plain label or the detailed label. It always returns false.
 */
package com.privavel.activity;

import android.text.TextUtils;

import app.stream.common.BroadcastActions;
import app.media.VideoView;

import com.privavel.bean.http.ConfigLiveRetry;

public class LivePlayerActivity$32 implements VideoView.StreamErrorListener {
    public final LivePlayerActivity this$0;

    public LivePlayerActivity$32(LivePlayerActivity livePlayerActivity) {
        this.this$0 = livePlayerActivity;
    }

    @Override
    public boolean onStreamError(final int code, final String ERR_NO, final String RESULT) {
        LivePlayerActivity.setErrorState(this.this$0, true);
        LivePlayerActivity.getLogger(this.this$0).info("onStreamError:" + code + " " + ERR_NO + " " + RESULT);
        if (BroadcastActions.ErrorCodes.MANTENANCE_CODE.equals(ERR_NO) && "-104".equals(RESULT)) {
            if (LivePlayerActivity.getCurrentChannel(this.this$0) != null) {
                // The channel's isIsmatch flag, as 1 or 0, selects which retry config to load.
                final int is_match = LivePlayerActivity.getCurrentChannel(this.this$0).isIsmatch() ? 1 : 0;
                final ConfigLiveRetry liveRetryConfig = LivePlayerActivity.getLiveRetryConfig(this.this$0, is_match);
                LivePlayerActivity.getCurrentUrl(this.this$0).equals(liveRetryConfig.getMantenance_url());
                LivePlayerActivity.getLogger(this.this$0).debug("104 now_video ---" + LivePlayerActivity.getCurrentUrl(this.this$0) + " vs " + liveRetryConfig.getMantenance_url());
                // If the current URL is already the maintenance URL, no retry is attempted and
                // retries are exhausted.
                if (!liveRetryConfig.getMantenance_url().equals(LivePlayerActivity.getCurrentUrl(this.this$0))) {
                    final int number_of_retries = liveRetryConfig.getNumber_of_retries();
                    final int delay_time = liveRetryConfig.getDelay_time();
                    // A retry needs a positive delay and a retry count from 1 to number_of_retries
                    // inclusive. For example, 3 allowed with 2 remaining retries; 0 remaining or a
                    // zero delay exhausts instead.
                    if (delay_time > 0 && LivePlayerActivity.getRetries(this.this$0) > 0 && LivePlayerActivity.getRetries(this.this$0) <= number_of_retries) {
                        // Playback is stopped first. Maintenance and the delayed retry are then
                        // scheduled, and takeRetries is called last.
                        LivePlayerActivity.getVideoPlayer(this.this$0).stopPlayback();
                        LivePlayerActivity.scheduleMantenance(this.this$0, true, liveRetryConfig);
                        LivePlayerActivity.scheduleRetryDelay(this.this$0, (long) delay_time);
                        LivePlayerActivity.getLogger(this.this$0).debug("104 now_video ---" + LivePlayerActivity.getRetries(this.this$0) + " " + delay_time);
                        LivePlayerActivity.takeRetries(this.this$0);
                    } else {
                        LivePlayerActivity.exhaustRetries(this.this$0);
                    }
                } else {
                    LivePlayerActivity.exhaustRetries(this.this$0);
                }
            } else {
                LivePlayerActivity.exhaustRetries(this.this$0);
            }
        }
        String errorCode;
        String errorResult;
        // Blank or null values become empty text, and other values are trimmed. For example, " 5 "
        // becomes "5".
        if (TextUtils.isEmpty(ERR_NO)) {
            errorCode = "";
        } else {
            errorCode = ERR_NO.trim();
        }
        if (TextUtils.isEmpty(RESULT)) {
            errorResult = "";
        } else {
            errorResult = RESULT.trim();
        }
        // Only the GENERIC code shows the plain label. Every other code, including empty text,
        // shows the detailed label.
        if (BroadcastActions.ErrorCodes.GENERIC.equals(errorCode)) {
            this.this$0.runOnUiThread(new LivePlayerActivity$32$1(this));
        } else {
            this.this$0.runOnUiThread(new LivePlayerActivity$32$2(this, errorCode, errorResult));
        }
        return false;
    }
}

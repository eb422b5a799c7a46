/*
 * Reads stream info messages and acts on their extra text. An extra containing "hls_last_conn"
 * carries a JSON object, which is parsed into the stored TvBusInfo. An extra containing
 * "hls_index_m3u8" or "http_mpegts_live" counts one more prepared notice and may cancel pending
 * on-prepared messages. Both paths refresh the debug overlay on the UI thread only when the FPS
 * display is on, and every path returns false.
 */
package com.privavel.activity;

import android.text.TextUtils;

import app.media.VideoView;

import com.privavel.bean.TvBusInfo;
import com.privavel.bean.http.Config;
import com.privavel.service.DLService;

public class LivePlayerNewActivity$31 implements VideoView.StreamInfoListener {
    public final LivePlayerNewActivity activity;

    public LivePlayerNewActivity$31(LivePlayerNewActivity livePlayerNewActivity) {
        activity = livePlayerNewActivity;
    }

    @Override
    public boolean onStreamInfo(int what, String info, String extra) {
        if (!TextUtils.isEmpty(extra)) {
            if (extra.contains("hls_last_conn")) {
                // The object is taken from the first "{" through the first "}" inclusive; e.g. "x
                // {\"a\":1} y" yields {"a":1}. On a parse error the catch leaves the previously
                // stored info in place.
                String substring = extra.substring(extra.indexOf("{"), extra.indexOf("}") + 1);
                try {
                    LivePlayerNewActivity.setTvBusInfo(activity,LivePlayerNewActivity.getGson(activity).fromJson(substring, TvBusInfo.class));
                    if (LivePlayerNewActivity.isShowFPS(activity)) {
                        activity.runOnUiThread(new LivePlayerNewActivity$31$1(this));
                    }
                } catch (Exception e) {
                }
            } else if (extra.contains("hls_index_m3u8") || extra.contains("http_mpegts_live")) {
                // The count is raised before the overlay runnable is posted, so the overlay shows
                // the new value.
                LivePlayerNewActivity.incrementTvOnPrepared(activity);
                try {
                    if (LivePlayerNewActivity.isShowFPS(activity)) {
                        activity.runOnUiThread(new LivePlayerNewActivity$31$2(this));
                    }
                    long elapsed = System.currentTimeMillis() - LivePlayerNewActivity.getPlayStartTime(activity);
                    LivePlayerNewActivity.getLogger(activity).info("onInfo: used ms:" + elapsed);
                    long timeout = activity.TVBUS_ON_PREPARED_TIMEOUT;
                    try {
                        Config config = DLService.config;
                        if (config.getBuff().getTvbus_prepared() > 0) {
                            // The config value is in seconds; e.g. tvbus_prepared 8 gives a
                            // timeout of 8000 ms, while 0 or less keeps the default.
                            timeout = config.getBuff().getTvbus_prepared() * 1000;
                        }
                    } catch (Exception e) {
                        // keeps the default timeout when no config is available
                    }
                    // On-prepared messages are cancelled only from the second notice on, and only
                    // while the time since play start is under the timeout. For example, with an
                    // 8000 ms timeout, count 2 at 3000 ms cancels them but count 2 at 9000 ms does
                    // not.
                    if (LivePlayerNewActivity.getTvOnPrepared(activity) < 2 || elapsed >= timeout) {
                        return false;
                    }
                    LivePlayerNewActivity.removeTvBusOnPreparedMessages(activity);
                } catch (Exception e) {
                }
            }
        }
        return false;
    }
}

/*
 * Interprets stream info responses. When a response contains hls_last_conn, its embedded JSON is
 * decoded into TvBusInfo. If the activity is in the foreground, the decoded info is shown through
 * LivePlayerActivity$28$1. A response with hls_index_m3u8 or http_mpegts_live marks the stream
 * opened and shows the same label through LivePlayerActivity$28$2. That response may also trigger
 * a fallback. Every path returns false.
 */
package com.privavel.activity;

import android.text.TextUtils;

import app.media.VideoView;

import com.privavel.bean.TvBusInfo;
import com.privavel.bean.http.Config;
import com.privavel.service.DLService;

public class LivePlayerActivity$28 implements VideoView.StreamInfoListener {
    public final LivePlayerActivity this$0;

    public LivePlayerActivity$28(LivePlayerActivity livePlayerActivity) {
        this.this$0 = livePlayerActivity;
    }

    @Override
    public boolean onStreamInfo(final int code, final String status, final String response) {
        if (!TextUtils.isEmpty(response)) {
            if (response.contains("hls_last_conn")) {
                // Takes the text from the first "{" through the first "}". If either brace is
                // missing, substring throws and the catch ignores the response.
                final String json = response.substring(response.indexOf("{"), response.indexOf("}") + 1);
                try {
                    LivePlayerActivity.setTvBusInfo(this.this$0, LivePlayerActivity.getGson(this.this$0).fromJson(json, TvBusInfo.class));
                    if (LivePlayerActivity.isForeground(this.this$0)) {
                        this.this$0.runOnUiThread(new LivePlayerActivity$28$1(this));
                    }
                } catch (Exception e) {
                    // malformed info is ignored
                }
            } else if (response.contains("hls_index_m3u8") || response.contains("http_mpegts_live")) {
                // The stream is marked opened before the foreground check, so this happens even in
                // the background.
                LivePlayerActivity.onHlsOpened(this.this$0);
                try {
                    if (LivePlayerActivity.isForeground(this.this$0)) {
                        this.this$0.runOnUiThread(new LivePlayerActivity$28$2(this));
                    }
                    final long now = System.currentTimeMillis();
                    final long usedMs = now - LivePlayerActivity.getStartMillis(this.this$0);
                    LivePlayerActivity.getLogger(this.this$0).info("onInfo: used ms:" + usedMs);
                    // The window defaults to 60 s. A positive tvbus_prepared value, in seconds,
                    // replaces it, so 30 gives 30000 ms. A missing config throws and keeps the
                    // default.
                    long time_tvbus_prepared = 60000L;
                    try {
                        final Config config = DLService.config;
                        if (config.getBuff().getTvbus_prepared() > 0)
                            time_tvbus_prepared = config.getBuff().getTvbus_prepared() * 1000;
                    } catch (Exception unused) {
                    }
                    // Fallback runs only after at least two prepares, and only if this open came
                    // within the window. For example, prepare count 2 with 12000 ms against 60000
                    // triggers it.
                    if (2 <= LivePlayerActivity.getPrepareCount(this.this$0) && usedMs < time_tvbus_prepared) {
                        LivePlayerActivity.triggerFallback(this.this$0);
                    }
                } catch (Exception ex) {
                }
            }
        } else {
            return false;
        }
        return false;
    }
}

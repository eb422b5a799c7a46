/*
 * Drives the TVCore engine as a singleton stream player. init copies any non-empty credentials and
 * broker settings into the shared core, registers TvCoreListener and starts TVService; start
 * restarts that service when needed and hands the url to core.start. Engine callbacks come back as
 * JSON strings in handleEvent, which turns them into a status broadcast and dispatchEvent calls
 * for play URLs, peers, buffer, rate and errors. init must run before start or stop, since both
 * use core.
 */
package app.stream.core;

import app.base.util.system.service.ServiceUtil;
import app.util.AppConfig;
import app.stream.common.BroadcastActions;
import app.stream.common.BroadcastActions.ErrorCodes;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tvbus.engine.TVCore;
import com.tvbus.engine.TVListener;
import com.tvbus.engine.TVService;

import org.json.JSONException;
import org.json.JSONObject;

public class TvPlayer extends BaseStreamPlayer implements StreamPlayer {
    /**
     * Engine handle shared by all instances, obtained once in init.
     */
    public volatile static TVCore core;
    /**
     * True once context.startService returned without error; onQuit clears it.
     */
    public volatile static boolean serviceRunning;
    public volatile static TvPlayer instance;

    public TvPlayer() {
        AppConfig config = AppConfig.INSTANCE;
    }

    public static TvPlayer getInstance() {
        if (instance == null) {
            synchronized (TvPlayer.class) {
                if (instance == null) {
                    instance = new TvPlayer();
                }
            }
        }
        return instance;
    }


    public TVListener tvListener = new TvCoreListener(this);


    public void stop() {
        core.stop();
    }

    @Override
    public void init(Context context, int type, int[] ids) {
        this.context = context.getApplicationContext();

        playerId = ids[0];
        // Replaces the application context just stored with the caller's context, which
        // handleEvent's broadcast then uses.
        this.context = context;

        if (core == null) {
            synchronized (TvPlayer.class) {
                if (core == null) {
                    core = TVCore.getInstance();
                }
            }
        }

        // These fields must be set before init; later changes reach the core only when init runs
        // again.
        if (!TextUtils.isEmpty(password)) {
            core.setPassword(password);
        }

        if (!TextUtils.isEmpty(username)) {
            core.setUsername(username);
        }

        if (!TextUtils.isEmpty(mkBroker)) {
            core.setMKBroker(mkBroker);
        }

        if (!TextUtils.isEmpty(domainSuffix)) {
            core.setDomainSuffix(domainSuffix);
        }

        if (!TextUtils.isEmpty(authUrl)) {
            core.setAuthUrl(authUrl);
        }
        core.setTVListener(tvListener);
        startService(context);
    }

    @Override
    public void start(Context context, int type, String url) {
        this.context = context.getApplicationContext();
        boolean serviceAlive = ServiceUtil.isServiceRunning(this.context, "com.tvbus.engine.TVService");
        this.context = context;
        // The service is restarted when the flag is down or the system no longer lists it as
        // running.
        if (!serviceRunning || !serviceAlive) {
            core.setTVListener(tvListener);
            startService(context);
        }
        core.start(url);
    }

    public final boolean handleEvent(String event, String result) {
        JSONObject objJson = null;
        try {
            objJson = new JSONObject(result);
        } catch (JSONException e) {
            objJson = null;
            e.printStackTrace();
        }
        // A result that is not a JSON object ends here with a BAD_PARAM error and no
        // event-specific dispatch.
        if (objJson == null) {
            //分发解析出错
            dispatchEvent("onError", "parse_json", ErrorCodes.BAD_PARAM, "json is null");
            return false;
        }

        if ("onInited".equals(event)) {
            // Missing fields default to 1, so an absent tvcore counts as an init error; the
            // broadcast carries auth,tvcore,mkcache, e.g. "0,0,1".
            int auth = objJson.optInt("auth", 1);
            int mkcache = objJson.optInt("mkcache", 1);
            int tvcore = objJson.optInt("tvcore", 1);
            Intent orderIntent = new Intent(BroadcastActions.ACTION_STATUS);
            String status = "" + auth + "," + tvcore + "," + mkcache;
            orderIntent.putExtra(BroadcastActions.EXTRA_INFO, status);
            context.sendBroadcast(orderIntent);
            if (auth == -203 || auth == -204) {
                dispatchEvent("onError", event, ErrorCodes.FAILURE, "" + auth);
            }

            if (tvcore == 0) {
                dispatchEvent("onInfo", event, ErrorCodes.OK, "Ready to go!", "");
            } else {
                dispatchEvent("onError", event, ErrorCodes.ERROR, "Init error!", "");
            }
        } else if ("onPrepared".equals(event)) {
            String streamKey = "";
            // streamType 0 picks the http URL, any other value the hls URL.
            if (streamType == 0) {
                streamKey = "http";
            } else {
                streamKey = "hls";
            }

            // These info dispatches prefer hls regardless of streamType, e.g. {"http":"u"} with
            // streamType 1 sends http_mpegts_live with u, then returns false below with no play
            // URL.
            if (objJson.optString("hls", null) != null) {
                String playUrl = objJson.optString("hls", null);
                dispatchEvent("onInfo", event, ErrorCodes.OK, "hls_index_m3u8", playUrl);
            } else if (objJson.optString("http", null) != null) {
                String playUrl = objJson.optString("http", null);
                dispatchEvent("onInfo", event, ErrorCodes.OK, "http_mpegts_live", playUrl);
            }

            if (objJson.optString(streamKey, null) == null) return false;
            String playUrl = objJson.optString(streamKey, null);
            dispatchEvent("onError", event, ErrorCodes.OK, "", playUrl);

        } else if ("onStart".equals(event)) {
            String mkcache = objJson.optString("mkcache");
            int peers = objJson.optInt("peers");
            String message = "";
            // Gives mk:0/peers when mkcache is absent or empty, else mk:1/peers, e.g. mk:1/5 for 5
            // peers.
            if (TextUtils.isEmpty(mkcache)) {
                StringBuilder sb = new StringBuilder();
                sb.append("mk:").append("0").append("/").append(peers);
                message = sb.toString();
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append("mk:").append("1").append("/").append(peers);
                message = sb.toString();
            }
            dispatchEvent("onStart", event, ErrorCodes.OK, message);
        } else if ("onInfo".equals(event)) {
            int lastConn = objJson.optInt("hls_last_conn", 0);
            int buffer = objJson.optInt("buffer", 0);
            int rate = objJson.optInt("download_rate", 0);

            // Integer math, e.g. download_rate 131072 gives 1024; the buffer text is "45% 3" when
            // hls_last_conn is 3 and "45%" when it is 0.
            int rateKbps = rate * 8 / 1024;

            dispatchEvent("onBuffer", event, ErrorCodes.OK, new StringBuilder().append(buffer).append("%").append(lastConn > 0 ? (" " + lastConn) : "").toString());
            dispatchEvent("onDownloadRate", event, ErrorCodes.OK, rateKbps + "");
            dispatchEvent("onInfo", event, ErrorCodes.OK, result, "");
        } else if ("onStop".equals(event)) {
            int errno = objJson.optInt("errno", 1);
            // A missing errno defaults to 1 and sends nothing; any negative errno sends FAILURE,
            // and codes other than -210 and -208 also send STOP_ERROR.
            if (errno < 0) {
                dispatchEvent("onError", event, ErrorCodes.FAILURE, errno + "");
                if (errno != -210 && errno != -208) {
                    //分发出错
                    dispatchEvent("onError", event, ErrorCodes.STOP_ERROR, errno + "");
                }
            }
        } else if ("onQuit".equals(event)) {
            // Clearing the flag makes the next start restart the service.
            serviceRunning = false;
            dispatchEvent("onError", event, ErrorCodes.ERROR, result);
        }
        return true;
    }

    public final void startService(Context context) {
        Intent intent = new Intent(context, TVService.class);
        try {
            context.startService(intent);
            serviceRunning = true;
        } catch (Exception e) {
            // Left false on failure, so the next start tries again.
            serviceRunning = false;
            dispatchEvent("onError", "init", ErrorCodes.ERROR, "TVService start exception");
            e.printStackTrace();
        }
    }
}

/*
 * Runs as the map step of TokenLoader.loadTokenCached's network request and turns the reply into
 * the server time text. The payload is either a Token bean or a bare string. When a time is found,
 * it is stored in the loader's memory cache for 90 seconds, kept in the static TokenLoader.token,
 * and passed to the clock sync. A Token that demands a newer forced upgrade is posted on EventBus
 * instead, and no time comes out.
 */
package app.domain;

import android.text.TextUtils;

import app.api.AppInfo;
import com.lzy.model.LzyResponse;
import com.lzy.okgo.model.Response;
import com.privavel.bean.UpgradeOfForceEvent;
import com.privavel.bean.http.Token;

import io.reactivex.functions.Function;

import org.greenrobot.eventbus.EventBus;

public class CachedTokenMapper implements Function {
    public final TokenLoader loader;

    public CachedTokenMapper(TokenLoader loader) {
        this.loader = loader;
    }

    @Override
    public Object apply(Object response) throws Exception {
        // This is an unchecked cast. If the upstream emits anything other than an OkGo response
        // with an LzyResponse body, the cast throws and TokenObserver.onError runs.
        Response<LzyResponse<Object>> jRaw = (Response<LzyResponse<Object>>) response;
        LzyResponse<Object> token = jRaw.body();
        loader.log.debug("apply isFromCache:" + jRaw.isFromCache() + " isSuccessful:" + jRaw.isSuccessful());
        Object data = token.data;
        String utc = null;
        if (data instanceof Token) {
            loader.log.debug("is Token");
            Token t = (Token) data;
            // a newer forced upgrade is announced instead of returning the server time
            if (!TextUtils.isEmpty(t.getUrl()) && Long.valueOf(AppInfo.DeviceInfo.versionCode) < t.getVer() && t.getUpdate() > 0) {
                loader.log.debug("UpgradeOfForceEvent");
                UpgradeOfForceEvent ev = new UpgradeOfForceEvent();
                ev.setToken(t);
                EventBus.getDefault().post(ev);
            } else {
                // Concatenating with an empty text turns the numeric utc into its decimal string;
                // for example, a utc of 42 becomes "42".
                utc = t.getUtc() + "";
            }
        } else {
            loader.log.debug("is String");
            utc = (String) data;
        }
        // This assignment runs on every reply, even one with no time, so serverMessage holds the
        // message of the latest reply mapped here.
        TokenLoader.serverMessage = token.msg;
        if (!TextUtils.isEmpty(utc)) {
            // 90000 ms is 90 s. The key "Token ", including its trailing space, must match the
            // lookup in loadTokenCached, which answers from this entry while it lasts.
            TokenLoader.cacheOf(loader).putOfCacheTime("Token ", utc, 90000L);
            TokenLoader.token = utc;
            TokenLoader.applyServerTime(loader, utc);
        }
        // The reactive map takes no null: without a time the observer gets an empty text and skips it.
        return utc == null ? "" : utc;
    }
}

/*
 * Builds the reactive HTTP calls for EPG data, upgrade info and the ad list. The EPG call is
 * handed straight to ApiClient. The other two build the same signed POST: a parameter string is
 * encrypted with the current token into the key field, a dev field is derived from that token, and
 * the token itself goes in the utctime header. Each request is cached under its own key and parsed
 * by its own converter before being adapted to an Observable.
 */
package app.http.api;

import app.api.AdListConverter;
import app.api.ApiClient;
import app.api.AppInfo;
import app.api.UpgradeConverter;

import app.util.crypto.CryptoUtil;

import com.lzy.model.LzyResponse;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okrx2.adapter.ObservableResponse;
import com.privavel.bean.EpgInfo;
import com.privavel.bean.http.AdBean;
import com.privavel.bean.http.Upgrade;

import io.reactivex.Observable;

import java.util.List;

public class AppApi {
    public Observable<Response<EpgInfo>> fetchEpg(String url, String channel) {
        return ApiClient.getEpgInfo(url, channel);
    }

    public Observable<Response<LzyResponse<Upgrade>>> fetchUpgrade(String url) {
        // Read once into a local so that the header, the encrypted key and dev all use one value.
        String token = ApiClient.signSalt;
        ApiClient.log.debug("token:" + token);
        StringBuffer paramsBuffer = new StringBuffer();
        // Produces text such as packname=a.b,version=1.0, with a comma between the pairs and
        // nothing after the last one.
        paramsBuffer.append("packname" + "=");
        paramsBuffer.append(AppInfo.Current.packageName + ",");
        paramsBuffer.append("version" + "=");
        paramsBuffer.append(AppInfo.Manifest.version);
        String paramStr = paramsBuffer.toString();
        ApiClient.log.debug("params:" + paramStr);

        HttpHeaders mHeaders = new HttpHeaders();
        mHeaders.put("utctime", token);

        HttpParams mPostParams = new HttpParams();
        mPostParams.put("key", CryptoUtil.encrypt(paramStr, token));
        mPostParams.put("dev", CryptoUtil.encodeDevice(token));

        PostRequest<LzyResponse<Upgrade>> postRequest = new PostRequest<>(url);
        // Distinct cache keys (1004_ here, 1005_ for the ad list) keep the two cached responses
        // apart under the shared cache mode and duration.
        return postRequest.headers(mHeaders)
                .params(mPostParams)
                .cacheMode(ApiClient.cacheMode)
                .cacheTime(ApiClient.cacheDurationMs)
                .cacheKey("1004_")
                .converter(new UpgradeConverter())
                .adapt(new ObservableResponse<>());
    }

    public Observable<Response<LzyResponse<List<AdBean>>>> fetchAdList(String url) {
        // Builds the same request as fetchUpgrade; only the cache key and the converter differ.
        String token = ApiClient.signSalt;
        ApiClient.log.debug("token:" + token);
        StringBuffer paramsBuffer = new StringBuffer();
        paramsBuffer.append("packname" + "=");
        paramsBuffer.append(AppInfo.Current.packageName + ",");
        paramsBuffer.append("version" + "=");
        paramsBuffer.append(AppInfo.Manifest.version);
        String paramStr = paramsBuffer.toString();
        ApiClient.log.debug("params:" + paramStr);

        HttpHeaders mHeaders = new HttpHeaders();
        mHeaders.put("utctime", token);

        HttpParams mPostParams = new HttpParams();
        mPostParams.put("key", CryptoUtil.encrypt(paramStr, token));
        mPostParams.put("dev", CryptoUtil.encodeDevice(token));

        PostRequest<LzyResponse<List<AdBean>>> postRequest = new PostRequest<>(url);
        return postRequest.headers(mHeaders)
                .params(mPostParams)
                .cacheMode(ApiClient.cacheMode)
                .cacheTime(ApiClient.cacheDurationMs)
                .cacheKey("1005_")
                .converter(new AdListConverter())
                .adapt(new ObservableResponse<>());
    }
}

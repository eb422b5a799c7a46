/*
 * Fetches the live channel categories as an Observable over one encrypted POST. Unlike the upgrade
 * and ad calls, the caller supplies the token rather than it being read from ApiClient. The
 * response is cached under 2001_ and parsed by LiveCategoryConverter.
 */
package app.http.api;

import app.util.RequestHelper;

import app.api.ApiClient;
import app.api.LiveCategoryConverter;

import app.util.crypto.CryptoUtil;

import com.lzy.model.LzyResponse;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okrx2.adapter.ObservableResponse;
import com.privavel.bean.http.LiveCategory;

import io.reactivex.Observable;

import java.util.List;

public class LiveCategoryApi {
    /**
     * The parameter string comes from RequestHelper.requestParams and is encrypted with the token
     * into key; dev is derived from the same token.
     */
    public Observable<Response<LzyResponse<List<LiveCategory>>>> fetchLiveCategories(String url, String token) {
        ApiClient.log.debug("token:" + token);
        String paramStr = RequestHelper.requestParams();
        ApiClient.log.debug("params:" + paramStr);

        HttpHeaders mHeaders = new HttpHeaders();
        // The header carries the same token that encrypts key and derives dev, so all three must
        // come from this one argument.
        mHeaders.put("utctime", token);

        HttpParams mPostParams = new HttpParams();
        mPostParams.put("key", CryptoUtil.encrypt(paramStr, token));
        mPostParams.put("dev", CryptoUtil.encodeDevice(token));

        PostRequest<LzyResponse<List<LiveCategory>>> postRequest = new PostRequest<>(url);
        return postRequest.headers(mHeaders)
                .params(mPostParams)
                .cacheMode(ApiClient.cacheMode)
                .cacheTime(ApiClient.cacheDurationMs)
                .cacheKey("2001_")
                .converter(new LiveCategoryConverter())
                .adapt(new ObservableResponse<>());
    }
}

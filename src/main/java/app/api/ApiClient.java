/*
 * Builds the OkGo requests the app sends and adapts each into an RxJava Observable of the
 * response; subscribing and threading are left to callers. Every cached call reads the static
 * cacheMode, and most also read cacheDurationMs, so changing either field changes all of them at
 * once. Each request names its own converter, which turns the body into the result type. The
 * signed post encrypts its parameter text with signSalt and sends the same value in a header.
 */
package app.api;

import app.util.crypto.CryptoUtil;
import com.lzy.model.LzyResponse;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okrx2.adapter.ObservableResponse;
import com.privavel.bean.EpgInfo;
import com.privavel.bean.http.Token;
import com.privavel.util.Logger;

import io.reactivex.Observable;

public class ApiClient {

  // sent as the utctime header and used as the encryption key
  public static String signSalt = "123456789";
  public static Logger log = Logger.getInstance();
  /**
   * With REQUEST_FAILED_READ_CACHE the network is tried first, and the stored copy is read only
   * when that request fails.
   */
  public static CacheMode cacheMode = CacheMode.REQUEST_FAILED_READ_CACHE;
  // three days
  public static long cacheDurationMs = 259200000L;

  public static Observable<Response<EpgInfo>> getEpgInfo(String api, String channel) {
    // The channel is part of the key, so each channel gets its own cache entry and one channel's
    // EPG data never answers for another.
    String cacheKey = "2002_" + channel;
    return new GetRequest<EpgInfo>(api)
        .cacheMode(cacheMode)
        .cacheTime(cacheDurationMs)
        .cacheKey(cacheKey)
        .converter(new EpgInfoConverter())
        .adapt(new ObservableResponse<EpgInfo>());
  }

  public static Observable<Response<LzyResponse<Token>>> getToken(String api) {

    // The device mac goes in a header and the model as a form parameter. Because the cache key is
    // fixed, a later successful reply replaces the single stored token response.
    return new PostRequest<LzyResponse<Token>>(api)
        .headers("mac", AppInfo.DeviceInfo.mac)
        .params("model", AppInfo.DeviceInfo.model)
        .cacheMode(cacheMode)
        .cacheTime(cacheDurationMs)
        .cacheKey("1001_")
        .converter(new TokenConverter())
        .adapt(new ObservableResponse<LzyResponse<Token>>());
  }

  public static Observable<Response<LzyResponse<Token>>> getTokenNoCache(String api) {
    // This is the same request as getToken, but with NO_CACHE it neither reads nor writes the
    // cache, so a failure surfaces as an error instead of an older stored token.
    return new PostRequest<LzyResponse<Token>>(api)
        .headers("mac", AppInfo.DeviceInfo.mac)
        .params("model", AppInfo.DeviceInfo.model)
        .cacheMode(CacheMode.NO_CACHE)
        .cacheKey("1001_")
        .converter(new TokenNoCacheConverter())
        .adapt(new ObservableResponse<LzyResponse<Token>>());
  }

  public static Observable<Response<String>> getPlainString(String api) {
    return new GetRequest<String>(api)
        .cacheMode(cacheMode)
        .cacheTime(cacheDurationMs)
        .cacheKey("1008_")
        .converter(new StringConverter())
        .adapt(new ObservableResponse<String>());
  }

  /**
   * The receiver needs the value from the utctime header to read the key parameter, because it is
   * the key the params text was encrypted with. dev carries device data encoded with that same
   * value. Caching is off because each body depends on the signing value.
   */
  public static Observable<Response<LzyResponse<String>>> postSignedString(String api, String params) {
    String salt = ApiClient.signSalt;
    log.debug("token:" + salt);

    log.debug("params:" + params);

    // 加密 请求参数
    HttpHeaders headers = new HttpHeaders();
    headers.put("utctime", salt);
    HttpParams httpParams = new HttpParams();
    httpParams.put("key", CryptoUtil.encrypt(params, salt));
    httpParams.put("dev", CryptoUtil.encodeDevice(salt));

    return new PostRequest<LzyResponse<String>>(api)
        .headers(headers)
        .params(httpParams)
        .cacheMode(CacheMode.NO_CACHE)
        .converter(new SignedStringConverter())
        .adapt(new ObservableResponse<LzyResponse<String>>());
  }

  public static Observable<Response<String>> getUpdateConfig() {
    // cacheMode applies here, but unlike the other cached calls no cacheTime is set.
    return new GetRequest<String>("https://raw.githubusercontent.com/example-user/config/main/apk.json")
        .cacheMode(cacheMode)
        .cacheKey("1003_")
        .converter(new UpdateUrlConverter())
        .adapt(new ObservableResponse<String>());
  }
}

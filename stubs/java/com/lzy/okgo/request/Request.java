// Stand-in for OkGo (com.lzy.okgo): the request builder shared by GET and POST; it runs the call
// on OkHttp, applies the cache mode and hands the body to the converter.
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cache.CacheStore;
import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okrx2.adapter.ObservableResponse;

import java.io.IOException;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.ResponseBody;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {

    protected final String url;
    protected final HttpHeaders headers = new HttpHeaders();
    protected final HttpParams params = new HttpParams();
    protected CacheMode cacheMode = CacheMode.NO_CACHE;
    protected long cacheTime = -1;
    protected String cacheKey;
    protected Converter<T> converter;

    public Request(String url) {
        this.url = url;
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    public R headers(HttpHeaders headers) {
        this.headers.put(headers);
        return (R) this;
    }

    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    public R params(HttpParams params) {
        this.params.put(params);
        return (R) this;
    }

    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    public R cacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
        return (R) this;
    }

    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return (R) this;
    }

    public R converter(Converter<T> converter) {
        this.converter = converter;
        return (R) this;
    }

    public Observable<Response<T>> adapt(ObservableResponse<T> adapter) {
        return adapter.adapt(this);
    }

    /** The method, address and body; the headers are added by toOkHttpRequest. */
    protected abstract okhttp3.Request.Builder newBuilder();

    public okhttp3.Request toOkHttpRequest() {
        okhttp3.Request.Builder builder = newBuilder();
        HttpHeaders common = OkGo.getInstance().getCommonHeaders();
        synchronized (common) {
            for (Map.Entry<String, String> e : common.headersMap.entrySet()) builder.header(e.getKey(), e.getValue());
        }
        for (Map.Entry<String, String> e : headers.headersMap.entrySet()) builder.header(e.getKey(), e.getValue());
        return builder.build();
    }

    /**
     * Runs the call on the calling thread. An HTTP status outside 2xx counts as a failed request.
     * Good answers are stored when a cache mode is set; a failed request then falls back to the
     * store. Converter errors are thrown as they are.
     */
    public Response<T> execute() throws Throwable {
        String key = cacheKey != null ? cacheKey : url;
        okhttp3.Response raw;
        byte[] bytes;
        try {
            raw = OkGo.getInstance().getOkHttpClient().newCall(toOkHttpRequest()).execute();
            try {
                if (!raw.isSuccessful()) throw new IOException("HTTP " + raw.code() + " " + raw.message() + " " + url);
                bytes = raw.body() != null ? raw.body().bytes() : new byte[0];
            } finally {
                raw.close();
            }
        } catch (IOException e) {
            okhttp3.Response cached = cacheMode == CacheMode.REQUEST_FAILED_READ_CACHE ? CacheStore.get(key, cacheTime) : null;
            if (cached == null) throw e;
            return new Response<>(converter.convertResponse(cached), cached, true);
        }
        ResponseBody old = raw.body();
        okhttp3.Response fresh = raw.newBuilder()
                .body(ResponseBody.create(old != null ? old.contentType() : null, bytes))
                .build();
        T body = converter.convertResponse(fresh);
        if (cacheMode != CacheMode.NO_CACHE) CacheStore.put(key, raw, bytes);
        return new Response<>(body, raw, false);
    }
}

// Stand-in for OkGo (com.lzy.okgo): a converted answer, from the network or from the cache.
package com.lzy.okgo.model;

public final class Response<T> {

    private final T body;
    private final okhttp3.Response rawResponse;
    private final boolean fromCache;

    public Response(T body, okhttp3.Response rawResponse, boolean fromCache) {
        this.body = body;
        this.rawResponse = rawResponse;
        this.fromCache = fromCache;
    }

    public T body() {
        return body;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public boolean isSuccessful() {
        return rawResponse != null && rawResponse.isSuccessful();
    }
}

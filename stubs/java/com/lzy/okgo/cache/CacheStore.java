// Stand-in for OkGo (com.lzy.okgo): the in-memory cache store behind CacheMode (answers by cache key).
package com.lzy.okgo.cache;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

public class CacheStore {

    private static final Map<String, Entry> entries = new HashMap<>();

    private static class Entry {
        final okhttp3.Response response;
        final byte[] body;
        final long savedAt;

        Entry(okhttp3.Response response, byte[] body, long savedAt) {
            this.response = response;
            this.body = body;
            this.savedAt = savedAt;
        }
    }

    public static synchronized void put(String key, okhttp3.Response response, byte[] body) {
        entries.put(key, new Entry(response, body, System.currentTimeMillis()));
    }

    /**
     * The stored answer as a fresh OkHttp response, or null when there is none or it is older than
     * cacheTime milliseconds (-1: never too old).
     */
    public static synchronized okhttp3.Response get(String key, long cacheTime) {
        Entry entry = entries.get(key);
        if (entry == null) return null;
        if (cacheTime != -1 && System.currentTimeMillis() - entry.savedAt > cacheTime) {
            entries.remove(key);
            return null;
        }
        ResponseBody old = entry.response.body();
        return entry.response.newBuilder()
                .body(ResponseBody.create(old != null ? old.contentType() : null, entry.body))
                .build();
    }
}

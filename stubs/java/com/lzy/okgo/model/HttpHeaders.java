// Stand-in for OkGo (com.lzy.okgo): request headers, one value per name.
package com.lzy.okgo.model;

import java.util.LinkedHashMap;

/**
 * Keeps one value per name and skips null ones.
 */
public class HttpHeaders {

    public final LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    public synchronized void put(String key, String value) {
        if (key != null && value != null) headersMap.put(key, value);
    }

    public synchronized void put(HttpHeaders headers) {
        if (headers != null) headersMap.putAll(headers.headersMap);
    }

    public synchronized String get(String key) {
        return headersMap.get(key);
    }
}

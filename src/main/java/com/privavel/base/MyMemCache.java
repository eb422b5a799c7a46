package com.privavel.base;

import java.util.HashMap;
import java.util.Map;

/**
 * A small in-memory cache whose entries expire after the time given when they were put.
 */
public class MyMemCache<K, V> {
    public final Map<K, V> values = new HashMap<>();
    public final Map<K, Long> expiries = new HashMap<>();

    public synchronized void putOfCacheTime(K key, V value, long ttlMs) {
        values.put(key, value);
        expiries.put(key, System.currentTimeMillis() + ttlMs);
    }

    /**
     * The value, or null when it was never put or has expired (an expired entry is dropped).
     */
    public synchronized V getOfCacheTime(K key) {
        Long expiry = expiries.get(key);
        if (expiry == null) {
            return null;
        }
        if (System.currentTimeMillis() >= expiry) {
            values.remove(key);
            expiries.remove(key);
            return null;
        }
        return values.get(key);
    }
}

package app.core.cache;

import java.util.ArrayList;
import java.util.List;

/**
 * A small in-memory cache keyed by String that holds at most maxSize entries; when full, the
 * oldest entry makes room. keys and values stay in step (same index).
 */
public class MemoryCache<V> {
    public final int maxSize;
    public final List<String> keys = new ArrayList<>();
    public final List<V> values = new ArrayList<>();

    public MemoryCache(int maxSize) {
        this.maxSize = maxSize;
    }

    public synchronized V get(String key) {
        int i = keys.indexOf(key);
        return i < 0 ? null : values.get(i);
    }

    public synchronized void put(String key, V value) {
        int i = keys.indexOf(key);
        if (i >= 0) {
            values.set(i, value);
            return;
        }
        if (keys.size() >= maxSize) {
            keys.remove(0);
            values.remove(0);
        }
        keys.add(key);
        values.add(value);
    }

    public synchronized int size() {
        return keys.size();
    }
}

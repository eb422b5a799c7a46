// Stand-in for OkGo (com.lzy.okgo): the cache modes the app uses.
package com.lzy.okgo.cache;

public enum CacheMode {
    /** Always ask the network; nothing is stored. */
    NO_CACHE,
    /** Ask the network and store good answers; when the request fails, answer from the store. */
    REQUEST_FAILED_READ_CACHE
}

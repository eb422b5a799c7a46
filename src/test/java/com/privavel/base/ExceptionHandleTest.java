/*
 * Checks two helpers: how ExceptionHandle.handleException maps errors to numeric codes, and how
 * entries in MyMemCache expire once their cache time has passed.
 */
package com.privavel.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.google.gson.JsonSyntaxException;
import com.lzy.base.ResponseThrowable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.junit.Test;

public class ExceptionHandleTest {

    /**
     * Reads only the code of the ResponseThrowable that handleException returns.
     */
    static int code(Throwable e) {
        return ExceptionHandle.handleException(e).code;
    }

    @Test
    public void mapsErrorsToCodes() {
        ResponseThrowable own = new ResponseThrowable(new IllegalStateException("CODE_ERROR"), 9997, "CODE_ERROR 3 no");
        // A ResponseThrowable passes through as the same instance, keeping its own code, and is
        // not wrapped again.
        assertSame(own, ExceptionHandle.handleException(own));
        assertEquals(1001, code(new ConnectException()));
        // Connect and unknown-host errors share one code. An exception of an unlisted type gets
        // 1000.
        assertEquals(1001, code(new UnknownHostException()));
        assertEquals(1006, code(new SocketTimeoutException()));
        assertEquals(1002, code(new JsonSyntaxException("x")));
        assertEquals(1000, code(new IllegalStateException()));
    }

    @Test
    public void memCacheEntriesExpire() throws Exception {
        MyMemCache<String, String> cache = new MyMemCache<>();
        cache.putOfCacheTime("Token ", "1", 60000L);
        cache.putOfCacheTime("old", "2", 1L);
        // The 5 ms sleep takes the 1 ms entry past its time while the 60 s entry stays valid. A
        // key never stored also gives null.
        Thread.sleep(5);
        assertEquals("1", cache.getOfCacheTime("Token "));
        assertNull(cache.getOfCacheTime("old"));
        assertNull(cache.getOfCacheTime("none"));
    }
}

/*
 * Maps request errors to ResponseThrowable codes by exception type, checking each type in turn.
 * Any type it doesn't match becomes UNKNOWN, with the exception's message.
 */
package com.privavel.base;

import com.google.gson.JsonParseException;
import com.lzy.base.ResponseThrowable;

import org.json.JSONException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

/**
 * Turns any error of a request into a ResponseThrowable; one that already is passes through.
 */
public class ExceptionHandle {
    public static final int UNKNOWN = 1000;
    public static final int NETWORK_ERROR = 1001;
    public static final int PARSE_ERROR = 1002;
    public static final int SSL_ERROR = 1005;
    public static final int TIMEOUT_ERROR = 1006;

    public static ResponseThrowable handleException(Throwable e) {
        // This stops an already-mapped error from being wrapped a second time.
        if (e instanceof ResponseThrowable) {
            return (ResponseThrowable) e;
        }
        if (e instanceof JsonParseException || e instanceof JSONException) {
            return new ResponseThrowable(e, PARSE_ERROR, "PARSE_ERROR");
        }
        if (e instanceof SocketTimeoutException) {
            return new ResponseThrowable(e, TIMEOUT_ERROR, "TIMEOUT_ERROR");
        }
        // For example, an UnknownHostException becomes code 1001 with the message "NETWORK_ERROR".
        if (e instanceof ConnectException || e instanceof UnknownHostException) {
            return new ResponseThrowable(e, NETWORK_ERROR, "NETWORK_ERROR");
        }
        if (e instanceof SSLException) {
            return new ResponseThrowable(e, SSL_ERROR, "SSL_ERROR");
        }
        // A null error gives code 1000 with the message "UNKNOWN" and no cause.
        return new ResponseThrowable(e, UNKNOWN, e != null ? e.getMessage() : "UNKNOWN");
    }
}

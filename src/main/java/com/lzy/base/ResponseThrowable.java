package com.lzy.base;

/**
 * An error that the views show: a numeric code and a message, with the original cause kept.
 */
public class ResponseThrowable extends Exception {
    public int code;
    public String message;

    public ResponseThrowable(Throwable throwable, int code) {
        this(throwable, code, throwable != null ? throwable.getMessage() : null);
    }

    public ResponseThrowable(Throwable throwable, int code, String message) {
        super(message, throwable);
        this.code = code;
        this.message = message;
    }
}

/*
 * Wraps android.util.Log in one shared instance writing under the tag "Live"; several methods are
 * aliases, three writing at debug level, two at info level, plus warn, error, and trace at
 * verbose.
 */
package com.privavel.util;

import android.util.Log;

/**
 * The app's one logger, written to android.util.Log under one tag.
 */
public class Logger {
    public static final String TAG = "Live";
    private static final Logger INSTANCE = new Logger();

    public static Logger getInstance() {
        return INSTANCE;
    }

    public void log(String msg) {
        Log.d(TAG, msg);
    }

    public void d(String msg) {
        Log.d(TAG, msg);
    }

    public void debug(String msg) {
        Log.d(TAG, msg);
    }

    public void info(String msg) {
        Log.i(TAG, msg);
    }

    public void warn(String msg) {
        Log.w(TAG, msg);
    }

    public void error(String msg) {
        Log.e(TAG, msg);
    }

    public void trace(String msg) {
        Log.v(TAG, msg);
    }

    public void print(String msg) {
        Log.i(TAG, msg);
    }
}

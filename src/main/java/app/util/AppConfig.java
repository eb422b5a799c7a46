package app.util;

import android.util.Log;

/**
 * The app's logging singleton: log writes debug lines, print writes info lines.
 */
public class AppConfig {

    public static final AppConfig INSTANCE = new AppConfig();
    public static final AppConfig instance = INSTANCE;

    private static final String TAG = "AppConfig";

    public void log(String msg) {
        Log.d(TAG, msg);
    }

    public void print(String msg) {
        Log.i(TAG, msg);
    }
}

package lib.lifecycle.base;

import android.app.Application;
import android.content.Context;

/**
 * The Application's lifecycle, handed on to a delegate that does the app's set-up.
 */
public interface AppLifecycles {
    void attachBaseContext(Context base);

    void onCreate(Application application);

    void onTerminate(Application application);

    void onLowMemory(Application application);

    void onTrimMemory(Application application, int level);
}

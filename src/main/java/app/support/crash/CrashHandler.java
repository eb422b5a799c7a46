package app.support.crash;

import android.app.Application;
import android.util.Log;

import com.umeng.umcrash.UMCrash;

/**
 * Reports an uncaught exception, then hands it to the handler that was installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static final CrashHandler INSTANCE = new CrashHandler();

    public Application application;
    public boolean crashed;
    public Thread.UncaughtExceptionHandler defaultHandler;

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Only the first crash is reported; a crash while reporting goes straight on.
        if (!crashed) {
            crashed = true;
            UMCrash.generateCustomLog(thread.getName() + " " + Log.getStackTraceString(ex), "crash");
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}

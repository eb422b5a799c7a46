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
    /** The handler this one was put in front of, kept when a later start reads this one as the default. */
    Thread.UncaughtExceptionHandler before;

    public static CrashHandler getInstance() {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != INSTANCE) {
            INSTANCE.before = current;
        }
        return INSTANCE;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Only the first crash is reported; a crash while reporting goes straight on.
        if (!crashed) {
            crashed = true;
            UMCrash.generateCustomLog(thread.getName() + " " + Log.getStackTraceString(ex), "crash");
        }
        Thread.UncaughtExceptionHandler next = defaultHandler == this ? before : defaultHandler;
        if (next != null) {
            next.uncaughtException(thread, ex);
        }
    }
}

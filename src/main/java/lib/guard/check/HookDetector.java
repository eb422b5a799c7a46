package lib.guard.check;

import java.io.File;

/**
 * Looks for a hook framework (Xposed and its kin, Substrate) installed on the box or hooking this
 * process.
 */
public class HookDetector {
    public static final String[] HOOK_CLASSES = {"de.robv.android.xposed.XposedBridge", "com.saurik.substrate.MS"};
    public static final String[] HOOK_FILES = {"/system/framework/XposedBridge.jar", "/system/lib/libsubstrate.so"};
    public static final String[] HOOK_FRAMES = {"de.robv.android.xposed.", "com.saurik.substrate", "org.lsposed."};
    /**
     * How often watch looks again.
     */
    public static final long WATCH_INTERVAL_MS = 30000L;

    /**
     * True when a framework's classes can be loaded or its files are on the system.
     */
    public static boolean isHookInstalled() {
        for (String name : HOOK_CLASSES) {
            try {
                ClassLoader.getSystemClassLoader().loadClass(name);
                return true;
            } catch (Throwable ignored) {
            }
        }
        for (String path : HOOK_FILES) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when a framework's frames sit in the current call stack, as they do in hooked calls.
     */
    public static boolean isHookActive() {
        for (StackTraceElement element : new Throwable().getStackTrace()) {
            for (String frame : HOOK_FRAMES) {
                if (element.getClassName().startsWith(frame)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Keeps looking on a background thread named after the tag; the listener is told once, at the
     * first finding.
     */
    public static void watch(String tag, final SuspectListener listener) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (!isHookInstalled() && !isHookActive()
                            && !EnvironmentChecker.getInstance().checkSelfMaps(null)) {
                        Thread.sleep(WATCH_INTERVAL_MS);
                    }
                    listener.findSuspect();
                } catch (InterruptedException ignored) {
                }
            }
        }, tag);
        thread.setDaemon(true);
        thread.start();
    }
}

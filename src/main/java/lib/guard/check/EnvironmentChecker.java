package lib.guard.check;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Checks of the environment the app runs in. Each returns true when it finds something, and then
 * also tells the listener, when one is given.
 */
public class EnvironmentChecker {
    /**
     * The package this app is built as.
     */
    public static final String EXPECTED_PACKAGE = "com.sun.live";
    public static final String SELF_MAPS = "/proc/self/maps";
    /**
     * Names that hook frameworks leave in the libraries and files a process has mapped.
     */
    public static final String[] HOOK_MARKS = {"xposed", "frida", "substrate", "libriru", "lsposed", "sandhook"};
    /**
     * An app's private directory: /data/data/PKG, /data/user/N/PKG or /data/user_de/N/PKG.
     */
    public static final Pattern APP_DIR = Pattern.compile("/data/(?:data|user(?:_de)?/\\d+)/([^/]+)");

    private static final EnvironmentChecker INSTANCE = new EnvironmentChecker();

    public static EnvironmentChecker getInstance() {
        return INSTANCE;
    }

    /**
     * A finding when the private directory is not named after this package, or lies inside another
     * app's private directory (as in app-cloning containers).
     */
    public boolean checkPrivatePath(Context context, SuspectListener listener) {
        String packageName = context.getPackageName();
        String dir = context.getFilesDir().getParent();
        boolean found = dir == null || !dir.contains(packageName);
        if (dir != null) {
            Matcher m = APP_DIR.matcher(dir);
            while (m.find()) {
                if (!packageName.equals(m.group(1))) {
                    found = true;
                }
            }
        }
        return report(found, listener);
    }

    /**
     * A finding when the app runs under another package name than the one it is built as.
     */
    public boolean checkPackageName(Context context, SuspectListener listener) {
        return report(!EXPECTED_PACKAGE.equals(context.getPackageName()), listener);
    }

    /**
     * A finding when /proc/self/maps names a hook framework.
     */
    public boolean checkSelfMaps(SuspectListener listener) {
        boolean found = false;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(SELF_MAPS));
            String line;
            while (!found && (line = reader.readLine()) != null) {
                found = hasHookMark(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
        }
        return report(found, listener);
    }

    public static boolean hasHookMark(String text) {
        String lower = text.toLowerCase(Locale.US);
        for (String mark : HOOK_MARKS) {
            if (lower.contains(mark)) {
                return true;
            }
        }
        return false;
    }

    public static boolean report(boolean found, SuspectListener listener) {
        if (found && listener != null) {
            listener.findSuspect();
        }
        return found;
    }
}

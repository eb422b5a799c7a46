package lib.guard.check;

import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Checks that this process runs as the package it is given: a cloning container runs the app in
 * a process named after the container.
 */
public class PackageChecker {
    public static final String SELF_CMDLINE = "/proc/self/cmdline";

    private static final PackageChecker INSTANCE = new PackageChecker();

    public static PackageChecker getInstance() {
        return INSTANCE;
    }

    /**
     * True (a finding) when the package name differs from the expected one, or the process name
     * does not start with it. An unreadable process name is no finding.
     */
    public boolean check(String packageName) {
        if (!EnvironmentChecker.EXPECTED_PACKAGE.equals(packageName)) {
            return true;
        }
        String process = readProcessName();
        return process != null && !process.startsWith(packageName);
    }

    public static String readProcessName() {
        InputStream in = null;
        try {
            in = new FileInputStream(SELF_CMDLINE);
            byte[] buffer = new byte[256];
            int len = in.read(buffer);
            if (len <= 0) {
                return null;
            }
            int end = 0;
            while (end < len && buffer[end] != 0) {
                end++;
            }
            return new String(buffer, 0, end, "UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}

/*
 * Exercises EnvironmentChecker's path and package checks with fake contexts from at(), each giving
 * one package name and one data directory. A one-element array records whether the listener was
 * told of a finding. The last asserts run the hook checks on the test JVM itself, where they are
 * expected to find nothing.
 */
package lib.guard.check;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;

import java.io.File;

import org.junit.Test;

public class EnvironmentCheckerTest {

    /**
     * Only getPackageName and getFilesDir are overridden and the base context is null, so any
     * other Context call the checker made would throw here.
     */
    static Context at(final String packageName, final String dataDir) {
        return new ContextWrapper(null) {
            @Override
            public String getPackageName() {
                return packageName;
            }

            @Override
            public File getFilesDir() {
                return new File(dataDir, "files");
            }
        };
    }

    @Test
    public void findings() {
        EnvironmentChecker checker = EnvironmentChecker.getInstance();
        // An array slot lets the anonymous listener set a flag that the test method can read
        // afterwards.
        final boolean[] told = {false};
        SuspectListener listener = new SuspectListener() {
            @Override
            public void findSuspect() {
                told[0] = true;
            }
        };
        // The files directory lies directly under the package's own data directory, so there is no
        // finding and the listener stays silent.
        assertFalse(checker.checkPrivatePath(at("com.sun.live", "/data/user/0/com.sun.live"), listener));
        assertFalse(told[0]);
        // Same package, but its data sits inside another package's data tree, so the check reports
        // a finding and calls the listener.
        assertTrue(checker.checkPrivatePath(at("com.sun.live", "/data/data/io.clone.host/virtual/data/user/0/com.sun.live"), listener));
        assertTrue(told[0]);
        // A data directory named after a different package is also a finding, and a null listener
        // is accepted.
        assertTrue(checker.checkPrivatePath(at("com.sun.live", "/data/data/com.other"), null));
        assertFalse(checker.checkPackageName(at("com.sun.live", "/data/data/com.sun.live"), null));
        // A package name other than com.sun.live is a finding even when its data path matches that
        // name.
        assertTrue(checker.checkPackageName(at("com.sun.live.copy", "/data/data/com.sun.live.copy"), null));
        assertTrue(EnvironmentChecker.hasHookMark("7f00-7f10 r-xp 00000000 /data/local/tmp/frida-agent-64.so"));
        // This host has no hook framework, so the checks that gate the start find nothing.
        assertFalse(checker.checkSelfMaps(null));
        assertFalse(HookDetector.isHookInstalled());
        assertFalse(HookDetector.isHookActive());
    }
}

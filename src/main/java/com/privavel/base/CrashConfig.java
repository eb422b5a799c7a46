package com.privavel.base;

/**
 * Times the crash and slow-start reports are measured from.
 */
public class CrashConfig {
    /**
     * When the stream engines were last started (ms), set once the device check passed.
     */
    public static long sInitStreamTime;
}

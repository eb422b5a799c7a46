package com.privavel.util;

/**
 * App-wide constants and the few values set at run time.
 */
public class Configs {
    /**
     * MainActivity.launch mode for an ordinary start.
     */
    public static final int APP_NORMAL = 0;

    /**
     * The package name, set by DeviceUtil.init.
     */
    public static String PKG_NAME = "";

    /**
     * Built-in domain setting, used when none is saved: Base64 of the domain JSON, naming hosts
     * under the reserved .invalid name, so it never reaches a real host.
     */
    public static final String JAVA_DOMAIN = "eyJhcGkiOlt7Im5hbWUiOiJhcGkuZXhhbXBsZS5pbnZhbGlkIn1dLCJwdGoiOlt7Im5hbWUiOiJwdGouZXhhbXBsZS5pbnZhbGlkIn1dLCJoZWxwIjpbXX0=";

    /**
     * Complaint hosts for live and on-demand streams, taken from the active domain.
     */
    public static String COMPLAINT_HOST_LIVE = "";
    public static String COMPLAINT_HOST_VOD = "";

    /**
     * A file here marks a debug install.
     */
    public static final String APK_DEBUG_PATH = "/sdcard/apk_debug";
}

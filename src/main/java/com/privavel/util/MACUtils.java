package com.privavel.util;

import android.text.TextUtils;

/**
 * The box's MAC addresses: the wired one first, the Wi-Fi one as the default.
 */
public class MACUtils {
    public static String getMac() {
        return DeviceUtil.getMac();
    }

    /**
     * The Wi-Fi address, or "" when none can be read.
     */
    public static String getDefaultMac() {
        if (DeviceUtil.mContext == null) {
            return "";
        }
        String mac = DeviceUtil.getWifiMac();
        return TextUtils.isEmpty(mac) ? "" : mac;
    }
}

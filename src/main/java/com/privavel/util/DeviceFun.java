package com.privavel.util;

import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * The id the stream engines know this box by.
 */
public class DeviceFun {
    /**
     * The Android id once DeviceUtil.init has run, else the build serial.
     */
    public static String getDeviceId() {
        String id = null;
        if (DeviceUtil.mContext != null) {
            id = Settings.Secure.getString(DeviceUtil.mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return TextUtils.isEmpty(id) ? Build.SERIAL : id;
    }
}

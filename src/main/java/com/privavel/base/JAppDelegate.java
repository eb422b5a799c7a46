/*
 * Fills the AppInfo device, version, package and client fields once the application is created,
 * and registers the MAC address as a common OkGo header. RequestHelper.requestParams reads the
 * package name and version set here.
 */
package com.privavel.base;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import app.api.AppInfo;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.privavel.util.DeviceUtil;
import com.privavel.util.Logger;
import com.privavel.util.MACUtils;

import lib.lifecycle.base.AppLifecycles;

/**
 * Does the app's set-up for MyApplication: device info, the values every request carries and the
 * HTTP client's common headers.
 */
public class JAppDelegate implements AppLifecycles {
    public Logger logger = Logger.getInstance();
    public Context mBase;
    /**
     * Must be set through setCpuId before onCreate, or AppInfo.Client.id ends up null.
     */
    public String mCpuId;

    public JAppDelegate(Context base) {
        this.mBase = base;
    }

    public void setCpuId(String cpuId) {
        this.mCpuId = cpuId;
    }

    @Override
    public void attachBaseContext(Context base) {
        logger.trace("attachBaseContext cpuId:" + mCpuId);
    }

    @Override
    public void onCreate(Application application) {
        // DeviceUtil is initialised with the application before its version getters are read
        // below.
        DeviceUtil.init(application);
        AppInfo.DeviceInfo.mac = MACUtils.getMac();
        AppInfo.DeviceInfo.model = Build.MODEL;
        AppInfo.DeviceInfo.versionCode = DeviceUtil.getVersionCode();
        AppInfo.Manifest.version = DeviceUtil.getVersionName();
        AppInfo.Current.packageName = application.getPackageName();
        AppInfo.Client.id = mCpuId;

        // The header is added after the MAC is read above, so every later OkGo request sends that
        // value.
        HttpHeaders headers = new HttpHeaders();
        headers.put("mac", AppInfo.DeviceInfo.mac);
        OkGo.getInstance().addCommonHeaders(headers);
    }

    @Override
    public void onTerminate(Application application) {
    }

    @Override
    public void onLowMemory(Application application) {
    }

    @Override
    public void onTrimMemory(Application application, int level) {
    }
}

/*
 * Holds process-wide device and app state in static fields, with helpers that read it lazily from
 * the platform or the filesystem. init must run first, because the no-argument version getters and
 * getWifiMac use the stored mContext. The version and MAC getters cache their first non-empty
 * result in the matching static field and return it on later calls. Other helpers ask
 * ActivityManager for the foreground process or top task, scan build.prop for HDMI keys, convert
 * dp to pixels, and install an APK through a root shell, judging success from the shell's text
 * output.
 */
package com.privavel.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;

import app.domain.TokenLoader;

import com.privavel.base.MyApplication;
import com.umeng.umcrash.UMCrash;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class DeviceUtil {
    /**
     * Set only by init; getters that reach a lookup dereference it, so calling them before init
     * throws NullPointerException unless their value is already cached.
     */
    public static Context mContext;
    /**
     * Shared formatter for the DEFAULT_STR pattern, using the default locale captured when the
     * class loads.
     */
    public static final SimpleDateFormat DEFAULT_SDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    public static final SimpleDateFormat DEFAULT_TIME_SRT = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
    public static final String DEFAULT_STR = "yyyy-MM-dd HH:mm:ss";
    public static final String DEFAULT_TIME = "yyyyMMdd";

    public static String auth_time = "";

    public static String epgServer = "";
    public static String lastEpgServer = "";
    public static List<String> epgServerList;

    public static String packageName  = "";
    public static String launcherPkgName  = "";
    public static String versionCode = "";
    public static String versionName = "";

    public static String mac ="";
    public static String productCode = "";
    public static String sessionId = "";
    public static String token  = "";

    public static String wifimac  = "";
    public static String serial = "";

    public static String orderid ="10000196";
    public static int appType = 2;
    public static int videoType = 5;

    public static String channel = "";

    /**
     * Filled by init from the application info; stays 0 until init runs.
     */
    public static int targetSdkVersion = 0;

    /**
     * Stores the context and caches the package name in both packageName and Configs.PKG_NAME,
     * plus the target SDK level, so later code needs no Context for them.
     */
    public static void init(Context cxt){
        mContext = cxt;
        packageName = mContext.getApplicationContext().getPackageName();
        Configs.PKG_NAME = packageName;
        targetSdkVersion = cxt.getApplicationInfo().targetSdkVersion;
    }

    public static String getVersionName(){
        // An empty cache, including a null versionName reported by the package, triggers a fresh
        // lookup on each call.
        if(!TextUtils.isEmpty(versionName)){
            return versionName;
        }
        PackageManager pm = mContext.getPackageManager();
        // Reset first so a NameNotFoundException returns an empty string rather than null.
        versionName = "";
        try {
            //GET版本信息
            PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), 0);
            //GET现在版本信息
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
    public static String getVersionCode(){
        // "0" counts as not loaded because a failed lookup leaves exactly that value, so after a
        // NameNotFoundException the next call tries again.
        if(!TextUtils.isEmpty(versionCode) && !versionCode.equals("0")){
            return versionCode;
        }
        PackageManager pm = mContext.getPackageManager();
        versionCode = "0";
        try {
            //GET版本信息
            PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), 0);
            //GET现在版本信息
            versionCode = ""+pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }
    /**
     * Returns true only if some line of build.prop contains one of three property names; a missing
     * or unreadable file gives false.
     */
    public static boolean hasHdmiProperty() {

        final String PROPERTY_FILE = "/system/build.prop";
        File propertyFile = new File(PROPERTY_FILE);
        boolean value = false;
        if (propertyFile.isFile() && propertyFile.exists()) {

            BufferedReader reader = null;

            try {
                reader = new BufferedReader(new FileReader(propertyFile));

                // Keys and each line are upper-cased so matching ignores case, and contains also
                // matches longer names, e.g. a line "ro.hdmi.enable=1" matches "RO.HDMI".
                String hdmiKey = "ro.hdmi".toUpperCase();
                String hdmiHpdKey = "persist.sys.hdmi_hpd".toUpperCase();
                String hdmiRvtHpdKey = "persist.sys.hdmi_rvthpd".toUpperCase();
                String line;
                while (null != (line = reader.readLine())) {

                    line = line.toUpperCase();

                    if (null == line) {
                        continue;
                    }

                    if (line.contains(hdmiKey)) {
                        value = true;
                    } else if (line.contains(hdmiHpdKey)) {
                        value = true;
                    } else if (line.contains(hdmiRvtHpdKey)) {
                        value = true;
                    } else {
                        continue;
                    }
                    // stop at the first matching property
                    break;
                }
                reader.close();
            } catch (IOException ignored) {
            } finally {
                // Runs on every path so the reader is also released when readLine throws.
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException ignored) {
                    }
                }

            }
        }
        return value;
    }

    /**
     * Reads the first line of the eth0 sysfs address file and caches it; if the file is absent or
     * unreadable the result is "" and the next call reads again.
     */
    public static String getMac() {
        if (!TextUtils.isEmpty(mac))
            return mac;
        String path = "/sys/class/net/eth0/address";
        File file = new File(path);
        if (file.exists()) {
            try {
                FileReader fr = new FileReader(file);
                BufferedReader reader = new BufferedReader(fr);
                mac = reader.readLine();
                reader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // readLine returns null on an empty file, so this keeps the returned and cached value
        // non-null.
        if (TextUtils.isEmpty(mac))
            mac = "";
        return mac;
    }


    /**
     * Tries the wlan0 sysfs address first, lower-cased, then falls back to WifiManager's
     * connection info; the fallback value is cached as returned, and if it is null or empty the
     * next call queries again.
     */
    public static String getWifiMac() {
        if (!TextUtils.isEmpty(wifimac))
            return wifimac;
        String path = "/sys/class/net/wlan0/address";
        if (TextUtils.isEmpty(wifimac)) {
            File file = new File(path);
            if (file.exists()) {
                try {
                    FileReader fr = new FileReader(file);
                    BufferedReader reader = new BufferedReader(fr);
                    wifimac = reader.readLine();
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (TextUtils.isEmpty(wifimac))
                wifimac = "";
            wifimac = wifimac.toLowerCase();
        }
        if (TextUtils.isEmpty(wifimac)) {
            WifiManager wm = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm.getConnectionInfo();
            wifimac = info.getMacAddress();
        }
        return wifimac;
    }


    /**
     * Returns true only when a running process with exactly this name has IMPORTANCE_FOREGROUND;
     * the first name match decides, and a name not in the list gives false.
     */
    public static boolean isProcessForeground(Context context, String processName) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processList = am.getRunningAppProcesses();

        for (ActivityManager.RunningAppProcessInfo process : processList) {
            if (process.processName.equals(processName)) {
                return (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
            }
        }
        return false;
    }

    /**
     * Matches a substring of the top activity's ComponentName text, which holds
     * "package/fullClassName", e.g. pkgName "a.b" with className "a.b.Main" matches a top activity
     * a.b/a.b.Main.
     */
    public static boolean isTopActivity(Context context, String pkgName, String className) {
        String topActivity = null;
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Only the front task is requested; on newer platform versions this call may report only
        // the caller's own tasks.
        List<ActivityManager.RunningTaskInfo> task = am.getRunningTasks(1);
        if (task != null) {
            if (task.size() > 0)
                topActivity = task.get(0).topActivity.toString();
            else
                Log.d(DeviceUtil.class.getSimpleName(), "getRunningTasks size 0");
        }
        if (TextUtils.isEmpty(topActivity))
            return false;
        if (topActivity.contains(pkgName + "/" + className))
            return true;
        return false;
    }

    /**
     * Returns the package of the front task's top activity, or null when the task list is null or
     * empty.
     */
    public static String getTopPackageName(Context context) {
        String packageName = null;
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> task = am.getRunningTasks(1);
        if (task != null) {
            if (task.size() > 0)
                packageName = task.get(0).topActivity.getPackageName();
            else
                Log.d(DeviceUtil.class.getSimpleName(), "getRunningTasks size 0");
        }
        return packageName;
    }



    /**
     * Uncached variant: looks up the given context's package on every call and leaves the static
     * versionName untouched.
     */
    public static String getVersionName(Context context) {
        PackageManager pm = context.getPackageManager();
        String versionName = "";
        try {

            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);

            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Scales by display density and truncates toward zero, e.g. 10 dp at density 1.5 gives 15 px,
     * while 3 dp gives 4.5 and returns 4.
     */
    public static int dpToPx(Context context, int dp) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp, context.getResources().getDisplayMetrics()
        );
    }

    /**
     * Returns null on success, otherwise an error text: the collected stderr or stdout when a
     * failure word is found, or "err" when su cannot start or an exception interrupts the run
     * before the stderr check.
     */
    public static String installApk(String path) {
        Process process = null;
        DataOutputStream os = null;
        String error = "err";
        BufferedReader err = null;
        BufferedReader input = null;
        boolean suc = false;
        try {

            process = Runtime.getRuntime().exec("su");
            os = new DataOutputStream(process.getOutputStream());
            // quote the path so the root shell takes it as a single argument
            String command = "pm install -r '" + String.valueOf(path).replace("'", "'\\''") + "'\n";
            os.write(command.getBytes(Charset.forName("utf-8")));
            os.flush();
            // exit ends the root shell so waitFor can return; without it the shell would keep
            // waiting for commands.
            os.writeBytes("exit\n");
            os.flush();
            // The exit status is not used; success is judged only from the text the shell printed.
            process.waitFor();
            String errMsg = "";
            err = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            input = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String tmp = "";
            int count = 0;
            while ((tmp = err.readLine()) != null) {
                System.out.println("install cmd =  "+count+" "+tmp);
                count++;
                errMsg += tmp + "\r\n";
            }
            System.out.println("install errMsg =  "+count);
            // Any stderr text containing Failed, Failure or Exception means failure; other stderr
            // text, such as warnings, still counts as success.
            if ( !errMsg.contains("Failed") && !errMsg.contains("Failure") && !errMsg.contains("Exception")){
                suc = true;
                System.out.println("install errMsg +++");
            }else{
                System.out.println("install errMsg ---");
                error = errMsg;
                // Sends the user id, the server message and the error text to the crash reporter
                // under the install_result key.
                UMCrash.generateCustomLog(MyApplication.sUID+" "+TokenLoader.serverMessage+" "+errMsg,"install_result");
            }
            System.out.println("install result0 =  "+suc);

            count = 0;
            // stdout is checked only after stderr passed; its text replaces error, so a failure
            // found here returns the shell's output.
            if(suc) {
                error = "";
                while ((tmp = input.readLine()) != null) {
                    System.out.println("install msg =  " + count + " " + tmp);
                    count++;
                    error += tmp + "\r\n";
                }
                if (error.contains("Failed") || error.contains("Failure") || error.contains("Exception")) {
                    suc = false;
                    // 安装失败
                    System.out.println("install inputMsg ---");
                    UMCrash.generateCustomLog(MyApplication.sUID+" "+TokenLoader.serverMessage+" "+error,"install_result");
                } else {
                    // 安装成功
                    suc = true;
                    System.out.println("install inputMsg +++");
                }
                System.out.println("install inputMsg =  "+count);
            }
            System.out.println("install result1 =  "+suc);

        } catch (Exception e) {
            System.out.println("error_code_05 exec = " + e.getMessage());
        } finally {
            // Closes the streams and destroys the process on every path; if one close throws, the
            // later ones are skipped and the exception is only logged.
            try {
                if (os != null) {
                    os.close();
                }
                if (err != null) {
                    err.close();
                }
                if (input != null) {
                    input.close();
                }
                if (process != null) {
                    process.destroy();
                }
            } catch (Exception e) {
                Log.e("TAG", e.getMessage(), e);
            }
        }
        // Success returns null rather than an empty string, so callers must test for null.
        if(suc){
            error = null;
        }
        return error;
    }


    /**
     * True only when Configs.APK_DEBUG_PATH names an existing regular file; directories and
     * missing paths give false.
     */
    public static boolean isDebugApkExists(){
        File file = new File(Configs.APK_DEBUG_PATH);
        if (file.isFile())
            return file.exists();
        else
            return false;
    }
}

package app.util;

import app.api.AppInfo;

import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;

/**
 * Small request helpers: the signed parameter string, Gson reads, and a null check.
 */
public class RequestHelper {
    /**
     * The parameters sent (encrypted) with the signed requests: comma-separated name=value pairs.
     */
    public static String requestParams() {
        return "packname=" + AppInfo.Current.packageName + ",version=" + AppInfo.Manifest.version;
    }

    public static <T> T fromJson(JsonReader reader, Type type) {
        return GsonHolder.gson.fromJson(reader, type);
    }

    public static <T> T fromJson(String json, Type type) {
        return GsonHolder.gson.fromJson(json, type);
    }

    public static <T> T requireNonNull(T obj, String msg) {
        if (obj == null) {
            throw new NullPointerException(msg);
        }
        return obj;
    }
}

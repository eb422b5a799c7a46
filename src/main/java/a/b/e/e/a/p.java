package a.b.e.e.a;

import app.api.AppInfo;
import app.util.GsonHolder;

import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;

/**
 * Small request helpers: the signed parameter string, Gson reads, and a null check.
 */
public class p {
    /**
     * The parameters sent (encrypted) with the signed requests: comma-separated name=value pairs.
     */
    public static String a() {
        return "packname=" + AppInfo.Current.packageName + ",version=" + AppInfo.Manifest.version;
    }

    public static <T> T a(JsonReader reader, Type type) {
        return GsonHolder.gson.fromJson(reader, type);
    }

    public static <T> T a(String json, Type type) {
        return GsonHolder.gson.fromJson(json, type);
    }

    public static <T> T b(T obj, String msg) {
        if (obj == null) {
            throw new NullPointerException(msg);
        }
        return obj;
    }
}

package com.privavel.util;

import android.content.Context;

/**
 * EPG helpers: the favourite channels (saved by alias in the "favorite" preferences) and the
 * time range of an EPG entry.
 */
public class EpgUtils {

    public static final String FAVORITE_PREFS = "favorite";

    private static final EpgUtils INSTANCE = new EpgUtils();

    public static EpgUtils getInstance() {
        return INSTANCE;
    }

    public void addFavorite(Context context, String alias) {
        context.getSharedPreferences(FAVORITE_PREFS, Context.MODE_PRIVATE).edit().putString(alias, alias).apply();
    }

    public void removeFavorite(Context context, String alias) {
        context.getSharedPreferences(FAVORITE_PREFS, Context.MODE_PRIVATE).edit().remove(alias).apply();
    }

    /**
     * An entry's time is "start-...-end" with yyyyMMddHHmm[ss] times; returns {"HH:mm", "HH:mm"}
     * of the first and the last part, e.g. "20240101203000-x-20240101213000" gives
     * {"20:30", "21:30"}. A part too short to hold a time is returned as it is.
     */
    public static String[] splitTimeRange(String time) {
        String[] parts = time == null ? new String[]{""} : time.split("-");
        return new String[]{toHourMinute(parts[0]), toHourMinute(parts[parts.length - 1])};
    }

    private static String toHourMinute(String part) {
        String s = part.trim();
        if (s.length() < 12) {
            return s;
        }
        return s.substring(8, 10) + ":" + s.substring(10, 12);
    }
}

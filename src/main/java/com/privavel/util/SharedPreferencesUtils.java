/*
 * Reads and writes the user's string settings in one private preferences file, with one key per
 * setting. Each typed getter and setter is a thin wrapper over get and put for its key. Because
 * get falls back to an empty string, callers see "" rather than null for a setting that was never
 * saved. getPlayerType reads the same stored value as getEpgStyle, so the two can never differ.
 */
package com.privavel.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's settings, kept as strings; every getter returns "" when the value was never saved.
 */
public class SharedPreferencesUtils {
    /**
     * Every key below lives in this one file, which is opened in MODE_PRIVATE on each call.
     */
    public static final String FILE_NAME = "live_settings";

    public static final String KEY_JAVA_DOMAIN = "java_domain";
    /**
     * One preference: the EPG style the popups write, which is also the player chosen when the
     * server leaves the choice to the user ("0" classic player, "1" new player).
     */
    public static final String KEY_EPG_STYLE = "epg_style";
    public static final String KEY_SHOW_CLOCK = "show_clock";
    public static final String KEY_SHOW_SPEED = "show_speed";
    public static final String KEY_DECODE_POS = "decode_pos";
    public static final String KEY_CLASSIFY_POS = "classify_pos";
    public static final String KEY_CHANNEL_POS = "channel_pos";

    /**
     * The "" default means callers must test for an empty string to detect a setting that was
     * never saved.
     */
    public static String get(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sp.getString(key, "");
    }

    public static void put(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // apply updates the in-memory values at once and writes the file in the background, so a
        // get right after put already sees the new value.
        sp.edit().putString(key, value).apply();
    }

    public static String getJavaDomain(Context context) {
        return get(context, KEY_JAVA_DOMAIN);
    }

    /**
     * The string is stored exactly as given; nothing here parses or checks it.
     */
    public static void saveJavaDomain(Context context, String domainJson) {
        put(context, KEY_JAVA_DOMAIN, domainJson);
    }

    public static String getEpgStyle(Context context) {
        return get(context, KEY_EPG_STYLE);
    }

    public static void setEpgStyle(Context context, String value) {
        put(context, KEY_EPG_STYLE, value);
    }

    /**
     * This reads KEY_EPG_STYLE, so setEpgStyle also changes the player type.
     */
    public static String getPlayerType(Context context) {
        return getEpgStyle(context);
    }

    public static String getShowClock(Context context) {
        return get(context, KEY_SHOW_CLOCK);
    }

    public static void setShowClock(Context context, String value) {
        put(context, KEY_SHOW_CLOCK, value);
    }

    public static String getShowSpeed(Context context) {
        return get(context, KEY_SHOW_SPEED);
    }

    public static void setShowSpeed(Context context, String value) {
        put(context, KEY_SHOW_SPEED, value);
    }

    public static String getDecodePos(Context context) {
        return get(context, KEY_DECODE_POS);
    }

    public static void setDecodePos(Context context, String value) {
        put(context, KEY_DECODE_POS, value);
    }

    public static String getClassifyPos(Context context) {
        return get(context, KEY_CLASSIFY_POS);
    }

    public static void setClassifyPos(Context context, String value) {
        put(context, KEY_CLASSIFY_POS, value);
    }

    public static String getChannelPos(Context context) {
        return get(context, KEY_CHANNEL_POS);
    }

    public static void setChannelPos(Context context, String value) {
        put(context, KEY_CHANNEL_POS, value);
    }
}

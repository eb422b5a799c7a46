package com.privavel.util;

import android.content.Context;
import android.text.TextUtils;

import app.domain.ChannelDataManager;

import com.privavel.bean.DecodeInfo;
import com.sun.live.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The decoder choices, the saved choice (its row, saved with SharedPreferencesUtils' decode
 * position) and the number formats of the debug overlay.
 */
public class DecodeInfoUtils {

    /**
     * MediaPlayer, Ijk hardware decoding, Ijk software decoding, in this order.
     */
    public static List<DecodeInfo> getDecodeInfos(Context context) {
        List<DecodeInfo> list = new ArrayList<DecodeInfo>(3);
        list.add(new DecodeInfo(1, 0, context.getString(R.string.decode_system)));
        list.add(new DecodeInfo(2, 0, context.getString(R.string.decode_ijk_hw)));
        list.add(new DecodeInfo(2, 1, context.getString(R.string.decode_ijk_sf)));
        return list;
    }

    /**
     * The saved row, or ChannelDataManager.defaultDecodePos when none is saved; a row out of range
     * gives the first choice.
     */
    public static DecodeInfo resolveDecodeInfo(Context context) {
        List<DecodeInfo> list = getDecodeInfos(context);
        int pos = ChannelDataManager.defaultDecodePos;
        String saved = SharedPreferencesUtils.getDecodePos(context);
        if (!TextUtils.isEmpty(saved)) {
            try {
                pos = Integer.parseInt(saved);
            } catch (NumberFormatException e) {
                pos = ChannelDataManager.defaultDecodePos;
            }
        }
        if (pos < 0 || pos >= list.size()) {
            pos = 0;
        }
        return list.get(pos);
    }

    public static void saveDecodeInfo(Context context, DecodeInfo info) {
        List<DecodeInfo> list = getDecodeInfos(context);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getPlayerType() == info.getPlayerType()
                    && list.get(i).getDecodeType() == info.getDecodeType()) {
                SharedPreferencesUtils.setDecodePos(context, "" + i);
                return;
            }
        }
    }

    /**
     * Milliseconds as seconds ("1.50 sec") or, under a second, milliseconds ("500 msec").
     */
    public static String formatDuration(long duration) {
        if (duration >= 1000) {
            return String.format(Locale.US, "%.2f sec", duration / 1000f);
        }
        return String.format(Locale.US, "%d msec", duration);
    }

    /**
     * Bytes as MB, KB or B, e.g. 1536 gives "1.50 KB".
     */
    public static String formatSize(long bytes) {
        if (bytes >= 1024 * 1024) {
            return String.format(Locale.US, "%.2f MB", bytes / 1024f / 1024f);
        }
        if (bytes >= 1024) {
            return String.format(Locale.US, "%.2f KB", bytes / 1024f);
        }
        return String.format(Locale.US, "%d B", bytes);
    }

    /**
     * bytes counted over elapsedMs milliseconds, as a rate per second, e.g. (2048, 1000) gives
     * "2.00 KB/s".
     */
    public static String formatRate(long bytes, long elapsedMs) {
        if (elapsedMs <= 0) {
            return "0 B/s";
        }
        long perSecond = bytes * 1000 / elapsedMs;
        return formatSize(perSecond) + "/s";
    }
}

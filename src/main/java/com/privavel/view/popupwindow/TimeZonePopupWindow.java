/*
 * Shows a popup list with one time zone per raw UTC offset, sorted from the most negative offset
 * up, each labelled with its offset and ID. The constructor fills mZones and mLabels before it
 * builds the adapter, and both lists share indexes, so a clicked row's position is also its zone's
 * index. A click applies that zone and closes the popup. initData moves the list to the row whose
 * offset matches the current default zone.
 */
package com.privavel.view.popupwindow;

import android.app.AlarmManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.privavel.util.Logger;
import com.sun.live.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Time zone popup: one zone per UTC offset; picking one sets the time zone (the system's when the
 * app may, else the app's own) and closes the popup. Its dismiss listener reloads the EPG.
 */
public class TimeZonePopupWindow extends PopupWindow {

    /**
     * mZones and mLabels are filled once by loadZones and stay index-aligned: the label at
     * position i describes the zone at position i.
     */
    public Logger logger = Logger.getInstance();
    public Context mContext;
    public ListView mListView;
    public List<TimeZone> mZones = new ArrayList<TimeZone>();
    public List<String> mLabels = new ArrayList<String>();

    public TimeZonePopupWindow(Context context) {
        super(context);
        this.mContext = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.p_decode_pop, null);
        setContentView(contentView);
        setWidth((int) context.getResources().getDimension(R.dimen.dp_130));
        // The cast truncates the dimension before the multiply, so a dp_14 of 14.7 px gives a
        // height of 140, not 147.
        setHeight((int) context.getResources().getDimension(R.dimen.dp_14) * 10);
        setAnimationStyle(R.style.ReviewsPopupWindow);
        // A non-null background lets the popup receive outside touches and be dismissed by them on
        // older platform versions.
        setBackgroundDrawable(new ColorDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);
        // This must run before the adapter is built, because the adapter is handed mLabels and
        // shows whatever it holds.
        loadZones();
        mListView = (ListView) contentView.findViewById(R.id.lv_first);
        mListView.setAdapter(new ArrayAdapter<String>(context, R.layout.resource_url_item, R.id.txt_content, mLabels));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes mZones directly, which only works while mZones and mLabels keep
                // the same order.
                applyZone(mZones.get(position));
                dismiss();
            }
        });
    }

    // The first "Area/City" zone of each raw offset, the current zone for its own offset.
    private void loadZones() {
        // Only raw offsets are compared here, so daylight saving time plays no part in grouping or
        // ordering.
        TimeZone current = TimeZone.getDefault();
        String[] ids = TimeZone.getAvailableIDs();
        // Sorting the IDs alphabetically makes "first" mean the alphabetically first Area/City ID
        // for each offset.
        Arrays.sort(ids);
        List<Integer> offsets = new ArrayList<Integer>();
        for (String id : ids) {
            // IDs with no slash, and the Etc and SystemV families, are skipped.
            if (!id.contains("/") || id.startsWith("Etc/") || id.startsWith("SystemV/")) {
                continue;
            }
            TimeZone zone = TimeZone.getTimeZone(id);
            // The current zone replaces the first ID that shares its offset, so it fills that
            // offset's slot even if its own ID would be filtered out above.
            if (zone.getRawOffset() == current.getRawOffset()) {
                zone = current;
            }
            if (!offsets.contains(zone.getRawOffset())) {
                offsets.add(zone.getRawOffset());
                mZones.add(zone);
            }
        }
        Collections.sort(mZones, new Comparator<TimeZone>() {
            @Override
            public int compare(TimeZone a, TimeZone b) {
                // Raw offsets stay within a day's worth of milliseconds, so this subtraction
                // cannot overflow an int.
                return a.getRawOffset() - b.getRawOffset();
            }
        });
        for (TimeZone zone : mZones) {
            // Example: a raw offset of 19800000 ms gives 330 minutes, then 330/60 = 5 and 330%60 =
            // 30, so the label reads "GMT+05:30 Asia/Kolkata".
            int minutes = Math.abs(zone.getRawOffset()) / 60000;
            mLabels.add(String.format(Locale.US, "GMT%s%02d:%02d %s",
                    zone.getRawOffset() < 0 ? "-" : "+", minutes / 60, minutes % 60, zone.getID()));
        }
    }

    /**
     * Sets the device zone through AlarmManager, which needs the set-time-zone permission. When
     * that throws SecurityException, it falls back to TimeZone.setDefault, which changes only this
     * process's default.
     */
    private void applyZone(TimeZone zone) {
        logger.info("time zone:" + zone.getID());
        try {
            ((AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE)).setTimeZone(zone.getID());
        } catch (SecurityException e) {
            // Not allowed to change the system's zone: change the app's.
            TimeZone.setDefault(zone);
        }
    }

    /**
     * Selects the current time zone's row.
     */
    public void initData() {
        // Rows are matched by raw offset, so the first row with an equal offset is selected. If no
        // row matches, the selection is left as it was.
        int offset = TimeZone.getDefault().getRawOffset();
        for (int i = 0; i < mZones.size(); i++) {
            if (mZones.get(i).getRawOffset() == offset) {
                mListView.setSelection(i);
                return;
            }
        }
    }
}

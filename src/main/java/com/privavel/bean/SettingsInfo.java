/*
 * Describes one settings row: an id from the constants below, two icon ids, a description and a
 * current value. The five-argument constructor sets everything. The two-argument one leaves both
 * icons at 0 and the value null until setters fill them.
 */
package com.privavel.bean;

public class SettingsInfo {

    /**
     * Row ids 0 through 5, stored in mId.
     */
    public static final int STATUS_BAR = 0;
    public static final int SPEED = 1;
    public static final int DECODE = 2;
    public static final int EPG_STYLE = 3;
    public static final int SOURCE = 4;
    public static final int FEEDBACK = 5;

    public int mId;
    public int mIconId;
    public String mDesc;
    public String mValue;
    public int mIconId2;

    public SettingsInfo(int id, int icon, String desc, String value, int icon2) {
        mId = id;
        mIconId = icon;
        mDesc = desc;
        mValue = value;
        mIconId2 = icon2;
    }

    /**
     * Used for rows with no icons or value: mIconId and mIconId2 stay 0 and mValue stays null.
     */
    public SettingsInfo(int id, String desc) {
        mId = id;
        mDesc = desc;
    }

    public String getDesc() {
        return mDesc;
    }

    public int getIconId() {
        return mIconId;
    }

    public int getIconId2() {
        return mIconId2;
    }

    public int getId() {
        return mId;
    }

    public String getValue() {
        return mValue;
    }

    public void setDesc(String desc) {
        mDesc = desc;
    }

    public void setIconId(int iconid) {
        mIconId = iconid;
    }

    public void setIconId2(int iconid) {
        mIconId2 = iconid;
    }

    public void setId(int id) {
        mId = id;
    }

    public void setValue(String value) {
        mValue = value;
    }
}

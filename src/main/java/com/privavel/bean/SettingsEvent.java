package com.privavel.bean;

/**
 * Posted by SettingsPopupWindow when a settings row is clicked.
 */
public class SettingsEvent {
    public SettingsInfo info;
    public boolean isChanged;

    public SettingsEvent(SettingsInfo info, boolean changed) {
        this.info = info;
        this.isChanged = changed;
    }
}

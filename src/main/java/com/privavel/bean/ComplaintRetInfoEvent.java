package com.privavel.bean;

/**
 * Posted when a complaint was sent (or failed); desc is the text to show.
 */
public class ComplaintRetInfoEvent {
    public ComplaintRetInfo info;
    public String desc;

    public ComplaintRetInfoEvent(ComplaintRetInfo info, String desc) {
        this.info = info;
        this.desc = desc;
    }
}

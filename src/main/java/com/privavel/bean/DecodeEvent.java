package com.privavel.bean;

/**
 * Posted by DecodePopupWindow when another decoder is picked.
 */
public class DecodeEvent {
    public DecodeInfo decodeInfo;
    public boolean isChanged;

    public DecodeEvent(DecodeInfo info, boolean changed) {
        this.decodeInfo = info;
        this.isChanged = changed;
    }
}

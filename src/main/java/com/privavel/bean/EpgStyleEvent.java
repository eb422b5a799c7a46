package com.privavel.bean;

/**
 * Posted by EpgStylePopupWindow when a style is clicked.
 */
public class EpgStyleEvent {
    public EpgStyleInfo info;
    public boolean isChanged;

    public EpgStyleEvent(EpgStyleInfo info, boolean changed) {
        this.info = info;
        this.isChanged = changed;
    }
}

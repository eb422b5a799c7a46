package com.privavel.bean;

/**
 * Posted by ResourcesPopupWindow when another source is picked; pathPos is its row.
 */
public class ChannelUrlItemEvent {
    public ChannelUrlItem channelUrlItem;
    public int pathPos;
    public boolean isChanged;

    public ChannelUrlItemEvent(ChannelUrlItem item, int pathPos, boolean changed) {
        this.channelUrlItem = item;
        this.pathPos = pathPos;
        this.isChanged = changed;
    }
}

package com.privavel.bean;

/**
 * A channel asked for by name from outside (DLService's "channelname" extra).
 */
public class ChannelNameEvent {
    public String channelname;

    public ChannelNameEvent(String channelname) {
        this.channelname = channelname;
    }

    public String getChannelname() {
        return channelname;
    }
}

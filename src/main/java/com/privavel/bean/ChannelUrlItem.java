package com.privavel.bean;

/**
 * One source (play URL) of a channel and the name shown for it.
 */
public class ChannelUrlItem {
    public String path;
    public String name;

    public ChannelUrlItem(String path, String name) {
        this.path = path;
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }
}

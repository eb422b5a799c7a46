package com.privavel.bean.http;

import java.io.Serializable;
import java.util.List;

/**
 * One category of the channel list. The category with classifyId 98 holds the favourites.
 */
public class LiveCategory implements Serializable {
    public static final long serialVersionUID = 1L;

    public int classifyId;
    public String classify;
    /** Set when the category is locked. */
    public String pwd;
    public List<LiveChannel> channels;

    public int getClassifyId() {
        return classifyId;
    }

    public String getClassify() {
        return classify;
    }

    public String getPwd() {
        return pwd;
    }

    public List<LiveChannel> getChannels() {
        return channels;
    }
}

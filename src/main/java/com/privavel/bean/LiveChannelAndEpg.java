package com.privavel.bean;

import com.privavel.bean.http.LiveChannel;

/**
 * The tag of an EPG grid row: the channel, its position in the category and the category.
 */
public class LiveChannelAndEpg {
    public LiveChannel liveChannelInfo;
    public int liveChannelPosition;
    public int catePosition;

    public LiveChannelAndEpg(LiveChannel liveChannelInfo, int liveChannelPosition, int catePosition) {
        this.liveChannelInfo = liveChannelInfo;
        this.liveChannelPosition = liveChannelPosition;
        this.catePosition = catePosition;
    }
}

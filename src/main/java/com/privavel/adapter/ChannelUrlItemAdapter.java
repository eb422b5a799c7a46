package com.privavel.adapter;

import android.content.Context;

import com.privavel.bean.ChannelUrlItem;

import java.util.List;

/**
 * Rows of ResourcesPopupWindow: the channel's sources, the playing one highlighted.
 */
public class ChannelUrlItemAdapter extends SelectedTextAdapter<ChannelUrlItem> {

    public ChannelUrlItemAdapter(Context context, List<ChannelUrlItem> list) {
        super(context, list);
    }

    @Override
    public String getText(ChannelUrlItem item) {
        return item.getName();
    }
}

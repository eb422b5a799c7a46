package com.privavel.adapter;

import android.content.Context;

import com.privavel.bean.DecodeInfo;

import java.util.List;

/**
 * Rows of DecodePopupWindow: the decoder names, the current one highlighted.
 */
public class DecodeInfoAdapter extends SelectedTextAdapter<DecodeInfo> {

    public DecodeInfoAdapter(Context context, List<DecodeInfo> list) {
        super(context, list);
    }

    @Override
    public String getText(DecodeInfo item) {
        return item.getDesc();
    }
}

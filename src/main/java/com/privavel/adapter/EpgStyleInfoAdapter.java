package com.privavel.adapter;

import android.content.Context;

import com.privavel.bean.EpgStyleInfo;

import java.util.List;

/**
 * Rows of EpgStylePopupWindow: the EPG styles, the current one highlighted.
 */
public class EpgStyleInfoAdapter extends SelectedTextAdapter<EpgStyleInfo> {

    public EpgStyleInfoAdapter(Context context, List<EpgStyleInfo> list) {
        super(context, list);
    }

    @Override
    public String getText(EpgStyleInfo item) {
        return item.getDesc();
    }
}

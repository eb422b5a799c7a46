package com.privavel.adapter;

import android.content.Context;

import com.privavel.bean.ComplaintInfo;

import java.util.List;

/**
 * Rows of ComplaintPopupWindow: the complaint reasons, the chosen one highlighted.
 */
public class ComplaintInfoAdapter extends SelectedTextAdapter<ComplaintInfo> {

    public ComplaintInfoAdapter(Context context, List<ComplaintInfo> list) {
        super(context, list);
    }

    @Override
    public String getText(ComplaintInfo item) {
        return item.getName();
    }
}

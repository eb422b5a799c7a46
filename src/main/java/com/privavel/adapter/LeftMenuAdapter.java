/*
 * Shows each category's classify text in catgory_item rows. The selected position can be read and
 * changed.
 */
package com.privavel.adapter;

import android.content.Context;

import com.privavel.bean.http.LiveCategory;
import com.sun.live.R;

import java.util.List;

/**
 * The category list of the channel panel; the selected category is highlighted.
 */
public class LeftMenuAdapter extends SelectedTextAdapter<LiveCategory> {

    public LeftMenuAdapter(Context context, List<LiveCategory> list) {
        // Uses its own row layout and text id in place of the popup defaults.
        super(context, list, R.layout.catgory_item, R.id.catgory_item_text);
    }

    @Override
    public String getText(LiveCategory item) {
        return item.getClassify();
    }

    public int getSelectedPosition() {
        return selectPosition;
    }

    /**
     * The new highlight takes effect through the redraw.
     */
    public void setSelectedPosition(int position) {
        selectPosition = position;
        notifyDataSetChanged();
    }
}

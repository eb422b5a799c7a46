/*
 * Builds single-text rows for a list. getText, which subclasses supply, provides each item's
 * label. The row at selectPosition is drawn in the pressed colour, and the others in white.
 * notifyDataSetChanged(int, List) swaps the list and the highlight together.
 */
package com.privavel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.live.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of one text each, the current one highlighted: the settings popups' rows by default.
 */
public abstract class SelectedTextAdapter<T> extends BaseViewAdapter<T> {

    /**
     * It starts at 0, so the first row is highlighted until it is changed.
     */
    public int selectPosition = 0;
    public final int rowLayout;
    public final int textId;

    public SelectedTextAdapter(Context context, List<T> list) {
        this(context, list, R.layout.resource_url_item, R.id.txt_content);
    }

    public SelectedTextAdapter(Context context, List<T> list, int rowLayout, int textId) {
        // A null list becomes an empty ArrayList, so the rows start out non-null.
        super(context, list == null ? new ArrayList<T>() : list);
        this.rowLayout = rowLayout;
        this.textId = textId;
    }

    public abstract String getText(T item);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        // The TextView is stored as the row's tag, so findViewById runs only when the row is first
        // inflated.
        if (convertView == null) {
            convertView = getInflaterView(rowLayout);
            textView = (TextView) convertView.findViewById(textId);
            convertView.setTag(textView);
        } else {
            textView = (TextView) convertView.getTag();
        }
        textView.setText(getText(mList.get(position)));
        textView.setTextColor(mContext.getResources().getColor(
                position == selectPosition ? R.color.mediacontroller_bg_pressed : R.color.white));
        return convertView;
    }

    // Marks selectPos as the current row and redraws with the given list.
    public void notifyDataSetChanged(int selectPos, List<T> list) {
        this.selectPosition = selectPos;
        // The list is stored as given. A null list makes getCount return 0.
        this.mList = list;
        notifyDataSetChanged();
    }
}

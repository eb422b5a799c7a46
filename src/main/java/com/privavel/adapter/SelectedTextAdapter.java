package com.privavel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.live.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the settings popups: one text each, the current one highlighted.
 */
public abstract class SelectedTextAdapter<T> extends BaseViewAdapter<T> {

    public int selectPosition = 0;

    public SelectedTextAdapter(Context context, List<T> list) {
        super(context, list == null ? new ArrayList<T>() : list);
    }

    public abstract String getText(T item);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        if (convertView == null) {
            convertView = getInflaterView(R.layout.resource_url_item);
            textView = (TextView) convertView.findViewById(R.id.txt_content);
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
        this.mList = list;
        notifyDataSetChanged();
    }
}

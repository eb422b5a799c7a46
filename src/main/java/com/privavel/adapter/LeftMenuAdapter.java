package com.privavel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privavel.bean.http.LiveCategory;
import com.sun.live.R;

import java.util.List;

/**
 * The category list of the channel panel; the selected category is highlighted.
 */
public class LeftMenuAdapter extends BaseViewAdapter<LiveCategory> {

    public int selectedPosition = 0;

    public LeftMenuAdapter(Context context, List<LiveCategory> list) {
        super(context, list);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        if (convertView == null) {
            convertView = getInflaterView(R.layout.catgory_item);
            textView = (TextView) convertView.findViewById(R.id.catgory_item_text);
            convertView.setTag(textView);
        } else {
            textView = (TextView) convertView.getTag();
        }
        textView.setText(mList.get(position).getClassify());
        textView.setTextColor(mContext.getResources().getColor(
                position == selectedPosition ? R.color.mediacontroller_bg_pressed : R.color.white));
        return convertView;
    }
}

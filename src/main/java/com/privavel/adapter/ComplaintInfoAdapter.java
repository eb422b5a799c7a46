package com.privavel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privavel.bean.ComplaintInfo;
import com.sun.live.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of ComplaintPopupWindow: the complaint reasons, the chosen one highlighted.
 */
public class ComplaintInfoAdapter extends BaseViewAdapter<ComplaintInfo> {

    public int selectPosition = 0;

    public ComplaintInfoAdapter(Context context, List<ComplaintInfo> list) {
        super(context, list == null ? new ArrayList<ComplaintInfo>() : list);
    }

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
        textView.setText(mList.get(position).getName());
        textView.setTextColor(mContext.getResources().getColor(
                position == selectPosition ? R.color.mediacontroller_bg_pressed : R.color.white));
        return convertView;
    }

    // Marks selectPos as the current row and redraws with the given list.
    public void notifyDataSetChanged(int selectPos, List<ComplaintInfo> list) {
        this.selectPosition = selectPos;
        this.mList = list;
        notifyDataSetChanged();
    }
}

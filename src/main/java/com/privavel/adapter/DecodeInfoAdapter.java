package com.privavel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privavel.bean.DecodeInfo;
import com.sun.live.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of DecodePopupWindow: the decoder names, the current one highlighted.
 */
public class DecodeInfoAdapter extends BaseViewAdapter<DecodeInfo> {

    public int selectPosition = 0;

    public DecodeInfoAdapter(Context context, List<DecodeInfo> list) {
        super(context, list == null ? new ArrayList<DecodeInfo>() : list);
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
        textView.setText(mList.get(position).getDesc());
        textView.setTextColor(mContext.getResources().getColor(
                position == selectPosition ? R.color.mediacontroller_bg_pressed : R.color.white));
        return convertView;
    }

    // Marks selectPos as the current row and redraws with the given list.
    public void notifyDataSetChanged(int selectPos, List<DecodeInfo> list) {
        this.selectPosition = selectPos;
        this.mList = list;
        notifyDataSetChanged();
    }
}

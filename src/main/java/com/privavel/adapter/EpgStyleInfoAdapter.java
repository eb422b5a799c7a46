package com.privavel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privavel.bean.EpgStyleInfo;
import com.sun.live.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of EpgStylePopupWindow: the EPG styles, the current one highlighted.
 */
public class EpgStyleInfoAdapter extends BaseViewAdapter<EpgStyleInfo> {

    public int selectPosition = 0;

    public EpgStyleInfoAdapter(Context context, List<EpgStyleInfo> list) {
        super(context, list == null ? new ArrayList<EpgStyleInfo>() : list);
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
    public void notifyDataSetChanged(int selectPos, List<EpgStyleInfo> list) {
        this.selectPosition = selectPos;
        this.mList = list;
        notifyDataSetChanged();
    }
}

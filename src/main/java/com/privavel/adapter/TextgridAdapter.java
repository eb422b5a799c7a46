/*
 * Shows LiveChannel rows as a zero-padded order number followed by the name; order "7" with name
 * "News" shows "007 News". The highlight colour is used only when the position equals
 * selectPosition and mFocusFlag is true. setSelect and setSelectExt update these fields and then
 * redraw. setSelectExt also records mFirstPos, which getView does not read.
 */
package com.privavel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privavel.bean.http.LiveChannel;
import com.sun.live.R;

import java.util.List;

public class TextgridAdapter extends BaseViewAdapter<LiveChannel> {

	public static String tag = "TextgridAdapter";
	public int selectPosition = 0;

	public int getSelectPosition() {
		return selectPosition;
	}

	public TextgridAdapter(Context context, List<LiveChannel> list) {
		super(context, list);
		this.mList = list;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		TextgridHolder holder = null;
		if (convertView == null) {
			holder = new TextgridHolder();
			convertView = mInflater.inflate(R.layout.live_textgrid_item, null);
			holder.nameTextView = (TextView) convertView
					.findViewById(R.id.textgrid_item_name);
			convertView.setTag(holder);
		} else {
			holder = (TextgridHolder) convertView.getTag();
		}
		LiveChannel bean = mList.get(position);
		// Integer.valueOf throws NumberFormatException when the order string is not a decimal
		// integer; values above 999 print with all their digits.
		holder.nameTextView.setText(String.format("%03d", Integer.valueOf(bean.getOrder())) +" "+bean.getDname());
		// A selected row without focus is drawn like any other row, so the highlight shows only
		// while the grid has focus.
		if (position == selectPosition && mFocusFlag){
			holder.nameTextView.setTextColor(mContext.getResources().getColor(R.color.mediacontroller_bg_pressed));
		}else{
			// Clears any selected state a recycled row may still carry from an earlier position.
			convertView.setSelected(false);
			holder.nameTextView.setTextColor(mContext.getResources().getColor(R.color.white));
		}
		return convertView;
	}

	public void notifyDataSetChanged(List<LiveChannel> list) {
		this.mList = list;
		super.notifyDataSetChanged();
	}
	public int mFirstPos = -1;
	public boolean mFocusFlag = false;
	public boolean mFlushAll = false;
	
	/**
	 * Calling setSelect(4, false) keeps row 4 as the selection but removes its highlight colour.
	 */
	public void setSelect(int position,boolean hasFocus){
		selectPosition = position;
		mFocusFlag = hasFocus;
		notifyDataSetChanged();
	}
	
	public void setSelectExt(int position,boolean hasFocus, int firstItem){
		selectPosition = position;
		mFirstPos = firstItem;
		mFocusFlag = hasFocus;
		notifyDataSetChanged();
	}

	private class TextgridHolder {
		public TextView nameTextView;
	}

}

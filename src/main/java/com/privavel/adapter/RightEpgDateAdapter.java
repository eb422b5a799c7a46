/*
 * Shows a list of strings as text rows. Values one character long are left-padded with a zero. The
 * row whose position equals mOrder is coloured yellow and every other row white.
 * notifyDataSetChanged(int) stores the new mOrder before asking for a redraw, so the highlight
 * moves with the refresh. mSelected is only read and written through its getter and setter;
 * getView does not consult it.
 */
package com.privavel.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.live.R;

import java.util.List;

public class RightEpgDateAdapter extends BaseViewAdapter<String> {
	
	public int mSelected = -1;
	/**
	 * Starts at 0, so the first row is yellow until notifyDataSetChanged(int) sets another
	 * position.
	 */
	public int mOrder;
	public Context mContext;
	
	public int getmSelected() {
		return mSelected;
	}

	public void setmSelected(int mSelected) {
		this.mSelected = mSelected;
	}

	public RightEpgDateAdapter(Context context, List<String> list) {
		super(context, list);
		mContext = context;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		RightEpgDateHolder holder = null;
		if (convertView == null) {
			holder = new RightEpgDateHolder();
			// Inflated with no parent, so the root layout params from the XML are not applied
			// here.
			convertView = mInflater.inflate(R.layout.catgory_item, null);
			initHolder(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (RightEpgDateHolder) convertView.getTag();
		}
		if(position == mOrder){
			holder.textView.setTextColor(Color.YELLOW);
		} else {
			// a reused row drops the yellow of the position it showed before
			holder.textView.setTextColor(Color.WHITE);
		}
		initHolderData(holder, position);
		return convertView;
	}

	private void initHolder(RightEpgDateHolder holder, View convertView) {
		holder.textView = (TextView) convertView
				.findViewById(R.id.catgory_item_text);
	}

	@SuppressLint({ "NewApi", "ResourceAsColor" })
	private void initHolderData(RightEpgDateHolder holder, int position) {
		String data = mList.get(position);
		String day = data;
		// For example "5" becomes "05", while "12" stays as it is; a null entry skips padding and
		// is passed to setText unchanged.
		if (null != day && day.length() < 2) {
			day = "0" + data;
		}
		holder.textView.setText(day);
	}

	static class RightEpgDateHolder {
		public TextView textView;
	}

	/**
	 * Overload that moves the yellow highlight, for example to position 3, and redraws all visible
	 * rows.
	 */
	public void notifyDataSetChanged(int order) {
		mOrder = order;
		super.notifyDataSetChanged();
	}

}

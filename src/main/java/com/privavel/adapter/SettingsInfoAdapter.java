/*
 * Lists SettingsInfo entries; each row shows a description, a value and two icons taken from the
 * bean. The constructor picks the row layout: settings_item by default, or a caller-supplied id.
 * The same four view ids are looked up in either case, so a custom layout must contain them. Both
 * constructors replace a null list with an empty one, getCount also guards against null, and
 * getItem returns null for out-of-range positions.
 */
package com.privavel.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.privavel.bean.SettingsInfo;
import com.sun.live.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "NewApi", "InflateParams" })
public class SettingsInfoAdapter extends BaseViewAdapter<SettingsInfo> {

	public int selectPosition = 0;

	public int layoutid;

	public SettingsInfoAdapter(Context context, List<SettingsInfo> list) {
		super(context, list);
		layoutid = R.layout.settings_item;
		// Replacing null with an empty list lets getItem and getView call mList.size() without a
		// null check.
		if (null == list) {
			this.mList = new ArrayList<SettingsInfo>();
		} else {
			this.mList = list;
		}
	}

	public SettingsInfoAdapter(Context context,
			List<SettingsInfo> list, int id) {
		super(context, list);
		this.layoutid = id;
		if (null == list) {
			this.mList = new ArrayList<SettingsInfo>();
		} else {
			this.mList = list;
		}
	}

	// The item id is the row index, so ids change when the list is reordered.
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		// Guards the case where notifyDataSetChanged(int, List) was given a null list; the list
		// then shows zero rows.
		if (null == mList)
			return 0;
		return mList.size();
	}

	@Override
	public SettingsInfo getItem(int position) {
		// With three entries, positions 0 to 2 return items, while 3 or -1 return null instead of
		// throwing.
		if (position >= 0 && position < mList.size())
			return mList.get(position);
		else
			return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SettingsInfoHolder holder = null;
		if (convertView == null) {
			holder = new SettingsInfoHolder();
			convertView = mInflater.inflate(layoutid, null);
			holder.nameTextView = (TextView) convertView
					.findViewById(R.id.textgrid_item_name);
			holder.iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.valueTextView = (TextView) convertView
					.findViewById(R.id.textgrid_item_value);
			holder.iconView2 = (ImageView) convertView.findViewById(R.id.iv_icon2);
			convertView.setTag(holder);
		} else {
			holder = (SettingsInfoHolder) convertView.getTag();
		}
		SettingsInfo bean = mList.get(position);
		holder.nameTextView.setText(bean.getDesc());
		// The icon ids come straight from the bean, so each one must be a valid drawable resource
		// id.
		holder.iconView.setImageResource(bean.getIconId());
		// A null or empty value shows as blank text.
		holder.valueTextView.setText(TextUtils.isEmpty(bean.getValue()) ? "" : bean.getValue());
		holder.iconView2.setImageResource(bean.getIconId2());

		return convertView;
	}

	// Stores selectPosition and replaces the list without the null check used in the constructors;
	// getCount then treats a null list as empty.
	public void notifyDataSetChanged(int selectPos, List<SettingsInfo> settingInfos) {
		this.selectPosition = selectPos;
		this.mList = settingInfos;
		this.notifyDataSetChanged();
	}

	private class SettingsInfoHolder {
		public TextView nameTextView;
		public ImageView iconView;
		public TextView valueTextView;
		public ImageView iconView2;
	}

}

/*
 * Binds a list of ChannelUrlItem objects to rows that each show the item's name in one TextView.
 * getView inflates resource_url_item only when no recycled row is passed in, caches the TextView
 * in a holder kept as the row's tag, and then writes the name for the current position on every
 * call.
 */
package com.privavel.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privavel.bean.ChannelUrlItem;
import com.sun.live.R;

import java.util.List;

public class ResourceSelectAdapter extends
		BaseViewAdapter<ChannelUrlItem> {
	
	public ResourceSelectAdapter(Context context,
			List<ChannelUrlItem> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ResourceSelectHolder holder = null;
		if (convertView == null) {
			holder = new ResourceSelectHolder();
			convertView = getInflaterView(R.layout.resource_url_item);
			initHolder(holder, convertView);
			convertView.setTag(holder);
		} else {
			// A recycled row always carries the holder set when it was first inflated, so the cast
			// matches.
			holder = (ResourceSelectHolder) convertView.getTag();
		}
		initHolderData(holder, position);
		return convertView;
	}

	private void initHolder(ResourceSelectHolder holder, View convertView) {
		holder.textView = (TextView) convertView
				.findViewById(R.id.txt_content);
	}

	@SuppressLint("NewApi")
	private void initHolderData(ResourceSelectHolder holder, int position) {
		// The position must fall inside mList.
		ChannelUrlItem data = mList.get(position);
		holder.textView.setText(data.getName());

	}

	class ResourceSelectHolder {
		public TextView textView;
	}

}

/*
 * Renders LiveChannel rows with an order badge, the display name, an icon fetched by Glide and a
 * favourite marker. The row whose order string equals mOrder gets the playing background with its
 * number blanked; every other row shows its number on the normal background. Favourite state is
 * read from ChannelDataManager.favoriteMap: any non-empty value for the channel's alias counts as
 * a favourite. Each of the two notifyDataSetChanged overloads replaces one thing before redrawing:
 * the playing order, or the whole list.
 */
package com.privavel.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import app.domain.ChannelDataManager;

import com.privavel.bean.http.LiveChannel;
import com.sun.live.R;

import java.util.List;

public class RightProgramAdapter extends BaseViewAdapter<LiveChannel> {

	/**
	 * Matched with equals against each channel's order string, so "12" highlights only the channel
	 * whose order is exactly "12".
	 */
	public String mOrder = "";

	public RightProgramAdapter(Context context, List<LiveChannel> list, String order) {
		super(context, list);
		this.mOrder = order;
		// Kept for resource lookups and as the Glide context in initHolderData.
		mContext = context;
	}

	public Context mContext;

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		RightProgramHolder holder = null;
		if (convertView == null) {
			holder = new RightProgramHolder();
			convertView = mInflater.inflate(R.layout.catgory_program_item, null);
			initHolder(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (RightProgramHolder) convertView.getTag();
		}
		initHolderData(holder, position);
		return convertView;
	}

	private void initHolder(RightProgramHolder holder, View convertView) {
		holder.iconView = (ImageView) convertView.findViewById(R.id.catgory_program_item_ico);
		holder.orderTextView = (TextView) convertView.findViewById(R.id.catgory_program_item_order_text);
		holder.nameTextView = (TextView) convertView.findViewById(R.id.catgory_program_item_text);
		holder.favoriteIconView = (ImageView) convertView.findViewById(R.id.favorite_program_item_ico);
	}

	@SuppressLint("NewApi")
	private void initHolderData(RightProgramHolder holder, int position) {
		LiveChannel data = mList.get(position);
		String order = data.getOrder();
		// For the playing channel the number is hidden, and only the play background shows.
		if(data.getOrder().equals(mOrder)){
			holder.orderTextView.setText("");
			// setBackground needs API 16, which is why NewApi is suppressed on this method.
			holder.orderTextView.setBackground(mContext.getResources().getDrawable(R.drawable.item_order_bg_play));
		}else{
			holder.orderTextView.setText(order);
			holder.orderTextView.setBackground(mContext.getResources().getDrawable(R.drawable.item_order_bg));
		}
		holder.nameTextView.setText(data.getDname());
		// Icon URL is baseUrl + "pic/epg/" + trimmed alias + ".png", e.g. alias "abc " gives
		// baseUrl + "pic/epg/abc.png".
		Glide.with(mContext).
				load(ChannelDataManager.baseUrl+"pic/epg/"+data.getAlias().trim()+".png").
				placeholder(R.drawable.tv_icon).
				into(holder.iconView);
		// Looked up with the alias as stored, without the trim used for the icon URL; a missing or
		// empty value shows the plain favourite icon.
		String isFavorite = ChannelDataManager.favoriteMap.get(data.getAlias());
		if(TextUtils.isEmpty(isFavorite)){
			holder.favoriteIconView.setImageResource(R.drawable.favorite_b);
		}else{
			holder.favoriteIconView.setImageResource(R.drawable.favorite_b_sel);
		}
	}
	
	/**
	 * Changes only which channel is marked as playing, then redraws.
	 */
	public void notifyDataSetChanged(String mOrder) {
		this.mOrder = mOrder;
		super.notifyDataSetChanged();
	}

	

	static class RightProgramHolder {
		public ImageView iconView;
		public TextView orderTextView;
		public TextView nameTextView;
		public ImageView favoriteIconView;
	}

	/**
	 * Swaps in a new list reference; later getView calls read from it.
	 */
	public void notifyDataSetChanged(List<LiveChannel> list) {
		mList = list;
		super.notifyDataSetChanged();
	}

}

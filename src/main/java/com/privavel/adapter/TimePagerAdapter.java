/*
 * Supplies ViewPager pages, each a LinearLayout filled with up to six TextViews from one
 * TimeItemHor's list of strings. destroyItem queues removed pages in recycledViews, and
 * instantiateItem takes from that queue before inflating a new page. A reused page may still hold
 * text views from another position, so every child's text is cleared and each slot is reset to
 * visible or gone. getItemPosition reports POSITION_UNCHANGED, so notifyDataSetChanged does not
 * rebuild pages that are already shown.
 */
package com.privavel.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privavel.bean.TimeItemHor;
import com.privavel.util.Logger;
import com.sun.live.R;

import java.util.LinkedList;
import java.util.List;

public class TimePagerAdapter extends PagerAdapter {

	public Context context;
	public LayoutInflater inflater;
	public List<TimeItemHor> timeItems;
	public LinkedList<View> recycledViews;
	public Logger logger = Logger.getInstance();

	/**
	 * Caps a page at six time slots; each slot's TextView is found by, or given, one of these ids.
	 */
	public static final int[] itemIds = new int[] { R.id.id_time_0, R.id.id_time_1, R.id.id_time_2, R.id.id_time_3,
			R.id.id_time_4, R.id.id_time_5 };

	public TimePagerAdapter(Context context, List<TimeItemHor> list) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.timeItems = list;
		recycledViews = new LinkedList<View>();
	}

	public final class TimePageHolder {
	}

	@Override
	public int getCount() {
		return  timeItems.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = null;
		logger.debug( "instantiateItem:" + position);
		// A new page is inflated only when no recycled page is waiting.
		if (recycledViews.size() == 0) {
			view = inflater.inflate(R.layout.epg_item, null, false);
			view.setFocusable(false);
			view.setFocusableInTouchMode(false);
			view.setTag(new TimePageHolder());
		} else {
			view = recycledViews.poll();
		}
		// The cast requires the root of epg_item to be a LinearLayout.
		final LinearLayout layout = (LinearLayout) view;

		int count = layout.getChildCount();

		// Blanks the text of every direct TextView child, so a recycled page shows nothing from
		// its previous position.
		for (int i = 0; i < count; i++) {
			View child = layout.getChildAt(i);
			if (child instanceof TextView) {
				TextView textView = (TextView) child;
				textView.setText("");
			}
		}
		List<String> times = timeItems.get(position).getTimeitems();
		int timecount = 0;
		if (times != null) {
			timecount = times.size();
		}
		logger.debug("viewcount:" + count + " timecount:" + timecount);
		// With 2 existing children and 4 times, n is 4: slots 0 and 1 are looked up, while slots 2
		// and 3 are inflated and added. With 8 times the loop stops at 6, so the last two times
		// are dropped.
		for (int i = 0, n = Math.max(count, timecount); i < n
				&& i < itemIds.length; i++) {
			TextView textView = null;
			if (i < count) {
				textView = (TextView) layout.findViewById(itemIds[i]);
			} else {
				textView = (TextView) inflater.inflate(
						R.layout.time_item_textview, layout, false);
				textView.setId(itemIds[i]);
				layout.addView(textView);
			}

			// With no times, only the first (already blank) slot stays visible and the rest are
			// hidden.
			if (timecount == 0) {
				if (i == 0) {
					textView.setVisibility(View.VISIBLE);
				} else {
					textView.setVisibility(View.GONE);
				}
				continue;
			}
			if (i < timecount) {
				String time = times.get(i);
				textView.setVisibility(View.VISIBLE);
				// Weight 1 on each visible slot shares the spare space evenly between them.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				params.weight = 1.0f;
				textView.setLayoutParams(params);
				textView.setText(time);
			} else {
				textView.setVisibility(View.GONE);
			}
		}

		// The page must be added to the container here, because isViewFromObject matches the
		// returned object against that same view.
		container.addView(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		logger.debug( "destroyItem:" + position);
		View view = (View) object;
		container.removeView(view);
		// Queued at the tail; instantiateItem polls from the head, so the oldest removed page is
		// reused first.
		recycledViews.offer(view);
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_UNCHANGED;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}

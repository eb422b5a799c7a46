/*
 * Draws a TV-guide grid with a channel column down the side and programme pages along a shared
 * time axis. init must run before initData, because it sets the presenter, the listeners and the
 * row adapter that initData uses. initData loads one category's rows and restarts the pages when
 * the day changes. setViewPagerCurrentItem then keeps the header and every attached row on one
 * page. Binding a row calls epgOf, which may ask the presenter to load that channel's EPG and
 * start mPollRunnable; the poll later hands finished lists to updateRows. Each row's
 * RowPagerAdapter parses the programme times once, and buildPage turns them into cells for one
 * page.
 */
package com.privavel.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.domain.ChannelDataManager;
import app.domain.EpgPresenter;

import com.privavel.adapter.CommonViewHolder;
import com.privavel.adapter.TimePagerAdapter;
import com.privavel.bean.EpgItem;
import com.privavel.bean.EpgItemHor;
import com.privavel.bean.LiveChannelAndEpg;
import com.privavel.bean.TimeItemHor;
import com.privavel.bean.http.LiveChannel;
import com.sun.live.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The grid EPG: channels down the side (an HRecyclerView of rows), programmes by time. Time runs
 * in pages of 90 minutes, 16 pages a day, for 7 days from today's midnight; the time header and
 * every row's pager show the same page. A row's EPG comes from the presenter's cache; a missing
 * one is requested from the presenter and picked up when it arrives.
 */
public class EpgView extends LinearLayout {

    /**
     * 7 days × 16 pages = 112 pages; 16 × 90 minutes = 1440, so each day is covered by its pages
     * exactly.
     */
    public static final int DAYS = 7;
    public static final int PAGES_PER_DAY = 16;
    public static final int PAGE_MINUTES = 90;
    /**
     * 90 / 15 gives six header labels per page.
     */
    public static final int LABEL_MINUTES = 15;
    /**
     * 90 × 60000 = 5,400,000 ms; the long literal keeps later products such as page × PAGE_MS in
     * long arithmetic.
     */
    public static final long PAGE_MS = PAGE_MINUTES * 60000L;
    public static final long POLL_MS = 1000L;

    public EpgPresenter mPresenter;
    public HRecyclerView.OnClickMyListener mOnClickMyListener;
    public ViewPager.OnPageChangeListener mOnPageChangeListener;
    public CommonViewHolder.OnItemCommonClickListener mOnItemCommonClickListener;
    public TextView mHeadDate;
    public ViewPager mTimeMove;
    public HRecyclerView mMoveRv;
    public LinearLayoutManager mLayoutManager;
    public RowAdapter mRowAdapter;
    /**
     * Today's midnight, the start of page 0.
     */
    public long mDayStart;
    /**
     * The page now shown. onBindViewHolder applies it, so rows that scroll in or are recycled join
     * the current page.
     */
    public int mCurrentItem;
    /**
     * Stays at -1 until initData sets it.
     */
    public int mSelectedPos = -1;
    /**
     * Aliases whose EPG was requested and has not arrived yet.
     */
    public Set<String> mPending = new HashSet<String>();
    /**
     * A SimpleDateFormat takes the default time zone when it is created, which is why initData
     * makes a new one after a day or zone change.
     */
    public SimpleDateFormat mTimeFormat = new SimpleDateFormat("yyyyMMddHHmm");

    public EpgView(Context context) {
        this(context, null);
    }

    public EpgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.layout_epg_view, this, true);
        mHeadDate = (TextView) findViewById(R.id.id_epg_head_date);
        mTimeMove = (ViewPager) findViewById(R.id.id_epg_time_move);
        // Stops D-pad focus from entering the time header, so focus stays on the channel rows and
        // programme cells.
        mTimeMove.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        mMoveRv = (HRecyclerView) findViewById(R.id.id_epg_move_rv);
        mLayoutManager = new LinearLayoutManager(context);
        mMoveRv.setLayoutManager(mLayoutManager);
        mDayStart = todayStart();
    }

    public void setOnItemCommonClickListener(CommonViewHolder.OnItemCommonClickListener listener) {
        mOnItemCommonClickListener = listener;
    }

    /**
     * Called once, before the first initData.
     */
    public void init(EpgPresenter presenter, HRecyclerView.OnClickMyListener clickListener,
                     ViewPager.OnPageChangeListener pageListener) {
        mPresenter = presenter;
        mOnClickMyListener = clickListener;
        mOnPageChangeListener = pageListener;
        // The header labels are computed from mDayStart, so they are only correct while mDayStart
        // is unchanged.
        mTimeMove.setAdapter(new TimePagerAdapter(getContext(), buildTimeItems()));
        // The same listener is also added to every row pager in onCreateViewHolder, so it hears
        // both the header and the rows.
        mTimeMove.addOnPageChangeListener(pageListener);
        mRowAdapter = new RowAdapter();
        mMoveRv.setAdapter(mRowAdapter);
    }

    /**
     * Shows the channels of category catePosition and selects row channelPosition. A new day or
     * time zone starts the pages again from its midnight, on the page of the current time.
     */
    public void initData(int catePosition, int channelPosition) {
        // todayStart uses the default zone, so comparing midnights catches both a new date and a
        // change of time zone.
        long today = todayStart();
        if (today != mDayStart) {
            // mDayStart must be updated before buildTimeItems runs, because the labels are derived
            // from it.
            mDayStart = today;
            mTimeFormat = new SimpleDateFormat("yyyyMMddHHmm");
            mTimeMove.setAdapter(new TimePagerAdapter(getContext(), buildTimeItems()));
            // The view jumps to the page of the current time only here, after a day change;
            // otherwise it keeps the page it was on.
            setViewPagerCurrentItem(getNowOfCurrentItem());
        }
        mRowAdapter.setData(ChannelDataManager.getChannelsByClassify(catePosition), catePosition);
        mSelectedPos = channelPosition;
        // The target row may not be laid out yet after this scroll, which is why selectRow
        // retries.
        mLayoutManager.scrollToPositionWithOffset(channelPosition, 0);
        // Ten tries 50 ms apart allow about half a second for the row to appear.
        selectRow(10);
    }

    /**
     * The page of the current time.
     */
    public int getNowOfCurrentItem() {
        // At 14:00 this gives 840 min / 90 = 9 by integer division; page 9 covers 13:30 to 15:00.
        int page = (int) ((System.currentTimeMillis() - mDayStart) / PAGE_MS);
        // The result is clamped to 0..111: a time before mDayStart gives page 0, and a time beyond
        // seven days gives the last page.
        return Math.max(0, Math.min(page, DAYS * PAGES_PER_DAY - 1));
    }

    /**
     * Moves the time header and the shown rows to page pos; a focused programme cell moves along
     * into the new page.
     */
    public void setViewPagerCurrentItem(int pos) {
        // The old page is kept to tell whether the move goes backwards.
        int oldItem = mCurrentItem;
        mCurrentItem = pos;
        // Passing false switches pages without a smooth-scroll animation.
        mTimeMove.setCurrentItem(pos, false);
        View focused = findFocus();
        // This loop only reaches attached rows; off-screen rows pick up mCurrentItem when they are
        // bound.
        for (int i = 0; i < mMoveRv.getChildCount(); i++) {
            ViewPager pager = (ViewPager) mMoveRv.getChildAt(i).findViewById(R.id.id_move_layout);
            pager.setCurrentItem(pos, false);
            // A programme cell's parent is its page LinearLayout, whose parent is the row pager,
            // so this test finds the row that holds focus.
            if (focused != null && focused.getParent() != null && focused.getParent().getParent() == pager) {
                // Going back focuses the new page's last cell and going forward its first, so
                // pressing left from a page's first cell lands on the previous page's last
                // programme.
                focusPage(pager, pos, pos < oldItem);
            }
        }
        // Page 20 / 16 = day 1, so the header shows tomorrow's date.
        updateHeadLeftDate(pos / PAGES_PER_DAY);
    }

    /**
     * Shows the date of day dayIndex (0 = today) beside the time header.
     */
    public void updateHeadLeftDate(int dayIndex) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mDayStart);
        // Days are added through Calendar rather than as a fixed 24 hours of milliseconds.
        calendar.add(Calendar.DAY_OF_MONTH, dayIndex);
        mHeadDate.setText(new SimpleDateFormat("MM-dd EEE").format(calendar.getTime()));
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the EPG poll when the view leaves the window, so no further row updates are
        // posted.
        removeCallbacks(mPollRunnable);
        super.onDetachedFromWindow();
    }

    private void focusPage(ViewPager pager, int pos, boolean last) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            ViewGroup page = (ViewGroup) pager.getChildAt(i);
            // The ViewPager also keeps the neighbouring pages as children, so the page is found by
            // the position tag set in instantiateItem. Integer.equals compares by value.
            if (Integer.valueOf(pos).equals(page.getTag()) && page.getChildCount() > 0) {
                page.getChildAt(last ? page.getChildCount() - 1 : 0).requestFocus();
                return;
            }
        }
    }

    // Hands the selected row to the listener once it is laid out (it focuses the row's channel).
    private void selectRow(final int tries) {
        View row = mLayoutManager.findViewByPosition(mSelectedPos);
        // Right after notifyDataSetChanged the adapter still has pending updates, so the row found
        // may hold stale data; the method waits until it is current.
        if (row != null && !mMoveRv.hasPendingAdapterUpdates()) {
            if (mOnItemCommonClickListener != null) {
                // When a listener is set, it decides what to do with the selected row instead of
                // the default focus request.
                mOnItemCommonClickListener.onItemSelected(row, mSelectedPos);
            } else {
                row.findViewById(R.id.id_head_view).requestFocus();
            }
        } else if (tries > 0) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    selectRow(tries - 1);
                }
            }, 50);
        }
    }

    /**
     * Returns local midnight of the current day in the default time zone.
     */
    private long todayStart() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    // Six labels a page, 15 minutes apart.
    private List<TimeItemHor> buildTimeItems() {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        List<TimeItemHor> items = new ArrayList<TimeItemHor>();
        // 112 pages × 6 labels = 672 labels in total.
        for (int p = 0; p < DAYS * PAGES_PER_DAY; p++) {
            List<String> labels = new ArrayList<String>();
            for (int m = 0; m < PAGE_MINUTES; m += LABEL_MINUTES) {
                // On page 1 the labels run 01:30, 01:45, 02:00, 02:15, 02:30 and 02:45, counted in
                // milliseconds from mDayStart.
                labels.add(format.format(new Date(mDayStart + p * PAGE_MS + m * 60000L)));
            }
            TimeItemHor item = new TimeItemHor();
            item.setPosition(p);
            item.setTimeitems(labels);
            items.add(item);
        }
        return items;
    }

    // The start and end (ms) of an entry whose time is "yyyyMMddHHmm[ss]-...-yyyyMMddHHmm[ss]", or null.
    private long[] parseRange(EpgItem item) {
        String time = item.getTime();
        if (time == null) {
            return null;
        }
        // Only the first and last parts are used, so any middle parts are ignored. A string with
        // no "-" yields a single part and is rejected by the check below.
        String[] parts = time.split("-");
        String start = parts[0].trim();
        String end = parts[parts.length - 1].trim();
        if (parts.length < 2 || start.length() < 12 || end.length() < 12) {
            return null;
        }
        try {
            // Only the first 12 characters, down to the minute, are parsed; any seconds are
            // dropped.
            return new long[]{mTimeFormat.parse(start.substring(0, 12)).getTime(),
                    mTimeFormat.parse(end.substring(0, 12)).getTime()};
        } catch (ParseException e) {
            // An entry that cannot be parsed gets a null range, and buildPage skips it.
            return null;
        }
    }

    /**
     * The programmes of page p as cells: each entry cut to the page, gaps as entries without a
     * title; itime is a cell's length in minutes.
     */
    private EpgItemHor buildPage(List<EpgItem> list, List<long[]> ranges, int p) {
        // For page 9 the span runs from mDayStart + 13:30 to 15:00.
        long start = mDayStart + p * PAGE_MS;
        long end = start + PAGE_MS;
        List<EpgItem> cells = new ArrayList<EpgItem>();
        // cursor marks the end of the time already filled. Entries are taken in list order, so an
        // entry starting before the cursor is cut at the cursor.
        long cursor = start;
        for (int i = 0; i < list.size(); i++) {
            long[] range = ranges.get(i);
            if (range == null) {
                continue;
            }
            long from = Math.max(range[0], cursor);
            long to = Math.min(range[1], end);
            // This skips entries that fall outside the page or are fully covered by earlier ones.
            if (to <= from) {
                continue;
            }
            if (from > cursor) {
                // The gap before this entry becomes a cell with no title. For example, entries
                // 13:00–14:00 and 14:15–16:00 on page 9 give cells of 30, 15 and 45 minutes.
                cells.add(cell(null, cursor, from));
            }
            cells.add(cell(list.get(i), from, to));
            cursor = to;
        }
        // The rest of the page is filled with a gap cell; an empty or unparseable list gives one
        // 90-minute gap.
        if (cursor < end) {
            cells.add(cell(null, cursor, end));
        }
        for (int i = 0; i < cells.size(); i++) {
            cells.get(i).setPosition(i);
            cells.get(i).setTotal(cells.size());
        }
        EpgItemHor page = new EpgItemHor();
        page.setPosition(p);
        page.setEpgitems(cells);
        return page;
    }

    /**
     * The copy keeps the source's full time string, while itime holds only the part of the entry
     * that lies inside this page.
     */
    private EpgItem cell(EpgItem source, long from, long to) {
        EpgItem item = new EpgItem();
        if (source != null) {
            item.setTitle(source.getTitle());
            item.setDesc(source.getDesc());
            item.setTime(source.getTime());
        }
        // Minutes are truncated, so a sliver under one minute gives 0; instantiateItem raises the
        // weight of such a cell to 1.
        item.setItime((int) ((to - from) / 60000L));
        return item;
    }

    // Requests the EPG of a channel that has one and is not cached; returns the cached list or null.
    private List<EpgItem> epgOf(LiveChannel channel) {
        // A null alias becomes "", which both misses the cache and blocks a request.
        String alias = channel.getAlias() == null ? "" : channel.getAlias().trim();
        List<EpgItem> list = mPresenter.epgCache.get(alias);
        // A request is made only when there is no cached list, the alias is non-empty, isHasepg is
        // true, isIsmatch is false and no request is already pending.
        if (list == null && alias.length() > 0 && channel.isHasepg() && !channel.isIsmatch()
                && !mPending.contains(alias)) {
            mPresenter.loadEpg(ChannelDataManager.baseUrl + "pic/epg/" + alias + ".json", alias);
            mPending.add(alias);
            // Removing the runnable before posting it keeps a single poll queued and restarts its
            // one-second delay.
            removeCallbacks(mPollRunnable);
            postDelayed(mPollRunnable, POLL_MS);
        }
        // Returns null while the EPG is loading, so the row shows gap cells until updateRows
        // supplies the list.
        return list;
    }

    /**
     * Redraws the rows whose EPG arrived; an alias whose request ended without a list is dropped.
     */
    public Runnable mPollRunnable = new Runnable() {
        @Override
        public void run() {
            // The loop iterates over a copy because removing from the HashSet while iterating it
            // would throw ConcurrentModificationException.
            for (String alias : new ArrayList<String>(mPending)) {
                Boolean running = mPresenter.runningCache.get(alias);
                List<EpgItem> list = mPresenter.epgCache.get(alias);
                // An alias is dropped once its list exists, or once runningCache has no true entry
                // for it, meaning the request ended without a list.
                if (list != null || running == null || !running) {
                    mPending.remove(alias);
                    if (list != null) {
                        mRowAdapter.updateRows(alias, list);
                    }
                }
            }
            // The poll reposts itself only while some alias is still pending.
            if (!mPending.isEmpty()) {
                postDelayed(this, POLL_MS);
            }
        }
    };

    /**
     * The channel rows.
     */
    public class RowAdapter extends RecyclerView.Adapter<CommonViewHolder> {

        public List<LiveChannel> mChannels = new ArrayList<LiveChannel>();
        public int mCatePosition;

        /**
         * The adapter keeps its own list of the given channels, so later changes to the caller's
         * list do not affect the rows.
         */
        public void setData(List<LiveChannel> channels, int catePosition) {
            mChannels.clear();
            if (channels != null) {
                mChannels.addAll(channels);
            }
            mCatePosition = catePosition;
            // A full rebind makes every bound row call epgOf again.
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return mChannels.size();
        }

        @Override
        public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.epg_row_item, parent, false);
            final CommonViewHolder holder = new CommonViewHolder(itemView);
            View head = itemView.findViewById(R.id.id_head_view);
            head.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // These head listeners use mOnClickMyListener without a null check, so init
                    // must have set it before any row is shown.
                    mOnClickMyListener.onClick(v, v.getTag());
                }
            });
            head.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    mOnClickMyListener.onFocusChange(v, hasFocus, v.getTag());
                }
            });
            head.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mOnClickMyListener.onLongClick(v, v.getTag());
                    return true;
                }
            });
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemCommonClickListener != null) {
                        // The position is read at click time so it stays correct after rebinding;
                        // RecyclerView returns NO_POSITION (-1) while layout is in flux.
                        mOnItemCommonClickListener.onItemClick(v, holder.getAdapterPosition());
                    }
                }
            });
            itemView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mOnItemCommonClickListener != null) {
                        mOnItemCommonClickListener.onItemLongClick(v, holder.getAdapterPosition());
                    }
                    return true;
                }
            });
            ViewPager pager = (ViewPager) itemView.findViewById(R.id.id_move_layout);
            // Each holder gets its own pager adapter once; rebinding only swaps that adapter's
            // items.
            pager.setAdapter(new RowPagerAdapter());
            pager.addOnPageChangeListener(mOnPageChangeListener);
            return holder;
        }

        @Override
        public void onBindViewHolder(CommonViewHolder holder, int position) {
            LiveChannel channel = mChannels.get(position);
            View head = holder.itemView.findViewById(R.id.id_head_view);
            // The head's tag carries the channel, its row position and the category, and is handed
            // to mOnClickMyListener.
            head.setTag(new LiveChannelAndEpg(channel, position, mCatePosition));
            ((TextView) holder.itemView.findViewById(R.id.id_head_text)).setText(channel.getOrder() + "  " + channel.getDname());
            ViewPager pager = (ViewPager) holder.itemView.findViewById(R.id.id_move_layout);
            // The untrimmed alias is stored here; updateRows trims it before comparing.
            pager.setTag(channel.getAlias());
            ((RowPagerAdapter) pager.getAdapter()).setItems(epgOf(channel));
            // Moves a recycled row to the current page.
            pager.setCurrentItem(mCurrentItem, false);
        }

        // Gives the shown rows of alias their EPG, keeping a focused cell in its row.
        public void updateRows(String alias, List<EpgItem> list) {
            // Only attached rows are updated; other rows read the cached list from epgOf when they
            // are next bound.
            for (int i = 0; i < mMoveRv.getChildCount(); i++) {
                View row = mMoveRv.getChildAt(i);
                ViewPager pager = (ViewPager) row.findViewById(R.id.id_move_layout);
                if (pager.getTag() != null && alias.equals(((String) pager.getTag()).trim())) {
                    // Focus is checked first because setItems rebuilds every page and removes the
                    // focused cell.
                    boolean hadFocus = pager.hasFocus();
                    ((RowPagerAdapter) pager.getAdapter()).setItems(list);
                    if (hadFocus) {
                        // Focus goes back to the first cell of the rebuilt current page.
                        focusPage(pager, pager.getCurrentItem(), false);
                    }
                }
            }
        }
    }

    /**
     * The pages of one row; a page is a LinearLayout of programme cells.
     */
    public class RowPagerAdapter extends PagerAdapter {

        /**
         * mItems and mRanges are parallel lists: index i of mRanges holds the parsed range of item
         * i, or null.
         */
        public List<EpgItem> mItems = new ArrayList<EpgItem>();
        public List<long[]> mRanges = new ArrayList<long[]>();

        public void setItems(List<EpgItem> items) {
            // The given list is kept by reference, not copied.
            mItems = items == null ? new ArrayList<EpgItem>() : items;
            mRanges = new ArrayList<long[]>();
            for (int i = 0; i < mItems.size(); i++) {
                // Times are parsed once per setItems call rather than each time a page is built.
                mRanges.add(parseRange(mItems.get(i)));
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // The page count is always 112, whether or not any EPG has loaded.
            return DAYS * PAGES_PER_DAY;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LinearLayout page = new LinearLayout(getContext());
            page.setOrientation(HORIZONTAL);
            // focusPage relies on this position tag to find the page.
            page.setTag(position);
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // The cells are rebuilt each time the ViewPager creates a page, which it does for the
            // current page and its neighbours.
            List<EpgItem> cells = buildPage(mItems, mRanges, position).getEpgitems();
            for (int i = 0; i < cells.size(); i++) {
                EpgItem item = cells.get(i);
                TextView cell = (TextView) inflater.inflate(R.layout.time_item_textview, page, false);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
                // The weights are the cells' minutes, so the widths are proportional: 30, 15 and
                // 45 minutes fill 1/3, 1/6 and 1/2 of the row.
                params.weight = Math.max(1, item.getItime());
                cell.setLayoutParams(params);
                cell.setFocusable(true);
                if (item.getTitle() != null) {
                    cell.setText(item.getTitle());
                    // Only programme cells carry their EpgItem as a tag; gap cells keep a null
                    // tag, and that null reaches the listeners.
                    cell.setTag(item);
                } else {
                    cell.setText(R.string.epg_no_program);
                }
                cell.setOnClickListener(mCellClickListener);
                cell.setOnFocusChangeListener(mCellFocusListener);
                page.addView(cell);
            }
            container.addView(page, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page, so new
            // items show up at once.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    public OnClickListener mCellClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mOnItemCommonClickListener != null) {
                // The tag is the cell's EpgItem, or null for a gap cell.
                mOnItemCommonClickListener.onChildItemClick(v, v.getTag());
            }
        }
    };

    public OnFocusChangeListener mCellFocusListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Only gaining focus is reported; losing focus is ignored.
            if (hasFocus && mOnItemCommonClickListener != null) {
                mOnItemCommonClickListener.onChildItemSelected(v, v.getTag());
            }
        }
    };
}

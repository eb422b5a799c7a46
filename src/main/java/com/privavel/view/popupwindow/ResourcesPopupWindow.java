/*
 * Lists a channel's alternative source entries, supplied by the caller along with the current
 * index. It posts a ChannelUrlItemEvent carrying the clicked item and its position when a
 * different row is picked. Window height is taken from the static mItemSize times dp_14 when the
 * constructor runs. setItemSize must therefore be called before construction, and changing it
 * later does not resize existing windows. mInfos and the adapter stay null until the first
 * initData call.
 */
package com.privavel.view.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.privavel.adapter.ChannelUrlItemAdapter;
import com.privavel.bean.ChannelUrlItem;
import com.privavel.bean.ChannelUrlItemEvent;
import com.privavel.util.Logger;
import com.sun.live.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 资源弹出窗
 */

public class ResourcesPopupWindow extends PopupWindow {


    public Logger logger = Logger.getInstance();

    public Context mContext;

    /**
     * This is the index of the current source, clamped to the list size in initData.
     */
    public int mPassIndex;//传入的index

    public View mContentView;

    public LayoutInflater mInflater;

    public ListView mListView;

    public ChannelUrlItemAdapter mAdapter;

    /**
     * This refers to the list passed to initData; the class keeps that reference and makes no copy
     * of it.
     */
    public List<ChannelUrlItem> mInfos;


    public ResourcesPopupWindow(Context context) {
        super(context);
        logger.log(ResourcesPopupWindow.class.getSimpleName());
        this.mContext = context;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mContentView = mInflater.inflate(R.layout.p_decode_pop, null);
        setContentView(mContentView);
        setWidth((int) context.getResources().getDimension(R.dimen.dp_68));
        // This reads the static size at this moment. A value of 0 gives a window zero pixels tall.
        setHeight((int) context.getResources().getDimension(R.dimen.dp_14) * mItemSize);
        // 设置弹出窗体的动画效果
        setAnimationStyle(R.style.ReviewsPopupWindow);
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable();
        setBackgroundDrawable(dw);
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);
        setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    return true;
                }
                return false;
            }
        });
        initView();
        initListener();
    }

    private void initListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ChannelUrlItem item = (ChannelUrlItem) parent.getAdapter().getItem(position);
                // The current source is identified by position only, not by the item's contents.
                logger.log("onItemClick: " + position + " vs " + mPassIndex);
                // The adapter is refreshed first, so the clicked row is marked even when no event
                // follows.
                mAdapter.notifyDataSetChanged(position, mInfos);
                // With a current index of 2, clicking row 0 posts an event with position 0.
                // Clicking row 2 only dismisses the window.
                if (position != mPassIndex) {//不相同才更新
                    ChannelUrlItemEvent passEventItem = new ChannelUrlItemEvent(item, position, true);
                    EventBus.getDefault().post(passEventItem);
                }

                dismiss();
            }
        });
        mListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                logger.log("onItemSelected: " + position + " vs " + mPassIndex);
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

    }

    private void initView() {
        mListView = (ListView) mContentView.findViewById(R.id.lv_first);
    }

    /**
     * 这里对外数量
     */
    public static int mItemSize = 0;

    /**
     * The size is static, so a single value is shared by every instance and defaults to 0 until
     * set.
     */
    public static int getItemSize() {
        return mItemSize;
    }

    public static void setItemSize(int itemSize) {
        mItemSize = itemSize;
    }


    /**
     * A null list is ignored, and the previous list and index are kept.
     */
    public void initData(List<ChannelUrlItem> list, int index) {

        if (list != null) {
            mPassIndex = index;
            mInfos = list;
            // An index of 5 with a three-entry list becomes 2. An empty list makes the index -1.
            if (mPassIndex >= mInfos.size()) {
                mPassIndex = mInfos.size() - 1;//设置index如果超标,则取最大值,避免数组越界
            }
            // The adapter is built around the first list only. Later calls hand their list to it
            // through notifyDataSetChanged.
            if (mAdapter == null) {
                mAdapter = new ChannelUrlItemAdapter(mContext, mInfos);
                mListView.setAdapter(mAdapter);
            }
            //进行数据绑定
            mAdapter.notifyDataSetChanged(mPassIndex, mInfos);
            //选择当前项
            mListView.setSelection(mPassIndex);
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }
}

/*
 * Shows a small focusable drop-down list of decode choices loaded from DecodeInfoUtils and
 * announces a changed choice over the default EventBus. The constructor fills mDecodeInfos and
 * builds the window and the list, but the adapter is only created in initData. initData must
 * therefore run before the window is shown. It also stores the current choice, which getPosition
 * and the click handler compare against. A click refreshes the adapter around the clicked row,
 * posts a DecodeEvent only when the player type or decode type differs from the current one, and
 * then dismisses.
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

import com.privavel.adapter.DecodeInfoAdapter;
import com.privavel.bean.DecodeEvent;
import com.privavel.bean.DecodeInfo;
import com.privavel.util.DecodeInfoUtils;
import com.privavel.util.Logger;
import com.sun.live.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 解码popWindow
 */

public class DecodePopupWindow extends PopupWindow {


    public Logger logger = Logger.getInstance();

    public Context mContext;

    public DecodeInfo mPassDecodeInfo;//传入的dencode

    public View mContentView;

    public LayoutInflater mInflater;

    public ListView mDecodeListView;

    public DecodeInfoAdapter mDecodeInfoAdapter;

    /**
     * The capacity of 5 is only an initial size. The same list object is handed to the adapter and
     * scanned by getPosition.
     */
    public ArrayList<DecodeInfo> mDecodeInfos = new ArrayList<DecodeInfo>(5);

    public DecodePopupWindow(Context context) {
        super(context);
        logger.log(DecodePopupWindow.class.getSimpleName());
        this.mContext = context;
        mDecodeInfos.clear();
        //将数据准备
        mDecodeInfos.addAll(DecodeInfoUtils.getDecodeInfos(context));
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mContentView = mInflater.inflate(R.layout.p_decode_pop, null);
        setContentView(mContentView);
        // getDimension returns pixels as a float, and the cast truncates any fraction. Width and
        // height stay fixed however many entries the list holds.
        setWidth((int) context.getResources().getDimension(R.dimen.dp_68));
        setHeight((int) context.getResources().getDimension(R.dimen.dp_40));
        // 设置弹出窗体的动画效果
        setAnimationStyle(R.style.ReviewsPopupWindow);
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable();
        setBackgroundDrawable(dw);
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);
        // Returning true for ACTION_OUTSIDE consumes outside touches at the interceptor, before
        // the popup's default handling sees them. Every other event returns false and is
        // dispatched normally.
        setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    return true;
                }
                return false;
            }
        });
        // initView must come first, because initListener dereferences mDecodeListView.
        initView();
        initListener();
    }

    /**
     * 获取当前的position
     */
    private int getPosition() {
        // A row matches only when both types are equal. The loop does not break, so the last match
        // wins, and with no match the result stays 0. For example, if rows 1 and 2 both match, the
        // result is 2.
        int position = 0;
        for (int i = 0; i < mDecodeInfos.size(); i++) {
            if (mDecodeInfos.get(i).getPlayerType() == mPassDecodeInfo.getPlayerType()
                    && mDecodeInfos.get(i).getDecodeType() == mPassDecodeInfo.getDecodeType()   ) {
                position = i;
            }
        }
        return position;

    }

    private void initListener() {
        mDecodeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DecodeInfo item = (DecodeInfo) parent.getAdapter().getItem(position);
                // This reads mPassDecodeInfo, so a click needs an earlier initData call with a
                // non-null value.
                logger.log("OnItemClick: " +
                        item.getPlayerType() + "-" + item.getDecodeType() + " vs "
                        + mPassDecodeInfo.getPlayerType() + "-" + mPassDecodeInfo.getDecodeType()
                );

                // The adapter is refreshed before the comparison, so the clicked row is marked
                // even when no event is posted.
                mDecodeInfoAdapter.notifyDataSetChanged(position, mDecodeInfos);
                // If the current choice is player 1, decode 0, clicking player 1, decode 1 posts
                // an event. Clicking the same pair only dismisses the window.
                if (item.getPlayerType() != mPassDecodeInfo.getPlayerType()
                        || item.getDecodeType() != mPassDecodeInfo.getDecodeType()) {
                    DecodeEvent decodeEvent = new DecodeEvent(item, true);
                    EventBus.getDefault().post(decodeEvent);
                }

                dismiss();
            }
        });
        mDecodeListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                DecodeInfo item = (DecodeInfo) parent.getAdapter().getItem(position);
                logger.log("onItemSelected: " +
                        item.getPlayerType() + "-" + item.getDecodeType() + " vs "
                        + mPassDecodeInfo.getPlayerType() + "-" + mPassDecodeInfo.getDecodeType()
                );
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    private void initView() {
        mDecodeListView = (ListView) mContentView.findViewById(R.id.lv_first);


    }


    /**
     * A null argument is ignored entirely: no adapter is created and the previous state is kept.
     */
    public void initData(DecodeInfo passInfo) {

        if (passInfo != null) {
            mPassDecodeInfo = passInfo;
            // The adapter is created once and wraps mDecodeInfos itself, so later calls only
            // refresh it.
            if (mDecodeInfoAdapter == null) {
                mDecodeInfoAdapter = new DecodeInfoAdapter(mContext, mDecodeInfos);
                mDecodeListView.setAdapter(mDecodeInfoAdapter);
            }
            //进行数据绑定
            int position = getPosition();
            if (-1 != position) {
                mDecodeInfoAdapter.notifyDataSetChanged(position, mDecodeInfos);
                // This moves the list's selection to the current choice, so key navigation starts
                // from that row.
                mDecodeListView.setSelection(position);
            }
        }
    }

    /**
     * Both show methods only delegate to PopupWindow.
     */
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }
}

/*
 * Offers a fixed choice between two EPG styles and posts an EpgStyleEvent for whichever row is
 * clicked, then dismisses. The constructor builds both entries, the window and the adapter, so
 * either initData overload can run straight after construction. initData(EpgStyleInfo) marks the
 * row whose id matches the given info. initData() instead reads the stored style from
 * SharedPreferencesUtils and uses it directly as a row index.
 */
package com.privavel.view.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.privavel.adapter.EpgStyleInfoAdapter;
import com.privavel.bean.EpgStyleEvent;
import com.privavel.bean.EpgStyleInfo;
import com.privavel.util.Logger;
import com.privavel.util.SharedPreferencesUtils;
import com.sun.live.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * EpgStyle
 */

public class EpgStylePopupWindow extends PopupWindow {

    public Logger logger = Logger.getInstance();

    public Context mContext;

    public EpgStyleInfo mPassInfo;//传入的EpgStyle

    public View mContentView;

    public LayoutInflater mInflater;

    public ListView mListView;

    public EpgStyleInfoAdapter mAdapter;

    public ArrayList<EpgStyleInfo> mInfos = new ArrayList<EpgStyleInfo>(2);

    public EpgStylePopupWindow(Context context) {
        super(context);
        logger.log(EpgStylePopupWindow.class.getSimpleName());
        this.mContext = context;
        mInfos.clear();
        //将数据准备
        EpgStyleInfo classicEpg = new EpgStyleInfo(0, mContext.getString(R.string.classic_epg));
        mInfos.add(classicEpg);
        EpgStyleInfo newStyleEpg = new EpgStyleInfo(1, mContext.getString(R.string.new_style_epg));
        mInfos.add(newStyleEpg);
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mContentView = mInflater.inflate(R.layout.p_decode_pop, null);
        setContentView(mContentView);
        setWidth((int) context.getResources().getDimension(R.dimen.dp_68));
        // Height scales with the entry count: with two entries the window is twice the dp_14
        // dimension tall.
        int itemHeight = (int) context.getResources().getDimension(R.dimen.dp_14);
        setHeight(itemHeight * mInfos.size());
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
        // The adapter is created here, so the null checks in both initData overloads already find
        // it set after construction.
        if (mAdapter == null) {
            mAdapter = new EpgStyleInfoAdapter(mContext, mInfos);
            mListView.setAdapter(mAdapter);
        }


    }

    /**
     * 获取当前的position
     */
    private int getPosition() {
        // Matches on id alone, and the last match wins. If nothing matches, the result stays 0. A
        // passed id of 1 gives position 1.
        int position = 0;
        for (int i = 0; i < mInfos.size(); i++) {
            if (mInfos.get(i).getId() == mPassInfo.getId()) {
                position = i;
            }
        }
        return position;

    }

    private void initListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No comparison with the current style is made, so clicking the style already in
                // use still posts an event.
                EpgStyleInfo item = (EpgStyleInfo) parent.getAdapter().getItem(position);
                EpgStyleEvent passEventItem = new EpgStyleEvent(item, true);
                EventBus.getDefault().post(passEventItem);
                dismiss();
            }
        });
        mListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    private void initView() {
        mListView = (ListView) mContentView.findViewById(R.id.lv_first);
    }


    /**
     * A null argument leaves the list and selection untouched.
     */
    public void initData(EpgStyleInfo passInfo) {

        if (passInfo != null) {
            mPassInfo = passInfo;
            if (mAdapter == null) {
                mAdapter = new EpgStyleInfoAdapter(mContext, mInfos);
                mListView.setAdapter(mAdapter);
            }
            //进行数据绑定
            int position = getPosition();
            if (-1 != position) {
                mAdapter.notifyDataSetChanged(position, mInfos);
                //选择当前项
                mListView.setSelection(position);
            }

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

    public void initData() {
        // Row 1 is the default. With nothing stored (an empty or null value), the new-style entry
        // is marked.
        int cacheIndex = 1;
        String cacheValue = SharedPreferencesUtils.getEpgStyle(mContext);
        if (mAdapter == null) {
            mAdapter = new EpgStyleInfoAdapter(mContext, mInfos);
            mListView.setAdapter(mAdapter);
        }
        try {
            if (TextUtils.isEmpty(cacheValue)) {
                cacheIndex = 1;
            } else {
                // A stored value that is not an integer throws NumberFormatException. The empty
                // catch below swallows it, leaving the adapter and selection unchanged.
                cacheIndex = Integer.valueOf(cacheValue);
            }
            if (-1 != cacheIndex) {
                mAdapter.notifyDataSetChanged(cacheIndex, mInfos);
                //选择缓存项
                mListView.setSelection(cacheIndex);
            }
        } catch (Exception e) {
        }

    }
}

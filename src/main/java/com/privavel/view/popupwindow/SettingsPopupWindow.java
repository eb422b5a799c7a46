/*
 * Shows a caller-supplied list of settings entries in a wider, wrap-content drop-down. Any clicked
 * entry is posted as a SettingsEvent, after which the window dismisses. The window starts empty,
 * with its adapter already bound to the empty mInfos list. initData replaces that list's contents
 * with the given entries and always marks and selects row 0, whatever was chosen before.
 */
package com.privavel.view.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.privavel.adapter.SettingsInfoAdapter;
import com.privavel.bean.SettingsEvent;
import com.privavel.bean.SettingsInfo;
import com.privavel.util.Logger;
import com.sun.live.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Settings
 */

public class SettingsPopupWindow extends PopupWindow {

    public Logger logger = Logger.getInstance();

    public Context mContext;

    public SettingsInfo mPassInfo;//传入的设置项

    public View mContentView;

    public LayoutInflater mInflater;

    public ListView mListView;

    public SettingsInfoAdapter mAdapter;

    /**
     * initData refills this same object rather than replacing it. This keeps the adapter, which
     * was constructed around it, looking at the current entries.
     */
    public ArrayList<SettingsInfo> mInfos = new ArrayList<SettingsInfo>(6);

    public SettingsPopupWindow(Context context) {
        super(context);
        logger.log(SettingsPopupWindow.class.getSimpleName());
        this.mContext = context;
        mInfos.clear();

        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mContentView = mInflater.inflate(R.layout.p_decode_pop, null);
        setContentView(mContentView);
        setWidth((int) context.getResources().getDimension(R.dimen.dp_114));
        // WRAP_CONTENT lets the height follow the list content instead of a fixed item count.
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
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
        // The adapter starts over an empty list until initData supplies entries.
        if (mAdapter == null) {
            mAdapter = new SettingsInfoAdapter(mContext, mInfos);
            mListView.setAdapter(mAdapter);
        }


    }

    /**
     * 获取当前的position
     */
    private int getPosition() {
        // Matches on id, and the last match wins; if nothing matches, the result is 0. This reads
        // mPassInfo, so that field must be set first.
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
                // Every click posts, including a click on the entry that is already current.
                SettingsInfo item = (SettingsInfo) parent.getAdapter().getItem(position);
                SettingsEvent passEventItem = new SettingsEvent(item, true);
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
     * A null argument leaves the current entries in place.
     */
    public void initData(List<SettingsInfo> infos) {

        if (infos != null) {

            // The caller's entries are copied into mInfos. The call below always marks row 0, even
            // when the new list is empty.
            mInfos.clear();
            mInfos.addAll(infos);
            // The adapter already exists after construction, so this branch only matters if
            // mAdapter was cleared.
            if (mAdapter == null) {
                mAdapter = new SettingsInfoAdapter(mContext, mInfos);
                mListView.setAdapter(mAdapter);
            }
            //进行数据绑定

            mAdapter.notifyDataSetChanged(0, mInfos);
            //重新选择
            mListView.setSelection(0);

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

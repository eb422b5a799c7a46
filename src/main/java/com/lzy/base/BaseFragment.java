/*
 * Defers a fragment's data loading until its view exists and it is visible, whether visibility
 * comes from the pager hint or from show and hide. onHiddenChanged and setUserVisibleHint both
 * update isVisibleToUser and reach lazyLoad through onVisible. onCreateView calls lazyLoad again
 * once the view is inflated and bound, so whichever of these comes last triggers loadData.
 */
package com.lzy.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 实现onVisible(),onInvisible()两个方法，进行懒加载
 */

public abstract class BaseFragment extends Fragment {

    public boolean isViewCreated;
    public boolean isVisibleToUser;
    public boolean isLazyLoadPending = true;
    public Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reset for each new view, so a recreated view loads its data again.
        isLazyLoadPending = true;

        View view = inflateView(inflater, container, savedInstanceState);
        // 当前Fragment视图完成加载
        isViewCreated = true;
        unbinder = ButterKnife.bind(this, view);
        lazyLoad();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            isVisibleToUser = true;
            onVisible();
        } else {
            isVisibleToUser = false;
            onInvisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean userVisibleHint) {
        super.setUserVisibleHint(userVisibleHint);

        // 设置界面是否对用户可见
        if (getUserVisibleHint()) {
            // 当前Fragment视图可见
            isVisibleToUser = true;
            onVisible();
        } else {
            // 当前Fragment视图不可见
            isVisibleToUser = false;
            onInvisible();
        }
    }

    //====================================================================
    //  懒加载

    public void onInvisible() {
    }

    /**
     * A subclass overriding this should keep the lazyLoad call, or loading only happens from
     * onCreateView.
     */
    public void onVisible() {
        lazyLoad();
    }

    public void lazyLoad() {
        // 加载条件：视图加载完成，界面可见，尚未加载
        if (isViewCreated && isVisibleToUser && isLazyLoadPending) {
            // Cleared before loadData so repeated visibility changes call it at most once per
            // view.
            isLazyLoadPending = false;
            loadData();
        }
    }

    public abstract View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract void loadData();
}

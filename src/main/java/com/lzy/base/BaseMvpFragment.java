package com.lzy.base;

import common.mvp.base.MvpView;
import common.mvp.base.Presenter;

public abstract class BaseMvpFragment<T extends Presenter> extends BaseFragment implements MvpView {

    public T mPresenter;

    @Override
    public void onDestroyView() {
        // Detached on each view destruction, which can happen many times per fragment instance.
        super.onDestroyView();
        if (mPresenter != null) {
            mPresenter.view = null;
        }
    }
}

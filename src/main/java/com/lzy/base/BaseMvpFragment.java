/*
 * Holds a presenter for a fragment view and clears the presenter's view reference once the
 * fragment's view is destroyed.
 */
package com.lzy.base;

import app.mvp.BaseView;
import app.mvp.BasePresenter;

public abstract class BaseMvpFragment<T extends BasePresenter> extends BaseFragment implements BaseView {

    public T mPresenter;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mPresenter != null) {
            mPresenter.view = null;
        }
    }
}

/*
 * Adds a presenter and a lifecycle-scoped RxJava converter to the base activity for the MVP view
 * contract.
 */
package com.lzy.base;

import app.util.RequestHelper;

import android.arch.lifecycle.Lifecycle;
import android.os.Bundle;

import app.mvp.BaseView;
import app.mvp.BasePresenter;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.ScopeUtil;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Maybe;

public abstract class BaseMvpActivity<T extends BasePresenter> extends BaseActivity implements BaseView {

    public T mPresenter;

    @Override
    public <T> AutoDisposeConverter<T> bindLifecycle() {
        // 在ON_DESTROY时解除绑定
        Lifecycle.Event event = Lifecycle.Event.ON_DESTROY;
        Lifecycle lifecycle = getLifecycle();
        // Streams used with the returned converter are disposed at ON_DESTROY; the provider and
        // the scope are each checked for null before use.
        AndroidLifecycleScopeProvider provider = AndroidLifecycleScopeProvider.from(lifecycle, event);
        RequestHelper.requireNonNull(provider, "provider == null");
        Maybe<?> scope = ScopeUtil.deferredResolvedLifecycle(provider);
        RequestHelper.requireNonNull(scope, "scope == null");
        return AutoDispose.autoDisposable(scope);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            // The presenter's link back to the view is dropped before teardown, so it no longer
            // refers to the destroyed activity.
            mPresenter.view = null;
        }
        super.onDestroy();
    }
}

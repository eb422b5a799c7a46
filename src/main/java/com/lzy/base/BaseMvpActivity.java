package com.lzy.base;

import a.b.e.e.a.p;

import android.arch.lifecycle.Lifecycle;
import android.os.Bundle;

import common.mvp.base.MvpView;
import common.mvp.base.Presenter;

import com.uber.autodispose.ScopeUtil;

import d.a.g_2;

/**
 * On destroy the presenter's view is cleared before the base teardown, so the presenter keeps no
 * reference to a destroyed activity.
 */
public abstract class BaseMvpActivity<T extends Presenter> extends BaseActivity implements MvpView {

    public T mPresenter;

    @Override
    public <T> c.k.a.b_2<T> createScopeProvider() {
        // 在ON_DESTROY时解除绑定
        Lifecycle.Event event = Lifecycle.Event.ON_DESTROY;
        Lifecycle lifecycle = getLifecycle();
        c.k.a.a.b.a_2.a_3 untilEvent = new c.k.a.a.b.a_2.a_3(event);
        c.k.a.a.b.a_2 provider = new c.k.a.a.b.a_2(lifecycle, untilEvent);
        p.b(provider, "provider == null");
        g_2 scope = ScopeUtil.a(provider);
        p.b(scope, "scope == null");
        return new c.k.a.a_2(scope);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // mPresenter stays null when a subclass never assigns one.
        if (mPresenter != null) {
            mPresenter.view = null;
        }
        super.onDestroy();
    }
}

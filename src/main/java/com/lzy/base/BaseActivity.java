/*
 * Gives activities a base that binds ButterKnife views and runs initViews each time content is
 * set, and gathers RxJava disposables so they are disposed together when the activity is
 * destroyed.
 */
package com.lzy.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BaseActivity extends AppCompatActivity {

    public CompositeDisposable compositeDisposable;
    public Unbinder unbinder;

    public void addDisposable(Disposable disposable) {
        // The container is made on first use, so clearDisposables does nothing if nothing was ever
        // added.
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        compositeDisposable.add(disposable);
    }

    public void showToast(String toast) {
        Toast.makeText(BaseActivity.this, toast, Toast.LENGTH_SHORT).show();
    }

    public void clearDisposables() {
        if (compositeDisposable != null) {
            // Unlike clear, dispose leaves the container disposed, so any disposable added
            // afterwards is disposed at once.
            compositeDisposable.dispose();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        getDelegate().setContentView(layoutResID);
        // Binding must follow the delegate call because the views only exist once the layout is
        // set; initViews can then use the bound fields.
        unbinder = ButterKnife.bind(this);
        initViews();
    }

    @Override
    public void setContentView(View view) {
        getDelegate().setContentView(view);
        unbinder = ButterKnife.bind(this);
        initViews();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().setContentView(view, params);
        unbinder = ButterKnife.bind(this);
        initViews();
    }

    public abstract void initViews();

    @Override
    public void onDestroy() {
        // Views are unbound and subscriptions disposed before the superclass teardown.
        if (unbinder != null) {
            unbinder.unbind();
        }
        clearDisposables();
        super.onDestroy();
    }
}

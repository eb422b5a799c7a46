/*
 * Binds MainActivity's five view fields by id from a root view and clears them again on unbind.
 * findRequiredViewAsType fails at bind time if an id is missing or has another view type, using
 * the given field description in the error.
 */
package com.privavel.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sun.live.R;

public class MainActivity_ViewBinding implements Unbinder {
  public MainActivity target;

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.mLoadingAnim = Utils.findRequiredViewAsType(source, R.id.loading_iv, "field 'mLoadingAnim'", ImageView.class);
    target.mMainRela = Utils.findRequiredViewAsType(source, R.id.main_relative, "field 'mMainRela'", RelativeLayout.class);
    target.mtv_info = Utils.findRequiredViewAsType(source, R.id.text_info, "field 'mtv_info'", TextView.class);
    target.mVer_info = Utils.findRequiredViewAsType(source, R.id.version_info, "field 'mVer_info'", TextView.class);
    target.mSbLoading = Utils.findRequiredViewAsType(source, R.id.sb_loading, "field 'mSbLoading'", SeekBar.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoadingAnim = null;
    target.mMainRela = null;
    target.mtv_info = null;
    target.mVer_info = null;
    target.mSbLoading = null;
  }
}

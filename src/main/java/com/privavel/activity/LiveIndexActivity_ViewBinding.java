/*
 * Connects the four views of LiveIndexActivity to its fields by resource id, and clears them again
 * on unbind.
 */
package com.privavel.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sun.live.R;

public class LiveIndexActivity_ViewBinding implements Unbinder {
  public LiveIndexActivity target;

  public LiveIndexActivity_ViewBinding(LiveIndexActivity target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field name in its message if the view is missing or of
    // another type.
    target.mLoadingAnim = Utils.findRequiredViewAsType(source, R.id.loading_iv, "field 'mLoadingAnim'", ImageView.class);
    target.mtv_info = Utils.findRequiredViewAsType(source, R.id.text_info, "field 'mtv_info'", TextView.class);
    target.mVer_info = Utils.findRequiredViewAsType(source, R.id.version_info, "field 'mVer_info'", TextView.class);
    target.mSbLoading = Utils.findRequiredViewAsType(source, R.id.sb_loading, "field 'mSbLoading'", SeekBar.class);
  }

  @Override
  public void unbind() {
    LiveIndexActivity target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoadingAnim = null;
    target.mtv_info = null;
    target.mVer_info = null;
    target.mSbLoading = null;
  }
}

/*
 * Logs a line when the resources popup window is dismissed. No activity state is changed.
 */
package com.privavel.activity;

import android.widget.PopupWindow;

public class LivePlayerActivity$38 implements PopupWindow.OnDismissListener {
    public final LivePlayerActivity this$0;

    public LivePlayerActivity$38(LivePlayerActivity livePlayerActivity) {
        this.this$0 = livePlayerActivity;
    }

    @Override
    public void onDismiss() {
        LivePlayerActivity.getLogger(this.this$0).info("ResourcesPopupWindow.onDismiss");
    }
}

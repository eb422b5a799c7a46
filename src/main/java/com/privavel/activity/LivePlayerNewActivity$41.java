/*
 * Logs when the resources popup window is dismissed; no state is changed.
 */
package com.privavel.activity;

import android.widget.PopupWindow;

public class LivePlayerNewActivity$41 implements PopupWindow.OnDismissListener {
    public final LivePlayerNewActivity activity;

    public LivePlayerNewActivity$41(LivePlayerNewActivity livePlayerNewActivity) {
        activity = livePlayerNewActivity;
    }

    @Override
    public void onDismiss() {
        LivePlayerNewActivity.getLogger(activity).info("ResourcesPopupWindow.onDismiss");
    }
}

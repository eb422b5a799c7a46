/*
 * Sets the stream error label to the stream_err text followed by the trimmed error code and result
 * joined by a space; e.g. code "5" and result "-104" append "5 -104".
 */
package com.privavel.activity;

import com.sun.live.R;

public class LivePlayerNewActivity$35$2 implements Runnable {
    public final LivePlayerNewActivity$35 owner;
    public final String val$errNo;
    public final String val$result;

    public LivePlayerNewActivity$35$2(LivePlayerNewActivity$35 livePlayerNewActivity$35, String str, String str2) {
        owner = livePlayerNewActivity$35;
        val$errNo = str;
        val$result = str2;
    }

    @Override
    public void run() {
        if (owner.activity.mTvStreamErr != null) {
            owner.activity.mTvStreamErr.setText("" + owner.activity.getString(R.string.stream_err) + val$errNo + " " + val$result);
        }
    }
}

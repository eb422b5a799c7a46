package com.privavel.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.stream.common.BroadcastActions;

import com.privavel.bean.TVBusEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Receives the stream engine's status broadcast: keeps its "auth,tvcore,mkcache" text in initInfo
 * and posts a TVBusEvent, so that the loading screens move on once the engine is up.
 */
public class StreamBroadcastReceiver extends BroadcastReceiver {
    public static String initInfo;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (BroadcastActions.ACTION_STATUS.equals(intent.getAction())) {
            initInfo = intent.getStringExtra(BroadcastActions.EXTRA_INFO);
            EventBus.getDefault().post(new TVBusEvent());
        }
    }
}

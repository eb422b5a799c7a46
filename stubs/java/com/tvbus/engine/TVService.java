// Stands in for TVBus's com.tvbus.engine.TVService (a P2P stream engine's service): the engine itself runs in TVCore here.
package com.tvbus.engine;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class TVService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        TVCore.getInstance().init(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

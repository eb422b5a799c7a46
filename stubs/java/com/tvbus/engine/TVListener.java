// Stands in for TVBus's com.tvbus.engine.TVListener (a P2P stream engine): its callbacks, each with a JSON string.
package com.tvbus.engine;

public interface TVListener {
    void onInited(String result);

    void onStart(String result);

    void onPrepared(String result);

    void onInfo(String result);

    void onStop(String result);

    void onQuit(String result);
}

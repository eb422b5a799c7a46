/*
 * Adapter registered with the TVCore engine: each of its six callbacks passes the engine's result
 * string, with the callback's name as the event, to TvPlayer.handleEvent, which parses it as JSON.
 * The boolean that handleEvent returns is discarded.
 */
package app.stream.core;

import com.tvbus.engine.TVListener;

public class TvCoreListener implements TVListener {
    public final TvPlayer player;

    public TvCoreListener(TvPlayer player) {
        this.player = player;
    }

    @Override
    public void onInfo(String result) {
        player.handleEvent("onInfo", result);
    }

    @Override
    public void onInited(String result) {
        player.handleEvent("onInited", result);
    }

    @Override
    public void onPrepared(String result) {
        player.handleEvent("onPrepared", result);
    }

    @Override
    public void onQuit(String result) {
        player.handleEvent("onQuit", result);
    }

    @Override
    public void onStart(String result) {
        player.handleEvent("onStart", result);
    }

    @Override
    public void onStop(String result) {
        player.handleEvent("onStop", result);
    }
}

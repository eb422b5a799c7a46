// Stands in for ForceTV's com.forcetech.android.ForceTV (a P2P stream engine): hands back a play URL on this machine for a channel.
package com.forcetech.android;

import android.text.TextUtils;

import app.force.model.ChannelStats;

/**
 * f() starts the engine and calls the ready listener; a(id, key) starts a channel and returns
 * http://127.0.0.1:PORT/force/id/key (PORT from the system property forcetv.port, default 9906),
 * or "" when the engine is down or the id or key is empty; g() stops the engine. The stand-in
 * fetches nothing, so a started channel's buffer counts as full and its speed is 0.
 */
public class ForceTV {

    /** The engine is up. */
    public static volatile boolean b;

    private static final String BUFFER_SIZE = "100";
    private static ForceTV instance;

    private volatile a_2 readyListener;
    private volatile String channelKey;

    public interface a_2 {
        void a();
    }

    public static synchronized ForceTV c() {
        if (instance == null) {
            instance = new ForceTV();
        }
        return instance;
    }

    public void a(a_2 listener) {
        readyListener = listener;
    }

    public void f() {
        b = true;
        a_2 listener = readyListener;
        if (listener != null) {
            listener.a();
        }
    }

    public String a(String channelId, String channelKey) {
        if (!b || TextUtils.isEmpty(channelId) || TextUtils.isEmpty(channelKey)) {
            return "";
        }
        this.channelKey = channelKey;
        return "http://127.0.0.1:" + Integer.getInteger("forcetv.port", 9906) + "/force/" + channelId + "/" + channelKey;
    }

    public ChannelStats a(String channelKey) {
        if (channelKey == null || !channelKey.equals(this.channelKey)) {
            return null;
        }
        ChannelStats stats = new ChannelStats();
        stats.speed = "0";
        return stats;
    }

    /** Asks the engine to refresh its counters; the stand-in's are always current. */
    public void b() {
    }

    /** Buffer size, "" without a channel. */
    public String d() {
        return channelKey == null ? "" : BUFFER_SIZE;
    }

    /** Buffered position, "" without a channel. */
    public String e() {
        return channelKey == null ? "" : BUFFER_SIZE;
    }

    public static void g() {
        b = false;
        if (instance != null) {
            instance.channelKey = null;
        }
    }
}

// Stands in for TVBus's com.tvbus.engine.TVCore (a P2P stream engine): hands back a play URL on this machine for a tvbus:// link.
package com.tvbus.engine;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Calls back on a thread of its own. init (from TVService.onCreate), or else the first start, sends
 * onInited (tvcore 0). start("tvbus://X")
 * sends onStart, then onPrepared with "http" = http://127.0.0.1:PORT/tvbus/X (PORT from the system
 * property tvbus.port, default 8902) and "hls" = that URL + "/index.m3u8", then onInfo every second
 * until stop or the next start. A link that names no channel stops with errno -104. The stand-in
 * fetches nothing: no peers, rates and totals 0, and its buffer counts as full.
 */
public class TVCore {

    private static TVCore instance;

    private final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "TVCore");
            t.setDaemon(true);
            return t;
        }
    });

    private volatile TVListener listener;
    private boolean inited;
    private ScheduledFuture<?> infoTask;
    private String username;
    private String password;
    private String mkBroker;
    private String domainSuffix;
    private String authUrl;

    public static synchronized TVCore getInstance() {
        if (instance == null) {
            instance = new TVCore();
        }
        return instance;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setMKBroker(String mkBroker) {
        this.mkBroker = mkBroker;
    }

    public void setDomainSuffix(String domainSuffix) {
        this.domainSuffix = domainSuffix;
    }

    public void setAuthUrl(String authUrl) {
        this.authUrl = authUrl;
    }

    public void setTVListener(TVListener listener) {
        this.listener = listener;
    }

    /** The engine's start, called by TVService.onCreate: sends onInited. */
    public void init(android.content.Context context) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                TVListener l = listener;
                inited = true;
                if (l != null) {
                    l.onInited("{\"tvcore\":0,\"auth\":0,\"mkcache\":0}");
                }
            }
        });
    }

    public void start(final String url) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                play(url);
            }
        });
    }

    public void stop() {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                stopInfo();
            }
        });
    }

    private void play(String url) {
        TVListener l = listener;
        if (l == null) return;
        if (!inited) {
            inited = true;
            l.onInited("{\"tvcore\":0,\"auth\":0,\"mkcache\":0}");
        }
        stopInfo();
        String channel = url != null && url.startsWith("tvbus://") ? url.substring("tvbus://".length()) : "";
        if (channel.isEmpty()) {
            l.onStop("{\"errno\":-104}");
            return;
        }
        l.onStart("{\"mkcache\":\"\",\"peers\":0}");
        String http = "http://127.0.0.1:" + Integer.getInteger("tvbus.port", 8902) + "/tvbus/" + channel;
        l.onPrepared("{\"http\":\"" + http + "\",\"hls\":\"" + http + "/index.m3u8\"}");
        infoTask = worker.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                TVListener l = listener;
                if (l != null) {
                    l.onInfo("{\"buffer\":100,\"download_rate\":0,\"download_total\":0,"
                            + "\"upload_rate\":0,\"upload_total\":0,\"hls_last_conn\":0}");
                }
            }
        }, 1, 1, TimeUnit.SECONDS);
    }

    private void stopInfo() {
        if (infoTask != null) {
            infoTask.cancel(false);
            infoTask = null;
        }
    }
}

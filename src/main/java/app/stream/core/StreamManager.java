/*
 * Chooses one of three player backends for a play URL by its prefix, creates and configures each
 * backend lazily, and stops the previous backend when the chosen type changes. initStreams copies
 * each non-empty credential field into a backend and hooks eventListener before calling that
 * backend's init. playUrl records the previous and current types in static volatile fields shared
 * by every instance, then starts the chosen backend, initializing it first if needed. Credential
 * fields must be set before a backend is first created, because a backend that already exists is
 * never reconfigured.
 */
package app.stream.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.util.AppConfig;
import app.stream.common.BroadcastActions;

public class StreamManager implements StreamPlayer {
    public static String TAG="i";
    /**
     * Created on first getInstance call with double-checked locking; volatile makes sure other
     * threads see a fully built object.
     */
    public static volatile StreamManager instance = null;
    /**
     * deviceId, clientId, tvMk, tvTm and tvAuth go to password, username, mkBroker, domainSuffix
     * and authUrl of each backend, but only when non-empty, so empty values keep the backend's own
     * defaults.
     */
    public String deviceId;
    public String clientId;
    public String tvMk;
    public String tvTm;
    public String tvAuth;
    /**
     * Copied only into binStream.streamType; the other backends never receive it.
     */
    public int mode;

    /**
     * -1 means nothing has been played yet; stopType ignores -1 because no case matches it.
     */
    public static volatile int currentStreamType = -1;
    public static volatile int previousStreamType = -1;
    /**
     * Returned by getListener; the backends get eventListener, not this field.
     */
    public   StreamCallback listener;

    /**
     * Each stays null until initStreams fills it from that backend's own getInstance, and stopType
     * never clears it, so later plays reuse the same object.
     */
    public TvPlayer binStream = null;
    public ForceTvPlayer forceStream = null;
    public HttpSpeedMonitor httpStream = null;
    /**
     * Used when initStreams receives a null or empty array, so all three backends are set up.
     */
    public final int[] defStreamTypes = new int[]{1, 2, 3};

    public StreamManager() {
        // reading the field makes sure AppConfig is initialized
        AppConfig config = AppConfig.INSTANCE;
    }

    /**
     * 返回 manager 的 streamCallback
     */
    public static StreamCallback getListener(StreamManager manager) {
        // A null manager throws NullPointerException here.
        return manager.listener;
    }

    /**
     * 单例对象
     */
    public static StreamManager getInstance() {
        if (null == instance) {
            synchronized (StreamManager.class) {
                if (null == instance) {
                    instance = new StreamManager();
                }
            }
        }
        return instance;
    }


   /**
    * Passed to every backend that initStreams creates, and also used for the errors raised
    * directly by playUrl.
    */
   public StreamCallback eventListener = new CallbackForwarder(this);

    /**
     * 初始化
     *
     * @param broadcastMode 广播
     */
    @Override
    public void initStreams(Context context, int broadcastMode, int[] streamTypes) {
        if (null == streamTypes || streamTypes.length < 1) {
            streamTypes = defStreamTypes;
        }
        int streamType;
        // Types other than 1, 2 and 3 match no case and are skipped; duplicates are harmless
        // because each case returns early once its backend exists.
        for (int i = 0; i < streamTypes.length; ++i) {
            streamType = streamTypes[i];
            switch (streamType) {
                //bin type播放器初始化
                case 1: {
                    // Configuration runs only on first creation; calling again with new
                    // credentials has no effect on an existing backend.
                    if (null == binStream) {
                        binStream = TvPlayer.getInstance();
                        if (!TextUtils.isEmpty(deviceId))
                            binStream.password = deviceId;

                        if (!TextUtils.isEmpty(clientId))
                            binStream.username = clientId;

                        if (!TextUtils.isEmpty(tvMk))
                            binStream.mkBroker = tvMk;

                        if (!TextUtils.isEmpty(tvTm))
                            binStream.domainSuffix = tvTm;

                        if (!TextUtils.isEmpty(tvAuth))
                            binStream.authUrl = tvAuth;

                        if (null != eventListener) {
                            binStream.listener = eventListener;
                        }

                        binStream.streamType =  mode;
                        // Each backend is initialized with a one-element array holding only its
                        // own type.
                        binStream.init(context, broadcastMode, new int[]{1});
                    }
                    break;
                }

                //force type 初始化
                case 2: {
                    if (null == forceStream) {
                        forceStream = ForceTvPlayer.getInstance();
                        if (!TextUtils.isEmpty(deviceId))
                            forceStream.password = deviceId;

                        if (!TextUtils.isEmpty(clientId))
                            forceStream.username = clientId;

                        if (!TextUtils.isEmpty(tvMk))
                            forceStream.mkBroker = tvMk;

                        if (!TextUtils.isEmpty(tvTm))
                            forceStream.domainSuffix = tvTm;

                        if (!TextUtils.isEmpty(tvAuth))
                            forceStream.authUrl = tvAuth;

                        if (null != eventListener) {
                            forceStream.listener = eventListener;
                        }
                        forceStream.init(context, broadcastMode, new int[]{2});
                    }
                    break;
                }

                //http type 初始化
                case 3: {
                    if (null == httpStream) {
                        httpStream = HttpSpeedMonitor.getInstance();
                        if (!TextUtils.isEmpty(deviceId))
                            httpStream.password = deviceId;

                        if (!TextUtils.isEmpty(clientId))
                            httpStream.username = clientId;

                        if (!TextUtils.isEmpty(tvMk))
                            httpStream.mkBroker = tvMk;

                        if (!TextUtils.isEmpty(tvTm))
                            httpStream.domainSuffix = tvTm;

                        if (!TextUtils.isEmpty(tvAuth))
                            httpStream.authUrl = tvAuth;

                        if (null != eventListener) {
                            httpStream.listener = eventListener;
                        }
                        httpStream.init(context, broadcastMode, new int[]{3});
                    }
                    break;
                }

            }
        }
    }

    /**
     * 开始播放
     *
     * @param context       上下文
     * @param broadcastMode broadcastMode
     * @param userUrl       播放URL
     */
    @Override
    public void playUrl(Context context, int broadcastMode, String userUrl) {
        // A null context or empty url is reported with stream type 0 and PARAM_NULL, and nothing
        // is stopped or started.
        if (TextUtils.isEmpty(userUrl) || null == context) {
            if (null != eventListener)
                eventListener.onError(0, BroadcastActions.ErrorCodes.PARAM_NULL, "context or url is null", "");
            return;
        }
        final int streamType;
        if (TextUtils.isEmpty(userUrl)) {
            Log.d(TAG, "url is null");
            streamType = -1;
        } else if (userUrl.indexOf("force") == 0 || userUrl.indexOf("p2p") == 0) {
            streamType = 2;
        } else if (userUrl.indexOf("tvbus") == 0) {
            streamType = 1;
        } else {
            streamType = 3;
        }
        if (-1 == streamType) {
            if (null != eventListener)
                eventListener.onError(0, BroadcastActions.ErrorCodes.URL_INVALID, "url is invalid", "");
            return;
        }
        // On the first play previous becomes current, so nothing is stopped. Example: after a
        // tvbus url (1), an http url gives previous 1 and current 3, so stopType(1) runs before
        // the http backend starts.
        previousStreamType = currentStreamType;
        currentStreamType = streamType;
        if (-1 == previousStreamType) {
            previousStreamType = currentStreamType;
        }
        // When the type is unchanged, nothing is stopped and start is simply called again on the
        // same backend.
        if (previousStreamType != currentStreamType) {
            stopType(previousStreamType);
        }
        switch (currentStreamType) {
            //Bin类型播放
            case 1: {
                // The backend is created on demand; if it is still null afterwards, INIT_FAILED is
                // reported with this stream type and start is skipped.
                if (null == binStream) {
                    initStreams(context, broadcastMode, new int[]{1});
                    if (null == binStream) {
                        if (null != eventListener)
                            eventListener.onError(1, BroadcastActions.ErrorCodes.INIT_FAILED, "init binStream null", "");
                    } else {
                        binStream.start(context, broadcastMode, userUrl);
                    }
                } else {
                    binStream.start(context, broadcastMode, userUrl);
                }
                break;
            }

            //Force类型播放
            case 2: {
                if (null == forceStream) {
                    initStreams(context, broadcastMode, new int[]{2});
                    if (null == forceStream) {
                        if (null != eventListener)
                            eventListener.onError(2, BroadcastActions.ErrorCodes.INIT_FAILED, "init forceStream null", "");
                    } else {
                        forceStream.start(context, broadcastMode, userUrl);
                    }
                } else {
                    forceStream.start(context, broadcastMode, userUrl);
                }
                break;
            }

            //Http类型播放
            case 3: {
                if (null == httpStream) {
                    initStreams(context, broadcastMode, new int[]{3});
                    if (null == httpStream) {
                        if (null != eventListener)
                            eventListener.onError(3, BroadcastActions.ErrorCodes.INIT_FAILED, "init httpStream null", "");
                    } else {
                        httpStream.start(context, broadcastMode, userUrl);
                    }
                } else {
                    httpStream.start(context, broadcastMode, userUrl);
                }
                break;
            }
        }
    }

    /**
     * 停止当前播放器
     */
    public void stopCurrent() {
        // Does nothing when nothing has played yet (type -1).
        stopType(currentStreamType);
    }

    /**
     * 停止指定类型的播放器
     */
    public final void stopType(final int streamType) {
        // Each backend is halted in its own way, and all three objects are kept for reuse.
        switch (streamType) {
            //bin type 停止播放
            case 1: {
                if (null != binStream) {
                    binStream.stop();
                }
                break;
            }

            //force type停止播放
            case 2: {
                if (null != forceStream) {
                    forceStream.stopPolling();
                }
                break;
            }
            //http type stop播放
            case 3: {
                if (null != httpStream) {
                    // For the http backend, intervalMs is set to -1 and every pending callback and
                    // message on pollHandler is removed (a null token matches all of them).
                    httpStream.intervalMs = -1L;
                    if (null != httpStream.pollHandler) {
                        httpStream.pollHandler.removeCallbacksAndMessages(null);
                    }
                }
                break;
            }
        }
    }

    }

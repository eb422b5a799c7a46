package app.stream.core;

import android.content.Context;

/**
 * What StreamManager and the stream players share. Each implementer overrides the calls it serves.
 */
public interface StreamPlayer {

    default void init(Context context, int type, int[] ids) {
    }

    default void start(Context context, int type, String url) {
    }

    default void initStreams(Context context, int broadcastMode, int[] streamTypes) {
    }

    default void playUrl(Context context, int broadcastMode, String userUrl) {
    }
}

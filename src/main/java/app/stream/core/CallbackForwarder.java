/*
 * Relays each StreamCallback call unchanged to whatever listener StreamManager.getListener returns
 * for the host manager. The lookup is repeated on every call, so a listener set or cleared later
 * takes effect at once, and calls are dropped while it is null.
 */
package app.stream.core;

public class CallbackForwarder implements StreamCallback {

    /**
     * The manager whose current listener receives the forwarded calls; fixed at construction.
     */
    public final StreamManager host;

    public CallbackForwarder(StreamManager manager) {
        host = manager;
    }

    @Override
    public void onStatusDetail(int playerId, String status, String message) {
        StreamCallback listener = StreamManager.getListener(host);
        if (listener != null) {
            listener.onStatusDetail(playerId, status, message);
        }
    }

    @Override
    public void onWarning(int playerId, String message) {
        StreamCallback listener = StreamManager.getListener(host);
        if (listener != null) {
            listener.onWarning(playerId, message);
        }
    }

    @Override
    public void onInfo(int playerId, String info) {
        StreamCallback listener = StreamManager.getListener(host);
        if (listener != null) {
            listener.onInfo(playerId, info);
        }
    }

    @Override
    public void onError(int playerId, String errCode, String errMsg, String url) {
        StreamCallback listener = StreamManager.getListener(host);
        if (listener != null) {
            listener.onError(playerId, errCode, errMsg, url);
        }
    }

    @Override
    public void onStatus(int playerId, String status) {
        StreamCallback listener = StreamManager.getListener(host);
        if (listener != null) {
            listener.onStatus(playerId, status);
        }
    }
}

/*
 * Base for the stream players: holds the player id, context and engine settings, and turns a named
 * event into calls on the registered StreamCallback. dispatchEvent maps onError, onBuffer,
 * onDownloadRate and onStart to onError, onStatus, onInfo and onWarning, then sends an
 * onStatusDetail line; with no listener set nothing is sent.
 */
package app.stream.core;

import app.util.AppConfig;

import android.content.Context;

public class BaseStreamPlayer implements StreamPlayer {

    public Context context;

    public int playerId;

    public String username;

    public String password;

    public int streamType;

    public String mkBroker;

    public String domainSuffix;

    public String authUrl;

    public StreamCallback listener;

    public BaseStreamPlayer() {
        AppConfig config = AppConfig.INSTANCE;
    }

    public void dispatchEvent(String event, String type, String code, String result) {
        dispatchEvent(event, type, code, result, "");
    }

    public void dispatchEvent(String event, String type, String code, String result, String playUrl) {
        if (listener == null) return;
        if ("onError".equals(event)) {
            listener.onError(playerId, code, result, playUrl);
        } else if ("onBuffer".equals(event)) {
            listener.onStatus(playerId, result);
        } else if ("onDownloadRate".equals(event)) {
            listener.onInfo(playerId, result);
        } else if ("onStart".equals(event)) {
            listener.onWarning(playerId, result);
        }
        // Runs for every event name, including unmatched ones such as onInfo, so those reach the
        // listener only as this detail line.
        StringBuilder sb = new StringBuilder();
        sb.append("tag:").append(playerId)
                .append(" event:").append(event)
                .append(" result:").append(result)
                .append(" playUrl:").append(playUrl);
        listener.onStatusDetail(playerId, code, sb.toString());
    }

}

package app.tv.callback;

/**
 * Receives the numeric status of the device check, as text.
 */
public interface StatusCallback {
    void onStatusCode(String code);
}

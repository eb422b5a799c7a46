package app.stream.core;

/**
 * Every player receives the same forwarder, so one implementation gets events from all three types
 * and has to branch on streamType.
 */
public interface StreamCallback {
    void onStatus(int streamType, String msg);

    /**
     * Status callback with an extra detail string
     * @param streamType Stream type (1: Bin, 2: Force, 3: Http)
     * @param statusMsg Status message
     * @param detail Additional info
     */
    void onStatusDetail(int streamType, String statusMsg, String detail);

    /**
     * Error callback
     * @param streamType Stream type (0 when it is not known yet)
     * @param errorCode Error code
     * @param errorMsg Error message
     * @param playUrl Related URL, may be empty
     */
    void onError(int streamType, String errorCode, String errorMsg, String playUrl);

    void onWarning(int streamType, String warnMsg);

    void onInfo(int streamType, String infoMsg);
}

package app.stream.common;

/**
 * The stream status broadcast and the error codes the stream players report. Codes are Strings
 * and are compared with equals.
 */
public class BroadcastActions {

    /** Sent by TvPlayer when the engine is initialised; EXTRA_INFO holds "auth,tvcore,mkcache". */
    public static final String ACTION_STATUS = "app.stream.action.STATUS";
    public static final String EXTRA_INFO = "info";

    public static class ErrorCodes {
        /** A resolved play URL travels as an error with this code. */
        public static final String OK = "0";
        public static final String BAD_PARAM = "1";
        public static final String PROCESS_ERROR = "2";
        public static final String ERROR = "3";
        public static final String FAILURE = "4";
        public static final String STOP_ERROR = "5";
        public static final String PARAM_NULL = "6";
        public static final String URL_INVALID = "7";
        public static final String INIT_FAILED = "8";
        public static final String NO_URL = "no play url";

        /** The code whose URL is opened. */
        public static final String CODE = OK;
        /** TVBus onStop errors other than -208/-210: the players retry on it. */
        public static final String CODE_RETRY = STOP_ERROR;
        public static final String MANTENANCE_CODE = CODE_RETRY;
        /** A general error: the players show their plain stream-error text for it. */
        public static final String CODE_GENERIC = ERROR;
        public static final String GENERIC = CODE_GENERIC;
    }
}

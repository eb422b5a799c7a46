// Stand-in for OkGo (com.lzy.okgo): the state of one download.
package com.lzy.okgo.model;

import com.lzy.okgo.request.Request;

public class Progress {

    public static final int NONE = 0;
    public static final int WAITING = 1;
    public static final int LOADING = 2;
    public static final int PAUSE = 3;
    public static final int ERROR = 4;
    public static final int FINISH = 5;

    public String tag;
    public String url;
    public String folder;
    public String fileName;
    public String filePath;
    /** Bytes in the file so far. */
    public volatile long currentSize;
    /** -1 while the length is unknown. */
    public volatile long totalSize = -1;
    public volatile int status = NONE;
    public Throwable exception;
    public Request<?, ?> request;

    @Override
    public String toString() {
        return "Progress{tag=" + tag + ", status=" + status + ", " + currentSize + "/" + totalSize + ", filePath=" + filePath + "}";
    }
}

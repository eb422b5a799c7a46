package com.lzy.model;

import java.io.Serializable;

/**
 * An answer that carries no data, only the code and the message.
 */
public class SimpleResponse implements Serializable {
    public static final long serialVersionUID = -1477609349345966116L;

    public int code;
    public String msg;

    public LzyResponse toLzyResponse() {
        LzyResponse lzyResponse = new LzyResponse();
        lzyResponse.code = code;
        lzyResponse.msg = msg;
        return lzyResponse;
    }
}

/*
 * Carries a server reply as a status code, a message and a typed data payload, and can be
 * serialized.
 */
package com.lzy.model;

import java.io.Serializable;

public class LzyResponse<T> implements Serializable {
    public static final long serialVersionUID = 5213230387175987834L;

    public int code;
    public String msg;
    public T data;

    @Override
    public String toString() {
        // Prints each field on its own tab-indented line, with data rendered by its own toString.
        final StringBuilder sb = new StringBuilder("LzyResponse{")
                .append("\n\tcode=").append(code)
                .append("\n\tmsg=").append(msg)
                .append("\n\tdata=").append(data)
                .append("\n")
                .append('}');

        return sb.toString();
    }
}

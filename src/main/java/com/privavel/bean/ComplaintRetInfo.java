package com.privavel.bean;

/**
 * The server's answer to a complaint (read with Gson, or built from the response body).
 */
public class ComplaintRetInfo {
    public String code;
    public String msg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}

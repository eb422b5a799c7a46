package com.privavel.bean.http;

import com.google.gson.annotations.SerializedName;

/**
 * One record of a DNS-over-HTTPS answer; data is the address.
 */
public class GDNS_Answer {
    @SerializedName("data")
    public String data;

    public String getData() {
        return data;
    }
}

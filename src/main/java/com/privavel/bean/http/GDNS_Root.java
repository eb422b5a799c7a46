/*
 * Gson fills these fields from the capitalised JSON keys Status and Answer through
 * @SerializedName.
 */
package com.privavel.bean.http;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A DNS-over-HTTPS answer: {"Status":0,"Answer":[{"data":ip}]}.
 */
public class GDNS_Root {
    @SerializedName("Status")
    public int status;
    /**
     * An answer without an Answer key leaves this list null.
     */
    @SerializedName("Answer")
    public List<GDNS_Answer> answer;

    public int getStatus() {
        return status;
    }

    public List<GDNS_Answer> getAnswer() {
        return answer;
    }
}

/*
 * Carries retry settings: a type chosen from the NORMAL and MATCH constants, a retry count, a
 * delay and two mantenance strings, with plain accessors and a toString. A new instance has type
 * NORMAL, 18 retries, delay_time 0 and null for both strings, since delay_time and the strings
 * have no initializer.
 */
package com.privavel.bean.http;

import java.io.Serializable;

public class ConfigLiveRetry implements Serializable {
    public static final long serialVersionUID = -3577503832362028354L;
    /**
     * type is meant to hold one of these two values, but setType accepts any int, and nothing here
     * maps other values onto either constant.
     */
    public final static int NORMAL=0;
    public final static int MATCH=1;

    public int type=NORMAL;
    public int number_of_retries=18;
    public int delay_time;
    public String mantenance_pic;
    public String mantenance_url;

    public int getDelay_time() {
        return delay_time;
    }

    public String getMantenance_pic() {
        return mantenance_pic;
    }

    public String getMantenance_url() {
        return mantenance_url;
    }

    public int getNumber_of_retries() {
        return number_of_retries;
    }

    public int getType() {
        return type;
    }

    public void setDelay_time(int delay_time) {
        this.delay_time = delay_time;
    }

    public void setMantenance_pic(String mantenance_pic) {
        this.mantenance_pic = mantenance_pic;
    }

    public void setMantenance_url(String mantenance_url) {
        this.mantenance_url = mantenance_url;
    }

    public void setNumber_of_retries(int number_of_retries) {
        this.number_of_retries = number_of_retries;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "{" +
                "type=" + type +
                ", number_of_retries=" + number_of_retries +
                ", delay_time=" + delay_time +
                ", mantenance_pic='" + mantenance_pic + '\'' +
                ", mantenance_url='" + mantenance_url + '\'' +
                '}';
    }
}

/*
 * One buffering sample: a time value, a source string, a monitoring-point code, and min, max,
 * average and count statistics. The statistics start at zero. The class is a plain serializable
 * holder, and toString prints every field in order inside braces.
 */
package com.privavel.bean;

import java.io.Serializable;

public class CommitBufferingOfBuffering implements Serializable {
    public static final long serialVersionUID = -972341879940695100L;

    public long utctime;
    public String src;
    public int bufferingtype;// 监控点
    /**
     * Defaults of zero mean a sample with no recorded buffering reads 0 for all four statistics.
     */
    public int bufmin = 0;
    public int bufmax = 0;
    public int bufavg = 0;
    public int bufnum = 0;

    public int getBufavg() {
        return bufavg;
    }

    public int getBufmax() {
        return bufmax;
    }

    public int getBufmin() {
        return bufmin;
    }

    public int getBufnum() {
        return bufnum;
    }

    public String getSrc() {
        return src;
    }

    public int getBufferingtype() {
        return bufferingtype;
    }

    public long getUtctime() {
        return utctime;
    }

    public void setBufavg(int bufavg) {
        this.bufavg = bufavg;
    }

    public void setBufmax(int bufmax) {
        this.bufmax = bufmax;
    }

    public void setBufmin(int bufmin) {
        this.bufmin = bufmin;
    }

    public void setBufnum(int bufnum) {
        this.bufnum = bufnum;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setBufferingtype(int bufferingtype) {
        this.bufferingtype = bufferingtype;
    }

    public void setUtctime(long utctime) {
        this.utctime = utctime;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("{");
        sb.append("utctime=").append(utctime);
        // src is wrapped in single quotes, so a null source prints as 'null'.
        sb.append(", src='").append(src).append('\'');
        sb.append(", bufferingtype=").append(bufferingtype);
        sb.append(", bufmin=").append(bufmin);
        sb.append(", bufmax=").append(bufmax);
        sb.append(", bufavg=").append(bufavg);
        sb.append(", bufnum=").append(bufnum);
        sb.append('}');
        return sb.toString();
    }

}

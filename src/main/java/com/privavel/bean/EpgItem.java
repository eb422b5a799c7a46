/*
 * One serializable programme-guide entry: position out of total, title, description, a time string
 * and itime, marked in minutes. toString shows only the position, total and itime, for example
 * position 3, total 10, itime 45 gives " 3/10 45m ".
 */
package com.privavel.bean;

import java.io.Serializable;

public class EpgItem implements Serializable {
    public static final long serialVersionUID = -2704424058771365220L;

    public int total;
    public int position;
    public String title;
    public String desc;
    public String time;
    public int itime;// m

    public String getDesc() {
        return desc;
    }

    public int getItime() {
        return itime;
    }

    public int getPosition() {
        return position;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public int getTotal() {
        return total;
    }


    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setItime(int itime) {
        this.itime = itime;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public String toString() {
        // The leading space and the trailing "m " are part of the text; title, desc and time are
        // left out.
        final StringBuilder sb = new StringBuilder(" ");
        sb.append(position).append("/").append(total);
        sb.append(" ").append(itime).append("m ");
        return sb.toString();
    }
}

/*
 * Holds two long values (utc, ver), two int values (update, type) and url and comment strings,
 * with plain accessors and a toString that quotes the strings. With no initializers, every field
 * starts at 0 or null.
 */
package com.privavel.bean.http;

import java.io.Serializable;

public class Token implements Serializable {

    public static final long serialVersionUID = 5335269678266901223L;

    /**
     * Declared long rather than int, so values above Integer.MAX_VALUE (2147483647) fit without
     * wrapping; setUtc and setVer take long as well.
     */
    public long utc;
    public long ver;
    public int update;
    public int type;
    public String url;
    public String comment;

    public String getComment() {
        return comment;
    }

    public int getType() {
        return type;
    }

    public int getUpdate() {
        return update;
    }

    public String getUrl() {
        return url;
    }

    public long getUtc() {
        return utc;
    }

    public long getVer() {
        return ver;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdate(int update) {
        this.update = update;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUtc(long utc) {
        this.utc = utc;
    }

    public void setVer(long ver) {
        this.ver = ver;
    }

    @Override
    public String toString() {
        return "Token{" +
                "utc=" + utc +
                ", ver=" + ver +
                ", update=" + update +
                ", type=" + type +
                ", url='" + url + '\'' +
                ", comment='" + comment + '\'' +
                '}';
    }
}

package com.privavel.bean.http;

import java.io.Serializable;

/**
 * An app version to install: the appnewest answer, or the forced upgrade built from getutc's Token.
 * update > 0 makes it forced; md5, when set, is checked against the downloaded file.
 */
public class Upgrade implements Serializable {
    public static final long serialVersionUID = 1L;

    public boolean isupdate;
    public int version;
    public String url;
    public String comment;
    public int update;
    public int type;
    public String md5;

    public int getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }

    public String getComment() {
        return comment;
    }

    public int getUpdate() {
        return update;
    }

    public String getMd5() {
        return md5;
    }

    public void setIsupdate(boolean isupdate) {
        this.isupdate = isupdate;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setUpdate(int update) {
        this.update = update;
    }

    public void setType(int type) {
        this.type = type;
    }
}

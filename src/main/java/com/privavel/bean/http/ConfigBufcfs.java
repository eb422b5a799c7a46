/*
 * Holds buffer settings for one video type: prepared, seek and buffering values, each defaulting
 * to 0. It is Java-serializable with a fixed version id.
 */
package com.privavel.bean.http;

import java.io.Serializable;

public class ConfigBufcfs implements Serializable {
    /**
     * A fixed id lets streams written by compatible versions of the class still deserialize.
     */
    public static final long serialVersionUID = 5756068554115456839L;
    /**
     * No initializer, so an unset videotype is 0, the same as the other three values.
     */
    public int videotype;
    public int prepared = 0;
    public int seek = 0;
    public int buffering = 0;

    public int getBuffering() {
        return buffering;
    }

    public int getPrepared() {
        return prepared;
    }

    public int getSeek() {
        return seek;
    }

    public int getVideotype() {
        return videotype;
    }

    public void setBuffering(int buffering) {
        this.buffering = buffering;
    }

    public void setPrepared(int prepared) {
        this.prepared = prepared;
    }

    public void setSeek(int seek) {
        this.seek = seek;
    }

    public void setVideotype(int videotype) {
        this.videotype = videotype;
    }

    @Override
    public String toString() {
        // Prints the four values as brace-wrapped name=value pairs, with no class name prefix.
        return "{" +
                "videotype=" + videotype +
                ", prepared=" + prepared +
                ", seek=" + seek +
                ", buffering=" + buffering +
                '}';
    }
}

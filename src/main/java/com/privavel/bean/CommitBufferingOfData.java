/*
 * A serializable wrapper around the list of buffering samples that CommitBuffering carries.
 * toString prints the list through each element's own toString, or "null" when no list is set.
 */
package com.privavel.bean;

import java.io.Serializable;
import java.util.List;

public class CommitBufferingOfData implements Serializable {
    public static final long serialVersionUID = 2371859460672030435L;
    public List<CommitBufferingOfBuffering> bufferings;

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("{");
        sb.append("bufferings=").append(bufferings);
        sb.append('}');
        return sb.toString();
    }

    public List<CommitBufferingOfBuffering> getBufferings() {
        return bufferings;
    }

    public void setBufferings(List<CommitBufferingOfBuffering> bufferings) {
        this.bufferings = bufferings;
    }

}

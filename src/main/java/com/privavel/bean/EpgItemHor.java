/*
 * Pairs a row position with its list of EpgItem. Unlike EpgItem it does not implement
 * Serializable. toString prints, for example, " 2 [ 1/5 30m ]" for one item.
 */
package com.privavel.bean;

import java.util.List;

public class EpgItemHor {
    public int position;
    public List<EpgItem> epgitems;

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder(" ");
        sb.append(position).append(" ").append(epgitems);
        return sb.toString();
    }

    public List<EpgItem> getEpgitems() {
        return epgitems;
    }

    public int getPosition() {
        return position;
    }

    public void setEpgitems(List<EpgItem> epgitems) {
        this.epgitems = epgitems;
    }

    public void setPosition(int position) {
        this.position = position;
    }

}

/*
 * Pairs a row position with a list of time strings, in the same shape as EpgItemHor. toString
 * prints, for example, " 1 [08:00, 09:00]".
 */
package com.privavel.bean;

import java.util.List;

public class TimeItemHor {
    public int position;
    public List<String> timeitems;

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder(" ");
        sb.append(position).append(" ").append(timeitems);
        return sb.toString();
    }

    public int getPosition() {
        return position;
    }

    public List<String> getTimeitems() {
        return timeitems;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTimeitems(List<String> timeitems) {
        this.timeitems = timeitems;
    }

}

/*
 * Describes one channel entry with a String id, an int classifyId, several name strings (alias,
 * dname, othername, searchname), icon, url and timeshifturl strings, record and timeshift numbers,
 * and boolean flags. Every field is public with a plain getter and setter. toString prints every
 * field, prefixed with the class name.
 */
package com.privavel.bean.http;

import java.io.Serializable;

public class LiveChannel implements Serializable {
    public static final long serialVersionUID = 279054824419180009L;
    public int classifyId;
    public String alias;
    public String dname;
    public String hd;
    public String icon;
    /**
     * A String, so ids must be compared with equals; == checks identity, and two equal ids read
     * separately may be different objects.
     */
    public String id;
    public int isrecord;
    public boolean ismatch;
    public String note;
    /**
     * Kept as text, so sorting channels by it is lexicographic: "10" comes before "9" unless the
     * caller parses it as a number.
     */
    public String order;
    public int recordid;
    public int timeshift;
    public String type;
    public String url;
    public String timeshifturl;
    public boolean hasepg;
    /**
     * Following JavaBeans naming, the accessors isFav and setFav drop the is prefix, while the
     * lower-case ismatch and hasepg get isIsmatch and isHasepg; tools that derive property names
     * from accessors therefore see fav, ismatch and hasepg.
     */
    public boolean isFav;
    // 别名
    public String othername;
    // 搜索名
    public String searchname;

    public String getAlias() {
        return alias;
    }

    public int getClassifyId() {
        return classifyId;
    }

    public String getDname() {
        return dname;
    }

    public String getHd() {
        return hd;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public int getIsrecord() {
        return isrecord;
    }

    public String getNote() {
        return note;
    }

    public String getOrder() {
        return order;
    }

    public String getOthername() {
        return othername;
    }

    public int getRecordid() {
        return recordid;
    }

    public String getSearchname() {
        return searchname;
    }

    public int getTimeshift() {
        return timeshift;
    }

    public String getTimeshifturl() {
        return timeshifturl;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public boolean isFav() {
        return isFav;
    }

    public boolean isHasepg() {
        return hasepg;
    }

    public boolean isIsmatch() {
        return ismatch;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setClassifyId(int classifyId) {
        this.classifyId = classifyId;
    }

    public void setDname(String dname) {
        this.dname = dname;
    }

    /**
     * Assigns without this. because the parameter fav does not shadow the field isFav.
     */
    public void setFav(boolean fav) {
        isFav = fav;
    }

    public void setHasepg(boolean hasepg) {
        this.hasepg = hasepg;
    }

    public void setHd(String hd) {
        this.hd = hd;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsmatch(boolean ismatch) {
        this.ismatch = ismatch;
    }

    public void setIsrecord(int isrecord) {
        this.isrecord = isrecord;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setOthername(String othername) {
        this.othername = othername;
    }

    public void setRecordid(int recordid) {
        this.recordid = recordid;
    }

    public void setSearchname(String searchname) {
        this.searchname = searchname;
    }

    public void setTimeshift(int timeshift) {
        this.timeshift = timeshift;
    }

    public void setTimeshifturl(String timeshifturl) {
        this.timeshifturl = timeshifturl;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Unlike ConfigBuff's output, this starts with the class name and wraps every String field
        // in single quotes, so a null string prints as 'null', while ints and booleans print bare.
        return "LiveChannel{" +
                "classifyId=" + classifyId +
                ", alias='" + alias + '\'' +
                ", dname='" + dname + '\'' +
                ", hd='" + hd + '\'' +
                ", icon='" + icon + '\'' +
                ", id='" + id + '\'' +
                ", isrecord=" + isrecord +
                ", ismatch=" + ismatch +
                ", note='" + note + '\'' +
                ", order='" + order + '\'' +
                ", recordid=" + recordid +
                ", timeshift=" + timeshift +
                ", type='" + type + '\'' +
                ", url='" + url + '\'' +
                ", timeshifturl='" + timeshifturl + '\'' +
                ", hasepg=" + hasepg +
                ", isFav=" + isFav +
                ", othername='" + othername + '\'' +
                ", searchname='" + searchname + '\'' +
                '}';
    }
}

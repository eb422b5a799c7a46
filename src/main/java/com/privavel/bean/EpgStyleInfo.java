package com.privavel.bean;

/**
 * One EPG style (player screen) choice: id 0 classic, 1 new style.
 */
public class EpgStyleInfo {
    public int id;
    public String desc;

    public EpgStyleInfo(int id, String desc) {
        this.id = id;
        this.desc = desc;
    }

    public int getId() {
        return id;
    }

    public String getDesc() {
        return desc;
    }
}

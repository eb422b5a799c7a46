/*
 * Holds a list of ConfigIps domain and ip pairs; the setter stores the given list itself, and
 * toString prints it through the list's toString, or null when unset.
 */
package com.privavel.bean.http;

import java.io.Serializable;
import java.util.List;

public class ConfigDomains implements Serializable {
    public static final long serialVersionUID = 4749847493368402544L;
    public List<ConfigIps> ips;

    public List<ConfigIps> getIps() {
        return ips;
    }

    public void setIps(List<ConfigIps> ips) {
        this.ips = ips;
    }

    @Override
    public String toString() {
        return "{" +
                "ips=" + ips +
                '}';
    }
}

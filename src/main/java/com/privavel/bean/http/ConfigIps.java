/*
 * Pairs a domain string with an ip string, both stored as given with no format check; toString
 * wraps each in single quotes, so a null field prints as 'null'.
 */
package com.privavel.bean.http;

import java.io.Serializable;

public class ConfigIps implements Serializable {
    public static final long serialVersionUID = 3011877708302498570L;
    public String domain;
    public String ip;

    public String getDomain() {
        return domain;
    }

    public String getIp() {
        return ip;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    @Override
    public String toString() {
        return "{" +
                "domain='" + domain + '\'' +
                ", ip='" + ip + '\'' +
                '}';
    }
}

package com.privavel.bean.http;

import java.io.Serializable;

/**
 * One ptj host of the domain config (JDomain.ptj[], as many as api[]): {"name": host}.
 */
public class PtjBean implements Serializable {
    public static final long serialVersionUID = 1L;

    public String name;

    public String getName() {
        return name;
    }
}

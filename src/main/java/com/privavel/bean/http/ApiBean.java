package com.privavel.bean.http;

import java.io.Serializable;

/**
 * One API host of the domain config (JDomain.api[]): {"name": host}.
 */
public class ApiBean implements Serializable {
    public static final long serialVersionUID = 1L;

    public String name;

    public String getName() {
        return name;
    }
}

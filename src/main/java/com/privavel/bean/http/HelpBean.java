package com.privavel.bean.http;

import java.io.Serializable;

/**
 * One entry of the domain config's help[] list: {"name": ...}. Nothing reads it.
 */
public class HelpBean implements Serializable {
    public static final long serialVersionUID = 1L;

    public String name;
}

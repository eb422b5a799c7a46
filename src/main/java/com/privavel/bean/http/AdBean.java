package com.privavel.bean.http;

import java.io.Serializable;

/**
 * One entry of the adlist answer: the marquee text, how long it scrolls (ms) and how often.
 */
public class AdBean implements Serializable {
    public static final long serialVersionUID = 1L;

    public String advertising;
    public int duration;
    public int loop;
}

package com.privavel.bean;

import java.util.List;

/**
 * A channel's EPG file (pic/epg/{alias}.json): {"data":[{title, desc, time, itime}, ...]}.
 */
public class EpgInfo {
    public List<EpgItem> data;
}

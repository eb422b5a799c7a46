package com.privavel.bean;

/**
 * The marquee the players show: text, scroll duration in ms, and loop count (0 or less: endless).
 */
public class AdvInfo {
    public String advertising;
    public int duration;
    public int loop;

    public AdvInfo(String advertising, int duration, int loop) {
        this.advertising = advertising;
        this.duration = duration;
        this.loop = loop;
    }

    public String getAdvertising() {
        return advertising;
    }

    public int getDuration() {
        return duration;
    }

    public int getLoop() {
        return loop;
    }
}

/*
 * Holds one player and decoder pairing with the text shown for it; DecodeInfoUtils builds the
 * three choices and matches a saved one by playerType and decodeType together, never by desc.
 */
package com.privavel.bean;

/**
 * One player/decoder choice: playerType 1 = MediaPlayer, 2 = Ijk; decodeType 0 = hardware,
 * 1 = software.
 */
public class DecodeInfo {
    public int playerType;
    public int decodeType;
    public String desc;

    public DecodeInfo(int playerType, int decodeType, String desc) {
        this.playerType = playerType;
        this.decodeType = decodeType;
        this.desc = desc;
    }

    public int getPlayerType() {
        return playerType;
    }

    public int getDecodeType() {
        return decodeType;
    }

    public String getDesc() {
        return desc;
    }
}

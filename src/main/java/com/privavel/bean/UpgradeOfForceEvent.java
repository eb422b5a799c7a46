package com.privavel.bean;

import com.privavel.bean.http.Token;

/**
 * A forced upgrade announced by getutc; MyApplication opens the upgrade screen for it.
 */
public class UpgradeOfForceEvent {
    public Token token;

    public Token getToken() {
        return token;
    }

    public void setToken(Token token) {
        this.token = token;
    }
}

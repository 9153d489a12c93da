package com.pellavia.istore.mode;

/**
 * Extra of a push message. Field names are the JSON names.
 */
public class MsgInfo {
    private String jumpUrl;

    public String getJumpUrl() {
        return jumpUrl;
    }
}

package com.pellavia.istore.mode;

/**
 * Asks TabRootActivity to switch to page jeepPosition; for other pages than the bookcase the tag
 * and url go on to the store page.
 */
public class JeepEvent {
    private int tag;
    private String url;
    private int jeepPosition;

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getJeepPosition() {
        return jeepPosition;
    }

    public void setJeepPosition(int jeepPosition) {
        this.jeepPosition = jeepPosition;
    }
}

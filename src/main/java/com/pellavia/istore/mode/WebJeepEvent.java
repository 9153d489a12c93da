package com.pellavia.istore.mode;

/**
 * Tells the store page which page to load (tag) and, for tag 5, the url.
 */
public class WebJeepEvent {
    private int tag;
    private String url;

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
}

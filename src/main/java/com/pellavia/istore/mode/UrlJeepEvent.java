package com.pellavia.istore.mode;

/**
 * Asks to open url on page position of TabRootActivity.
 */
public class UrlJeepEvent {
    private String url;
    private int position;

    public UrlJeepEvent(String url, int position) {
        this.url = url;
        this.position = position;
    }

    public String getUrl() {
        return url;
    }

    public int getPosition() {
        return position;
    }
}

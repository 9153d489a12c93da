package com.pellavia.istore.mode;

/**
 * A permission result handed to the store page: tag 10 carries the whole result of request 10086,
 * tag 1 says request 10087 was granted.
 */
public class WebDataEvent {
    private int tag;
    public int requestCode;
    public String[] permissions;
    public int[] grantResults;

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }
}

/*
 * Wraps one boolean, isReFresh, which the only constructor requires and setReFresh can change
 * later.
 */
package com.pellavia.istore.mode;

public class Book2Refresh {
    private boolean isReFresh;

    public Book2Refresh(boolean isReFresh) {
        this.isReFresh = isReFresh;
    }

    public boolean isReFresh() {
        return isReFresh;
    }

    public void setReFresh(boolean reFresh) {
        isReFresh = reFresh;
    }
}

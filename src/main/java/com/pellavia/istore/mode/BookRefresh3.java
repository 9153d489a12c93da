/*
 * Wraps one boolean, isRefresh, given at construction and changeable later with setRefresh; there
 * is no no-argument constructor.
 */
package com.pellavia.istore.mode;

public class BookRefresh3 {
    private boolean isRefresh;

    public BookRefresh3(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }
}

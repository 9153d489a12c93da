/*
 * Wraps one boolean, isRefresh. The constructor argument always replaces the false initializer,
 * and setRefresh can change the value later.
 */
package com.pellavia.istore.mode;

public class RefreshMode {
    boolean isRefresh = false;

    public RefreshMode(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }
}

/*
 * Wraps one boolean, isClose, supplied to the only constructor and replaceable through setClose.
 */
package com.pellavia.istore.mode;

public class CancelMode {
    private boolean isClose;

    public CancelMode(boolean isClose) {
        this.isClose = isClose;
    }

    public boolean isClose() {
        return isClose;
    }

    public void setClose(boolean close) {
        isClose = close;
    }
}

/*
 * Carries one boolean, isCancelSuccess, which the only constructor requires and setCancelSuccess
 * can overwrite later.
 */
package com.pellavia.istore.mode;

public class CancelEvent {
    private boolean isCancelSuccess;

    public boolean isCancelSuccess() {
        return isCancelSuccess;
    }

    public void setCancelSuccess(boolean cancelSuccess) {
        isCancelSuccess = cancelSuccess;
    }

    public CancelEvent(boolean isCancelSuccess) {
        this.isCancelSuccess = isCancelSuccess;
    }
}

package com.pellavia.istore.mode;

/**
 * Back key event of the store page: true asks the page to go back, false says it cannot.
 */
public class BackListener {
    private boolean isBack;

    public BackListener(boolean isBack) {
        this.isBack = isBack;
    }

    public boolean isBack() {
        return isBack;
    }
}

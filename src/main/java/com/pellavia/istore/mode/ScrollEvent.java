package com.pellavia.istore.mode;

/**
 * Posted when a page is selected.
 */
public class ScrollEvent {
    private int position;

    public ScrollEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}

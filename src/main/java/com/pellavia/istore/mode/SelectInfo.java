/*
 * Pairs a list position with an int selection state for that position.
 */
package com.pellavia.istore.mode;

public class SelectInfo {

    private int currentPos;
    private int isSelectState;

    public int getCurrentPos() {
        return currentPos;
    }

    public void setCurrentPos(int currentPos) {
        this.currentPos = currentPos;
    }

    public int getIsSelectState() {
        return isSelectState;
    }

    public void setIsSelectState(int isSelectState) {
        this.isSelectState = isSelectState;
    }

    /**
     * Takes the position first, the reverse of SelectEvent's constructors, which put the flags
     * first.
     */
    public SelectInfo(int currentPos, int isSelectState) {
        this.currentPos = currentPos;
        this.isSelectState = isSelectState;
    }
}

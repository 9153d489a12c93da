/*
 * Carries a tab change as the tab's position and the type id bound to it.
 */
package com.pellavia.istore.mode;

public class TabTypeEvent {

    private int currentPos;
    private int typeId;

    /**
     * Both arguments are ints, so swapping them still compiles.
     */
    public TabTypeEvent(int currentPos, int typeId) {
        this.currentPos = currentPos;
        this.typeId = typeId;
    }

    public int getCurrentPos() {
        return currentPos;
    }

    public void setCurrentPos(int currentPos) {
        this.currentPos = currentPos;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }
}

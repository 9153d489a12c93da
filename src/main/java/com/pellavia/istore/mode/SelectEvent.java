/*
 * Carries a selection change as a position plus two int selection flags, one for the item and one
 * for select-all, set through either constructor or the setters.
 */
package com.pellavia.istore.mode;

public class SelectEvent {

    private int currentPos;
    private int isSelect;
    private int isAllSelect;

    public int getCurrentPos() {
        return currentPos;
    }

    public void setCurrentPos(int currentPos) {
        this.currentPos = currentPos;
    }

    public int getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }

    public int getIsAllSelect() {
        return isAllSelect;
    }

    public void setIsAllSelect(int isAllSelect) {
        this.isAllSelect = isAllSelect;
    }

    public SelectEvent(int isSelect, int isAllSelect, int currentPos) {
        this.currentPos = currentPos;
        this.isSelect = isSelect;
        this.isAllSelect = isAllSelect;
    }

    /**
     * Leaves currentPos at its default 0, so receivers cannot tell this apart from a change at
     * position 0.
     */
    public SelectEvent(int isSelect, int isAllSelect) {
        this.isSelect = isSelect;
        this.isAllSelect = isAllSelect;
    }
}

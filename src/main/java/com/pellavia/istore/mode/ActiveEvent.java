/*
 * Holds three integer values, isActivie, currentPos and isDelete, each read and written through a
 * plain getter and setter pair; all start at 0 because no constructor sets them.
 */
package com.pellavia.istore.mode;

public class ActiveEvent {
    private int isActivie;
    private int currentPos;

    private int isDelete;

    public int getCurrentPos() {
        return currentPos;
    }

    public void setCurrentPos(int currentPos) {
        this.currentPos = currentPos;
    }

    public int getIsActivie() {
        return isActivie;
    }

    public void setIsActivie(int isActivie) {
        this.isActivie = isActivie;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }
}

/*
 * Wraps one boolean, isJeepWeb, which starts false and changes only through setJeepWeb.
 */
package com.pellavia.istore.mode;

public class JeepWeb {
    private boolean isJeepWeb;

    public boolean isJeepWeb() {
        return isJeepWeb;
    }

    public void setJeepWeb(boolean jeepWeb) {
        isJeepWeb = jeepWeb;
    }
}

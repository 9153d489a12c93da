/*
 * Extends MyViewPager with a switch, setPagingEnabled, that stops it from intercepting or handling
 * touches; it starts enabled.
 */
package com.pellavia.istore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoSlideViewPager extends MyViewPager {
    private boolean isPagingEnabled = true;

    public NoSlideViewPager(Context context) {
        super(context);
    }

    public NoSlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            // With paging off, super is never called and false is returned, so the touch is not
            // taken. An exception from super is printed and also reported as unhandled.
            return isPagingEnabled && super.onTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            return isPagingEnabled && super.onInterceptTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void setPagingEnabled(boolean enabled) {
        this.isPagingEnabled = enabled;
    }


}

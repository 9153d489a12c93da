/*
 * A plain ViewPager subclass that adds no behaviour; its two constructors allow creation in code
 * and from XML layouts.
 */
package com.pellavia.istore.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager of the main screen.
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

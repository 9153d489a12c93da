/*
 * Converts dp to pixels using the screen density and rounds by adding 0.5; for example, 10 dp at
 * density 2.75 gives 27.5 + 0.5 = 28.
 */
package com.pellavia.istore.utils;

import android.content.Context;
import android.content.res.Resources;

import com.pellavia.istore.activity.base.AppApplication;

public class UIUtils {

    public static int dip2px(int dp) {
        Context context = AppApplication.getContext();
        Resources resources = context != null ? context.getResources() : Resources.getSystem();
        return (int) (dp * resources.getDisplayMetrics().density + 0.5f);
    }
}

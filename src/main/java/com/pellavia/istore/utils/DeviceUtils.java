package com.pellavia.istore.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class DeviceUtils {

    /**
     * A size in px proportional to the screen: factor 1 is a sixth of the screen's shorter side
     * (53px on a 320dp mdpi screen, so factor 0.98 gives a bottom bar about as high as 54dp).
     */
    public static int getAndroiodScreenProperty(Context context, double factor) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int side = Math.min(dm.widthPixels, dm.heightPixels);
        return (int) (side * factor / 6);
    }

    public static int dip2px(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}

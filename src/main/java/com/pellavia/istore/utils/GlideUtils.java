/*
 * Loads an image path or URL into an ImageView with Glide, scoped to the context's lifecycle.
 */
package com.pellavia.istore.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideUtils {

    public static void into(Context context, String path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }
}

package com.pellavia.istore.activity;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.ImageView;

import com.pellavia.istore.activity.base.LimitViewerActivity;

/**
 * 图片查看: shows the decrypted image file of the "url" extra.
 */
public class ImageActivity extends LimitViewerActivity {

    @Override
    protected void showFile(String path) {
        ImageView imageView = new ImageView(this);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(BitmapFactory.decodeFile(path));
        setContentView(imageView);
    }
}

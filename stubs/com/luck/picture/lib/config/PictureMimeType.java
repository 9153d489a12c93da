// Stand-in for the PictureSelector library (com.luck.picture.lib), not served by any registry here: only the members the app calls.
package com.luck.picture.lib.config;

/**
 * Stand-in for the PictureSelector library (not served here): the media type codes.
 */
public final class PictureMimeType {
    public static final int TYPE_IMAGE = 1;

    public static int ofImage() {
        return TYPE_IMAGE;
    }
}

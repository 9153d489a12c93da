// Stand-in for the PictureSelector library (com.luck.picture.lib), not served by any registry here: only the members the app calls.
package com.luck.picture.lib.entity;

/**
 * Stand-in for the PictureSelector library (not served here): one picked file.
 */
public class LocalMedia {
    private String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}

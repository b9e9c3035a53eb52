package com.zendarel.media.picker.model;

/**
 * What the picker returns: files of the type (images), at least min and at most max of them.
 */
public class MediaPickerParameter {

    private String mimeType = "image/*";
    private int min = 1;
    private int max = 1;

    public MediaPickerParameter image() {
        mimeType = "image/*";
        return this;
    }

    public MediaPickerParameter min(int min) {
        this.min = min;
        return this;
    }

    public MediaPickerParameter max(int max) {
        this.max = max;
        return this;
    }

    public String getMimeType() {
        return mimeType;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }
}

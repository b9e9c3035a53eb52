package com.zendarel.media.picker.model;

import java.io.Serializable;

/**
 * What PreviewImageActivity shows, passed as the extra "MediaPickerPreviewOptions".
 */
public class MediaPickerPreviewParameter implements Serializable {

    private String path;

    public MediaPickerPreviewParameter path(String path) {
        this.path = path;
        return this;
    }

    public String getPath() {
        return path;
    }
}

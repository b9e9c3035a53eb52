/*
 * Holds one file path and takes the display name from its last segment. It is Serializable so it
 * can travel in intent extras.
 */
package com.zendarel.media.picker.model;

import java.io.File;
import java.io.Serializable;

/**
 * One picked file.
 */
public class MediaModel implements Serializable {

    private String path;

    public MediaModel() {
    }

    public MediaModel(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        // A null path gives a null name rather than an exception.
        return path == null ? null : new File(path).getName();
    }
}

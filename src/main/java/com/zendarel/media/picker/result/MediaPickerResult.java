package com.zendarel.media.picker.result;

import com.zendarel.media.picker.model.MediaModel;

import java.util.List;

/**
 * The files the user picked; empty when the picker was cancelled or fewer than the minimum were picked.
 */
public class MediaPickerResult {

    private final List<MediaModel> data;

    public MediaPickerResult(List<MediaModel> data) {
        this.data = data;
    }

    public boolean isPicker() {
        return !data.isEmpty();
    }

    public List<MediaModel> getData() {
        return data;
    }

    public String getFirstPath() {
        return data.isEmpty() ? null : data.get(0).getPath();
    }
}

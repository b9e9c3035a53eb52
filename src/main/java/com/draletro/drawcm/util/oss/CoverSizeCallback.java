/*
 * Runs after the local cover file has been uploaded and adds that local file's size to the model's
 * size. Draft and 3d models then go on to the topic upload, and all other types report success. An
 * upload error skips the size update but continues the same way, so a cover failure is never
 * passed to the caller as an error.
 */
package com.draletro.drawcm.util.oss;

import com.draletro.drawcm.util.FileUtils3;

class CoverSizeCallback implements OssCallback {

    final CoverUploadCallback parent;

    CoverSizeCallback(CoverUploadCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess() {
        parent.model.setSize(parent.model.getSize() + FileUtils3.getFileSizeByPath(parent.model.getCoverPath()));

        if ("draft".equals(parent.model.getType()) || "3d".equals(parent.model.getType())) {
            parent.manager.uploadTopic(parent.model, parent.callback);
        } else {
            parent.callback.onSuccess();
        }
    }

    @Override
    public void onError(String msg) {
        if ("draft".equals(parent.model.getType()) || "3d".equals(parent.model.getType())) {
            parent.manager.uploadTopic(parent.model, parent.callback);
        } else {
            parent.callback.onSuccess();
        }
    }
}

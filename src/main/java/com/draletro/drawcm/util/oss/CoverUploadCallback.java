/*
 * Handles the step after the main file of a model has been uploaded. It decides whether the cover
 * still has to be uploaded, only measured, or skipped, and which callback carries the chain on
 * from there. It holds the manager, the model whose size accumulates, and the caller's callback.
 * The two cover callbacks reach all three through their parent field.
 */
package com.draletro.drawcm.util.oss;

import android.text.TextUtils;

import com.draletro.drawcm.entity.FileModel;

class CoverUploadCallback implements OssCallback {

    final OssManager manager;
    final FileModel model;
    final OssCallback callback;

    CoverUploadCallback(OssManager manager, FileModel model, OssCallback callback) {
    	this.manager = manager;
        this.model = model;
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
        // Image and function models finish here, with no cover or topic step.
        if ("image".equals(model.getType()) || "function".equals(model.getType())) {
            callback.onSuccess();
        } else {
            if (TextUtils.isEmpty(model.getCoverPath())) {
                if (TextUtils.isEmpty(model.getCoverFileId())) {
                    if ("draft".equals(model.getType()) || "3d".equals(model.getType())) {
                        manager.uploadTopic(model, callback);
                    } else {
                        callback.onSuccess();
                    }
                } else {
                    // There is no local cover but a stored cover id, so only the remote size is
                    // fetched.
                    manager.getObjectMetadata(model.getCoverFileId(), new CoverMetadataCallback(this));
                }
            } else {
                if (TextUtils.isEmpty(model.getCoverFileId())) {
                    // Builds the object key from the type and the file name part of the path. For
                    // example, type draft with path /a/b.png gives draft/cover/b.png. The path is
                    // expected to contain a slash.
                    model.setCoverFileId(model.getType() + "/cover" + model.getCoverPath().substring(model.getCoverPath().lastIndexOf("/")));
                }
                manager.uploadFile(model.getCoverFileId(), model.getCoverPath(), new CoverSizeCallback(this));
            }
        }
    }

    @Override
    public void onError(String msg) {
        // Within this chain, a failed main-file upload is the only error that reaches the caller.
        callback.onError(msg);
    }
}

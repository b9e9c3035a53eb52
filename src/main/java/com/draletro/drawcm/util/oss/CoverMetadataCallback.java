/*
 * Receives the head-object result for a cover that is already stored and adds its reported content
 * length to the model's size. Draft and 3d models then go on to the topic upload, and all other
 * types report success. A metadata error takes the same next step but leaves the size unchanged.
 */
package com.draletro.drawcm.util.oss;

import com.alibaba.sdk.android.oss.model.ObjectMetadata;

class CoverMetadataCallback implements MetadataCallback {

    final CoverUploadCallback parent;

    CoverMetadataCallback(CoverUploadCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onMetadata(ObjectMetadata data) {
        parent.model.setSize(parent.model.getSize() + data.getContentLength());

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

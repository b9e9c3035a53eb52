/*
 * Callback pair for an object metadata lookup, which delivers either the metadata or an error
 * message.
 */
package com.draletro.drawcm.util.oss;

import com.alibaba.sdk.android.oss.model.ObjectMetadata;

public interface MetadataCallback {
    public void onMetadata(ObjectMetadata metadata);
    public void onError(String msg);
}

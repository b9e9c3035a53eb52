/*
 * Completion callback for storage operations that produce no value: success, or an error message.
 */
package com.draletro.drawcm.util.oss;

public interface OssCallback {
    public void onSuccess();
    public void onError(String msg);
}

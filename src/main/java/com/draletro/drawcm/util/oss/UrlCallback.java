/*
 * Result of an upload that produces a link: either the URL or a failure message.
 */
package com.draletro.drawcm.util.oss;

public interface UrlCallback {
    public void onUrl(String url);
    public void onFailure(String msg);
}

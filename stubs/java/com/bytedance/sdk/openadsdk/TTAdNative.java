// Stand-in for the Pangle ad SDK's TTAdNative, the ad loader: the program holds one but loads nothing with it.
package com.bytedance.sdk.openadsdk;

public interface TTAdNative {
}

/*
 * Stand-in for the Toutiao ad SDK (an ad network that cannot be had here): its constants.
 */
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    int INTERACTION_TYPE_BROWSER = 2;
    int INTERACTION_TYPE_DOWNLOAD = 4;
    int VERTICAL = 1;
}

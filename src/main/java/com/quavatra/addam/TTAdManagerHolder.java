package com.quavatra.addam;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdManager;

/**
 * Holds the Toutiao SDK's manager once it is started with the app key.
 */
public class TTAdManagerHolder {
    private static TTAdManager manager;

    /** Starts the SDK; without an app key it stays off. */
    public static void init(Context context, String appKey) {
        if (!TextUtils.isEmpty(appKey)) {
            manager = new TTAdManager(context, appKey);
        }
    }

    public static TTAdManager get() {
        return manager;
    }

    public static boolean isInit() {
        return manager != null;
    }
}

/*
 * Stand-in for the WeChat SDK (a sign-in service that cannot be had here): makes the API.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI();
    }
}

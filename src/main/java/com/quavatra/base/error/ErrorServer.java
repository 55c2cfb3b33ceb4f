package com.quavatra.base.error;

import com.avos.avoscloud.AVObject;

/**
 * Reports errors to the cloud, in the class "AdError".
 */
public class ErrorServer {
    public static void saveAdError(String key, int code, String message) {
        AVObject error = new AVObject("AdError");
        error.put("key", key);
        error.put("code", code);
        error.put("message", message);
        error.saveInBackground(null);
    }
}

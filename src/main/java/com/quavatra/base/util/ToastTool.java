/*
 * Shows short toasts with the application context, posting each one to the main thread through
 * BaseApplication.runOnUiThread.
 */
package com.quavatra.base.util;

import android.widget.Toast;

import com.quavatra.base.BaseApplication;

public class ToastTool {
    /**
     * May be called from any thread.
     */
    public static void showToast(String text) {
        BaseApplication.runOnUiThread(() -> Toast.makeText(BaseApplication.applicationContext, text, Toast.LENGTH_SHORT).show());
    }
}

package com.quavatra.answer;

import android.app.Activity;
import android.app.AlertDialog;

import com.avos.avoscloud.AVUser;
import com.quavatra.base.common.ThirdPartLogin;
import com.quavatra.base.listener.ILoginListener;
import com.tencent.mm.sdk.openapi.IWXAPI;

public class QandATool {
    /** The WeChat API, handed on at start. */
    public static IWXAPI weixinApi;

    /**
     * Shows the login dialog and returns true when nobody is signed in; returns false when someone
     * is, so that the caller goes on.
     */
    public static boolean showLoginDialog(Activity activity, ILoginListener listener) {
        if (AVUser.getCurrentUser() != null) return false;
        new AlertDialog.Builder(activity)
                .setTitle("登录")
                .setMessage("登录后才能参与社区")
                .setPositiveButton("微信登录", (dialog, which) -> ThirdPartLogin.loginWeixin(weixinApi, listener))
                .setNegativeButton("取消", null)
                .show();
        return true;
    }
}

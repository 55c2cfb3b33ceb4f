package com.quavatra.base.common;

import com.avos.avoscloud.AVUser;
import com.quavatra.base.BaseApplication;
import com.quavatra.base.listener.ILoginListener;
import com.quavatra.base.util.ToastTool;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendAuth;

import org.json.JSONObject;

/**
 * Sign-in through WeChat. WeChat's answer reaches WXEntryActivity, which reports the user's info
 * to wxListener.
 */
public class ThirdPartLogin {
    public static final String WX_LOGIN_STATE = "wechat_login";

    public interface IWxLoginListener {
        /**
         * @param code   0 when result holds WeChat's user info (JSON); else an HTTP status or -1
         * @param result the user info, or what went wrong
         */
        void loginResponse(int code, String result);
    }

    public static IWxLoginListener wxListener;

    /**
     * Asks WeChat to sign in. On success the user is signed in to the cloud under the WeChat
     * openid, and the listener hears it on the main thread.
     */
    public static void loginWeixin(IWXAPI api, ILoginListener listener) {
        wxListener = (code, result) -> {
            try {
                if (code != 0) throw new Exception(result);
                JSONObject info = new JSONObject(result);
                AVUser user = AVUser.logIn(info.getString("openid"));
                user.put("nickname", info.optString("nickname"));
                user.save();
                BaseApplication.runOnUiThread(() -> listener.onLogin(info.optString("nickname"), 0));
            } catch (Exception e) {
                ToastTool.showToast("登录失败：" + e.getMessage());
            }
        };
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = WX_LOGIN_STATE;
        if (!api.sendReq(req)) {
            ToastTool.showToast("请先安装微信");
        }
    }
}

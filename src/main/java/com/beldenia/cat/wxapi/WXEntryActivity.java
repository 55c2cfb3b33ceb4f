/*
 * Receives WeChat SDK callbacks and finishes a WeChat login. onCreate hands the launching intent
 * to AppContext.weixinApi, which sends the SDK request or response to onReq or onResp, and then
 * closes the activity at once. A successful SendAuth response whose state equals
 * ThirdPartLogin.WX_LOGIN_STATE calls loginWx. On a new thread, loginWx trades the code for an
 * access token, saves the token, expiry and openid through RhythmUtil, fetches the user-info JSON
 * and reports it to ThirdPartLogin.wxListener. The listener is called on that background thread,
 * not on the UI thread.
 */
package com.beldenia.cat.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.quavatra.base.common.ThirdPartLogin;
import com.quavatra.base.util.RhythmUtil;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.beldenia.cat.AppContext;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    // 微信APPID
    public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish runs right after dispatch, so this activity never shows any content.
        AppContext.weixinApi.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only errCode 0 goes on; other codes, such as a cancelled or denied login, end here
        // without calling the listener.
        if (baseResp.errCode == 0) {
            if (baseResp instanceof SendAuth.Resp) {
                SendAuth.Resp sendAuthResp = (SendAuth.Resp) baseResp;
                // The state check limits handling to logins started with ThirdPartLogin's state
                // value.
                if (sendAuthResp.state.equals(ThirdPartLogin.WX_LOGIN_STATE)) {
                    loginWx(baseResp);
                }
            }
        }
    }

    private void loginWx(BaseResp result) {
        // The field named token holds the authorization code, which is sent as the code parameter
        // below.
        final String token = ((SendAuth.Resp) result).token;
        // Network calls run on a separate thread because Android does not allow them on the main
        // thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    // Uses the authorization_code grant, whose reply carries access_token,
                    // expires_in and openid.
                    HttpPost tokenRequest = new HttpPost(
                            "https://api.weixin.qq.com/sns/oauth2/access_token?appid="
                                    + WEIXIN_APP_ID
                                    + "&secret=" + "YOUR_WEIXIN_APP_SECRET" + "&code="
                                    + token + "&grant_type=authorization_code");
                    DefaultHttpClient tokenClient = new DefaultHttpClient();
                    // Each client waits up to 2000 ms to connect and up to 2000 ms between reads.
                    tokenClient.getParams().setParameter(
                            "http.connection.timeout", 2000);
                    tokenClient.getParams().setParameter(
                            "http.socket.timeout", 2000);
                    HttpResponse tokenResponse = tokenClient.execute(tokenRequest);
                    // Any status other than 200 is passed to the listener as the code with the
                    // text "http error".
                    if (tokenResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                        String result = EntityUtils.toString(tokenResponse.getEntity());

                        // getString throws JSONException when a key is missing, such as in an
                        // error body sent with status 200; the catch below then reports -1.
                        JSONObject json = new JSONObject(result);

                        // expires_in is saved as a string, not a number.
                        RhythmUtil.saveValue("wexin_token", json.getString("access_token"));
                        RhythmUtil.saveValue("wexin_expires", json.getString("expires_in"));
                        RhythmUtil.saveValue("wexin_openid", json.getString("openid"));

                        // The user-info request uses the token and openid just received.
                        String url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + json.get("access_token") + "&openid=" + json.getString("openid");

                        HttpPost infoRequest = new HttpPost(
                                url);
                        DefaultHttpClient infoClient = new DefaultHttpClient();
                        infoClient.getParams().setParameter(
                                "http.connection.timeout", 2000);
                        infoClient.getParams().setParameter(
                                "http.socket.timeout", 2000);
                        HttpResponse infoResponse = infoClient.execute(infoRequest);
                        // This response's status is not checked; its body, read as UTF-8, is
                        // passed on unchanged.
                        String weixinInfo = EntityUtils.toString(infoResponse.getEntity(), "UTF-8");
                        if (ThirdPartLogin.wxListener != null) {
                            // The raw JSON is saved only when a listener is registered.
                            RhythmUtil.saveValue("weixin_json_result", weixinInfo);
                            ThirdPartLogin.wxListener.loginResponse(0, weixinInfo);
                        }
                    } else {
                        if (ThirdPartLogin.wxListener != null) {
                            ThirdPartLogin.wxListener.loginResponse(tokenResponse.getStatusLine().getStatusCode(), "http error");
                        }
                    }
                } catch (Exception e) {
                    // Any failure, including a timeout, reaches the listener as code -1 with the
                    // exception message.
                    e.printStackTrace();
                    if (ThirdPartLogin.wxListener != null) {
                        ThirdPartLogin.wxListener.loginResponse(-1, e.getMessage());
                    }
                }
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

/*
 * Stand-in for the WeChat SDK (a sign-in service that cannot be had here): the API. There is no WeChat app here, so a request is
 * never sent; an intent that carries an answer (extras errCode, token and state) is handed to
 * the handler as a SendAuth.Resp.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public class IWXAPI {
    IWXAPI() {
    }

    /** False: no WeChat app takes the request. */
    public boolean sendReq(BaseReq req) {
        return false;
    }

    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || !intent.hasExtra("errCode")) return false;
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = intent.getIntExtra("errCode", -1);
        resp.token = intent.getStringExtra("token");
        resp.state = intent.getStringExtra("state");
        handler.onResp(resp);
        return true;
    }
}

/*
 * Stand-in for the WeChat SDK (a sign-in service that cannot be had here): the receiver of WeChat's requests and answers.
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}

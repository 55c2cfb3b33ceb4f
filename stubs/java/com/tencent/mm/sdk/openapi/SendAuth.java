/*
 * Stand-in for the WeChat SDK (a sign-in service that cannot be had here): the sign-in request and its answer, whose token is the code to exchange.
 */
package com.tencent.mm.sdk.openapi;

public final class SendAuth {
    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    public static class Resp extends BaseResp {
        public String token;
        public String state;
    }
}

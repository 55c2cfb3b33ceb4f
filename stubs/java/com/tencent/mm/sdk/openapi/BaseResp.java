/*
 * Stand-in for the WeChat SDK (a sign-in service that cannot be had here): WeChat's answer; errCode 0 is success.
 */
package com.tencent.mm.sdk.openapi;

public abstract class BaseResp {
    public int errCode;
    public String errStr;
}

package com.beldenia.cat;

import com.beldenia.cat.wxapi.WXEntryActivity;
import com.quavatra.answer.QandATool;
import com.quavatra.base.BaseApplication;
import com.quavatra.base.util.CommonData;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zhy.changeskin.SkinManager;

public class AppContext extends BaseApplication {
    public static IWXAPI weixinApi;

    @Override
    public void onCreate() {
        super.onCreate();
        applicationContext = this;
        CommonData.screenWidth = getResources().getDisplayMetrics().widthPixels;
        SkinManager.getInstance().init(this);
        weixinApi = WXAPIFactory.createWXAPI(this, WXEntryActivity.WEIXIN_APP_ID);
        QandATool.weixinApi = weixinApi;
    }
}

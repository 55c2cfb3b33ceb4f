/*
 * Sets up app-wide state once when the process starts. It publishes itself as the shared
 * application context, records the screen width, and initialises the image loader and the skin
 * manager. It creates the WeChat API and hands the same instance to QandATool, then fills
 * AdHelper's keys and ids before starting the ad manager.
 */
package com.beldenia.cat;

import com.beldenia.cat.wxapi.WXEntryActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.quavatra.addam.AdHelper;
import com.quavatra.addam.TTAdManagerHolder;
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
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        SkinManager.getInstance().init(this);
        weixinApi = WXAPIFactory.createWXAPI(this, WXEntryActivity.WEIXIN_APP_ID);
        QandATool.weixinApi = weixinApi;
        AdHelper.gdt_appkey = "YOUR_GDT_APP_KEY";
        AdHelper.gdt_banner_id = "YOUR_GDT_BANNER_ID";
        AdHelper.gdt_splash_id = "YOUR_GDT_SPLASH_ID";
        AdHelper.toutiao_app_key = "YOUR_TOUTIAO_APP_KEY";
        AdHelper.toutiao_banner_id = "YOUR_TOUTIAO_BANNER_ID";
        AdHelper.toutiao_splash_id = "YOUR_TOUTIAO_SPLASH_ID";
        AdHelper.self_ad_url = "YOUR_SELF_AD_URL";
        // Must come after the assignments above, because init reads the key it is given and leaves
        // the ad manager off when that key is empty.
        TTAdManagerHolder.init(this, AdHelper.toutiao_app_key);
    }
}

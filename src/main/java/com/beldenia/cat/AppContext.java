package com.beldenia.cat;

import com.quavatra.base.BaseApplication;
import com.quavatra.base.util.CommonData;
import com.zhy.changeskin.SkinManager;

public class AppContext extends BaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        applicationContext = this;
        CommonData.screenWidth = getResources().getDisplayMetrics().widthPixels;
        SkinManager.getInstance().init(this);
    }
}

/*
 * Picks one of two ad SDKs, GDT or Toutiao (TTAd), for banner and splash ads, and reports splash
 * results to the caller through IAdCallback. The pick is a weighted random draw using channel
 * weights read through RhythmUtil. A splash that fails on the first SDK falls back once to the
 * other, and the flag argument tracks which attempt is running. The shared field enmuCallback and
 * an 8-second delayed check together make a splash that never reports end with a "noAd" callback.
 * The class is one shared instance, so ctx, layoutAd and callback hold whatever the latest show
 * call stored.
 */
package com.quavatra.addam;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.quavatra.base.BaseApplication;
import com.quavatra.base.error.ErrorServer;
import com.quavatra.base.listener.NoDoubleViewClickListener;
import com.quavatra.base.util.DisplayUtil;
import com.quavatra.base.util.RhythmUtil;
import com.quavatra.base.util.ToastTool;
import com.quavatra.lib_ad.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Random;

public class AdHelper {

    private static AdHelper instance;
    /**
     * Created on the first call without locking and returned on every later call, so fields set by
     * one show call are seen by the next.
     */
    public static AdHelper getInstance() {
        if (instance == null){
            instance = new AdHelper();
        }
        return instance;
    }
    /**
     * Context of the most recent ad container. showToutiaoBanner, showGDTSplash and the SDK
     * listeners read it, so showBanner or showSplash has to set it first.
     */
    Context ctx;
    /**
     * SDK keys and ad ids, assigned from outside this class. An empty banner id makes that banner
     * method return without loading, and an empty splash id makes that splash method report
     * straight to the caller.
     */
    public static String gdt_appkey;
    public static String gdt_banner_id;
    public static String gdt_splash_id;
    public static String toutiao_app_key;
    public static String toutiao_banner_id;
    public static String toutiao_splash_id;
    /**
     * Base URL that showSelfSplash puts in front of the image path taken from the stored
     * self_splash value.
     */
    public static String self_ad_url;

    /**
     * Hides the container, then picks one SDK with a chance proportional to its weight. If both
     * weights are zero, nothing is loaded and the container stays hidden.
     */
    public void showBanner(RelativeLayout adLayout, int height) {

        adLayout.setVisibility(View.GONE);
        ctx = adLayout.getContext();
        String gdtChannelValue = RhythmUtil.getValue("gdt_banner_channel");
        int gdt_channel = 0;
        if (!TextUtils.isEmpty(gdtChannelValue)){
            // Only the first character is parsed, so a stored "25" counts as weight 2. A missing
            // value leaves the weight at 0.
            gdt_channel = Integer.parseInt(gdtChannelValue.substring(0,1));
        }


        String touChannelValue = RhythmUtil.getValue("tou_banner_channel");
        int tou_channel = 0;
        if (!TextUtils.isEmpty(touChannelValue)){
            tou_channel = Integer.parseInt(touChannelValue.substring(0,1));
        }

        int total = gdt_channel + tou_channel;
        if (total != 0){
            Random random = new Random();
            // Draws from 1 to 10*total. For example, GDT weight 3 and Toutiao weight 1 give 1..40:
            // draws 1..30 pick GDT (75%) and 31..40 pick Toutiao.
            int i = random.nextInt(10 * total) + 1;
            if (i <= 10 * gdt_channel){
                showGDTBanner(adLayout,height);
            }else {
                showToutiaoBanner(adLayout,height);
            }
        }
    }


    private void showGDTBanner(RelativeLayout adLayout, int height) {


        if (adLayout != null){

            final String posId = gdt_banner_id;
            if (TextUtils.isEmpty(posId)) return;

            // The context is cast to Activity, so the container must sit in an Activity. The
            // listener makes the container visible only once an ad is received.
            UnifiedBannerView bv = new UnifiedBannerView((Activity) ctx, gdt_appkey, posId, new UnifiedBannerADListener() {

                @Override
                public void onNoAD(AdError adError) {
                    // When there is no ad, the error is only logged and the container stays
                    // hidden.
                    Log.e("devuser", adError.getErrorMsg());
                }

                @Override
                public void onADReceive() {
                    adLayout.setVisibility(View.VISIBLE);

                    MobclickAgent.onEvent(ctx,"gdt_banner_show");
                }

                @Override
                public void onADExposure() {
                }

                @Override
                public void onADClosed() {
                }

                @Override
                public void onADClicked() {
                }

                @Override
                public void onADLeftApplication() {
                }

                @Override
                public void onADOpenOverlay() {
                }

                @Override
                public void onADCloseOverlay() {
                }
            });
            bv.setRefresh(30);

            // The banner fills the width at the requested height, converted from dp to pixels by
            // DisplayUtil.dip2px, and is pinned to the container's bottom.
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(height));
            rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            adLayout.addView(bv, rlp);
            // Hidden again after the view is added, so only onADReceive reveals it.
            adLayout.setVisibility(View.GONE);

            bv.loadAD();

        }


    }


    /**
     * The Toutiao banner ad from the latest successful load. Each load replaces it.
     */
    private TTNativeExpressAd mTTAd;
    /**
     * Does nothing unless the TTAd SDK reports itself initialised through TTAdManagerHolder. It
     * also needs ctx to have been set, as showBanner does.
     */
    public void showToutiaoBanner(RelativeLayout adLayout,int height) {
        if (adLayout != null && TTAdManagerHolder.isInit()){
            TTAdNative mTTAdNative = TTAdManagerHolder.get().createAdNative(ctx);

            if (TextUtils.isEmpty(toutiao_banner_id)) return;
            DisplayMetrics dm = new DisplayMetrics();
            Activity activity = (Activity) adLayout.getContext();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The display's horizontal dots per inch is passed as the accepted express width, with
            // 500 used when it reads 0. The height is fixed at 50.
            float expressViewWidth = dm.xdpi;
            if (expressViewWidth == 0) {
                expressViewWidth = 500;
            }

            // Asks for up to three ads but uses only the first one returned. That ad is rendered,
            // and bindAdListener adds its view once rendering succeeds.
            mTTAdNative.loadBannerExpressAd(new AdSlot.Builder()
                    .setCodeId(toutiao_banner_id)
                    .setSupportDeepLink(true)
                    .setAdCount(3)
                    .setExpressViewAcceptedSize(expressViewWidth, 50)
                    .setImageAcceptedSize(640, 320)
                    .build(), new TTAdNative.NativeExpressAdListener() {

                @Override
                public void onError(int i, String s) {
                    // A load error removes any banner view already in the container.
                    adLayout.removeAllViews();

                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                    if (list == null || list.size() == 0) {
                        return;
                    }
                    mTTAd = list.get(0);
                    bindAdListener(mTTAd,adLayout);
                    mTTAd.render();
                }
            });
        }
    }


    /**
     * The rendered view replaces the container's contents, and the container is made visible, only
     * in onRenderSuccess. A render failure leaves the container as it was.
     */
    private void bindAdListener(TTNativeExpressAd ad, RelativeLayout adLayout) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                adLayout.removeAllViews();
                adLayout.setVisibility(View.VISIBLE);
                adLayout.addView(view);
            }
        });
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }

    }

    public void unLoadBanner(RelativeLayout adLayout){

    }


    /**
     * Splash container, kept so that the asynchronous SDK callbacks and showSelfSplash can add
     * views to it.
     */
    private ViewGroup layoutAd;
    /**
     * Resets the state to NONE and stores the callback and container. It then either answers
     * "noAd" at once (during the cooldown, or when both weights are zero) or starts one SDK under
     * an 8-second watchdog.
     */
    public void showSplash(ViewGroup layoutAd, IAdCallback callback) {
        enmuCallback = CallbackEnum.NONE;

        this.callback = callback;
        this.layoutAd = layoutAd;
        ctx = layoutAd.getContext();

        // 广告展示时间控制
        String lastAdTimeValue = RhythmUtil.getValue("last_ad_time");
        String delayTimeValue = RhythmUtil.getValue("delay_time");
        if (!TextUtils.isEmpty(lastAdTimeValue) && !TextUtils.isEmpty(delayTimeValue)){
            // last_ad_time is a millisecond timestamp, written in this class by the Toutiao
            // splash's onAdShow. delay_time is in minutes. For example, delay_time 30 suppresses
            // splashes for 1,800,000 ms after the last show.
            long last_ad_time = Long.parseLong(lastAdTimeValue);
            int delay_time = Integer.parseInt(delayTimeValue);
            if (System.currentTimeMillis() - last_ad_time <= delay_time * 60 * 1000) {
                if (callback != null){
                    callback.onCallback("noAd","noAd",-1024);
                }

                return;
            }
        }



        String touChannelValue = RhythmUtil.getValue("tou_channel");
        int tou_channel = 0;
        if (!TextUtils.isEmpty(touChannelValue)){
            // Uses the same first-character weight parsing as showBanner. Here the Toutiao weight
            // is the one compared against the draw.
            tou_channel = Integer.parseInt(touChannelValue.substring(0,1));
        }

        String gdtChannelValue = RhythmUtil.getValue("gdt_channel");
        int gdt_channel = 0;
        if (!TextUtils.isEmpty(gdtChannelValue)){
            gdt_channel = Integer.parseInt(gdtChannelValue.substring(0,1));
        }

        int total = tou_channel + gdt_channel;
        if (total != 0){
            Random random = new Random();
            // For example, Toutiao weight 2 and GDT weight 1 give 1..30. Draws 1..20 start Toutiao
            // and 21..30 start GDT, each with flag 0 so it can fall back once.
            int i = random.nextInt(10 * total) + 1;


            // Watchdog: if no handler has moved the state off NONE within 8000 ms, the state
            // becomes TIMEOUT, the caller gets "noAd" and an error is saved. Handlers that check
            // for TIMEOUT stay silent after that. The watchdog is posted only when an SDK is
            // started.
            BaseApplication.runOnUiThreadDelay(()->{
                if (enmuCallback == CallbackEnum.NONE) {
                    if (this.callback != null){
                        enmuCallback = CallbackEnum.TIMEOUT;
                        this.callback.onCallback("noAd","noAd",-1024);
                    }
                    ErrorServer.saveAdError("advertise", -1024, "advertise timeout");
                }
            },8000);

            if (i <= 10 * tou_channel) {
                // 优先显示头条
                showToutiaoSplash(0);

            }else {
                showGDTSplash(0);

            }

        }else {

            // Both weights are zero, so the caller is answered at once and no watchdog is posted.
            if (callback != null){
                callback.onCallback("noAd","noAd",-1024);
            }

        }
    }

    /**
     * Receiver of splash results, replaced on each showSplash call.
     */
    IAdCallback callback;
    /**
     * Splash progress shared by the watchdog and the SDK listeners. Any value other than NONE
     * stops the watchdog from reporting.
     */
    CallbackEnum enmuCallback = CallbackEnum.NONE;

    /**
     * flag == 0 首选广点通，失败后改用头条
     * flag == 1 作为备选，失败后直接回调
     */
    private void showGDTSplash(int flag) {
        // Initialises the GDT SDK with the stored app key on each call, before the splash is
        // requested.
        GDTADManager.getInstance().initWith(BaseApplication.applicationContext, gdt_appkey);

        String posId = gdt_splash_id;
        if (TextUtils.isEmpty(posId)){
            callback.onCallback("gdtSplash","no splash id",-1024);
            return;
        }

        // The skip label is looked up in the container's parent, so layoutAd must have a parent
        // View holding R.id.skip_view.
        View skipView = ((View) layoutAd.getParent()).findViewById(R.id.skip_view);

        // 是否展示跳过
        String data = RhythmUtil.getValue("skip_percent");
        Random random = new Random();
        // i runs from 0 to 99. The custom skip view is used when skip_percent is set, is not -1
        // and is below i. For example, skip_percent 30 selects it for i 31..99, which is 69 of 100
        // draws. A value that fails to parse is logged and ignored.
        int i = random.nextInt(100);
        ViewGroup container = null;
        if (!TextUtils.isEmpty(data)){
            try {
                int skip = Integer.parseInt(data);
                if (skip != -1 && skip < i){
                    container = layoutAd;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // With a container, the skip label is shown and its countdown text is updated on each
        // tick. Otherwise the constructor without a container is used and the label is left alone.
        // Both variants wait up to 7000 ms to fetch and then show in layoutAd.
        if (container != null){
            new SplashAD((Activity)ctx, container, posId, new SplashADListener() {
                @Override
                public void onADDismissed() {
                    if (callback != null){
                        callback.onCallback("gdtSplash","closed",-1024);
                    }
                }

                @Override
                public void onNoAD(AdError adError) {
                    // Setting ERROR stops the watchdog. With flag 0, Toutiao is tried as the
                    // backup; with flag 1, the failure goes to the caller.
                    enmuCallback = CallbackEnum.ERROR;

                    if (flag == 1){
                        if (callback != null){
                            callback.onCallback("gdtSplash","onNoAD code = "+adError.getErrorCode(),-1024);
                        }

                    }else {
                        showToutiaoSplash(1);
                    }
                }

                @Override
                public void onADPresent() {
                    enmuCallback = CallbackEnum.SHOW;
                    skipView.setVisibility(View.VISIBLE);
                    MobclickAgent.onEvent(ctx,"gdt_splash_show");
                }

                @Override
                public void onADClicked() {
                    enmuCallback = CallbackEnum.CLICK;
                    MobclickAgent.onEvent(ctx,"ad_cilck");

                    if (callback != null){
                        callback.onCallback("gdtSplash","click",-1024);
                    }
                }

                @Override
                public void onADTick(long l) {
                    enmuCallback = CallbackEnum.CLICK;
                    skipView.setVisibility(View.VISIBLE);
                    ((TextView)skipView).setText(String.format("点击跳过"+Math.round(l / 1000f)));
                }

                @Override
                public void onADExposure() {
                    MobclickAgent.onEvent(ctx,"gdt_splash_exposure");
                }

                @Override
                public void onADLoaded(long expireTimestamp) {

                }
            }, 7000).fetchAndShowIn(layoutAd);
        }else {
            new SplashAD((Activity) ctx, posId, new SplashADListener() {
                @Override
                public void onADDismissed() {
                    if (callback != null){
                        callback.onCallback("gdtSplash","closed",-1024);
                    }
                }

                @Override
                public void onNoAD(AdError adError) {
                    enmuCallback = CallbackEnum.ERROR;

                    if (flag == 1){
                        if (callback != null){
                            callback.onCallback("gdtSplash","onNoAD code = "+adError.getErrorCode(),-1024);
                        }

                    }else {
                        showToutiaoSplash(1);
                    }
                }

                @Override
                public void onADPresent() {
                    enmuCallback = CallbackEnum.SHOW;
                    MobclickAgent.onEvent(ctx,"gdt_splash_show");
                }

                @Override
                public void onADClicked() {
                    enmuCallback = CallbackEnum.CLICK;
                    MobclickAgent.onEvent(ctx,"ad_cilck");

                    if (callback != null){
                        callback.onCallback("gdtSplash","click",-1024);
                    }
                }

                @Override
                public void onADTick(long l) {

                }

                @Override
                public void onADExposure() {
                    MobclickAgent.onEvent(ctx,"gdt_splash_exposure");
                }

                @Override
                public void onADLoaded(long expireTimestamp) {

                }
            }, 7000).fetchAndShowIn(layoutAd);
        }

    }

    /**
     * The stages of a splash. NONE is the start state that each showSplash restores, and TIMEOUT
     * means the watchdog has already answered the caller.
     */
    enum CallbackEnum {
        TIMEOUT,
        SHOW,
        CLICK,
        ERROR,
        CLOSE,
        NONE,
    }

    /**
     * Loads a Toutiao splash with a 5000 ms load timeout; flag means the same as in showGDTSplash.
     * Without an id or an initialised SDK, it reports "no spalsh id" at once.
     */
    private void showToutiaoSplash(int flag) {
        if (!TextUtils.isEmpty(toutiao_splash_id) && TTAdManagerHolder.isInit()){
            TTAdNative mTTAdNative = TTAdManagerHolder.get().createAdNative(ctx);
            mTTAdNative.loadSplashAd(new AdSlot.Builder()
                    .setCodeId(toutiao_splash_id)//此处为广告位id
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1536)

                    .build(), new TTAdNative.SplashAdListener() {
                @Override
                public void onError(int i, String s) {
                    // If this was the backup attempt, the failure is reported unless the watchdog
                    // already answered, and the error is saved either way. A first attempt hands
                    // over to GDT with flag 1 instead.
                    if (flag == 1){
                        if (enmuCallback != CallbackEnum.TIMEOUT) {
                            if (callback != null){
                                enmuCallback = CallbackEnum.ERROR;
                                callback.onCallback("touSplash","onNoAD code = "+i,-1024);
                            }
                        }
                        ErrorServer.saveAdError("touSplash", i, s);

                    }else {
                        showGDTSplash(1);
                    }
                }

                /**
                 * 开屏广告加载超时回调
                 */
                @Override
                public void onTimeout() {
                    // A load timeout is reported to the caller without falling back to GDT.
                    if (enmuCallback != CallbackEnum.TIMEOUT) {
                        if (callback != null){
                            enmuCallback = CallbackEnum.ERROR;
                            callback.onCallback("touSplash","onNoAD",-1024);
                        }
                    }
                    ErrorServer.saveAdError("touSplash", -1024, "timeout");
                }

                @Override
                public void onSplashAdLoad(TTSplashAd ad) {
                    if (ad == null){
                        return;
                    }
                    View view = ad.getSplashView();

                    //清除之前已有的view，防止重复添加
                    layoutAd.removeAllViews();
                    layoutAd.addView(view);

                    ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {

                        @Override
                        public void onAdClicked(View view, int type) {
                            MobclickAgent.onEvent(ctx,"tou_ad_cilck");

                            if (enmuCallback != CallbackEnum.TIMEOUT) {
                                if (callback != null){
                                    enmuCallback = CallbackEnum.CLICK;
                                    callback.onCallback("touSplash","click",-1024);
                                }
                            }
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            MobclickAgent.onEvent(ctx,"tou_splash_show");
                            // 保存广告展示时间
                            RhythmUtil.saveValue("last_ad_time", ""+System.currentTimeMillis());

                            // SHOW keeps the watchdog quiet while the ad is on screen.
                            enmuCallback = CallbackEnum.SHOW;
                        }

                        @Override
                        public void onAdSkip() {
                            if (enmuCallback != CallbackEnum.TIMEOUT) {
                                if (callback != null){
                                    enmuCallback = CallbackEnum.CLOSE;
                                    callback.onCallback("touSplash","closed",-1024);
                                }
                            }
                        }

                        @Override
                        public void onAdTimeOver() {
                            // When the countdown runs out, it is reported the same way as a skip,
                            // as "closed".
                            onAdSkip();
                        }
                    });
                }
            }, 5000);
        }else {
            callback.onCallback("touSplash","no spalsh id",-1024);
        }
    }

    /**
     * Shows a house splash from the stored self_splash value, which holds an image path and a
     * package name separated by "|". With no stored value it reports "noAd".
     */
    private void showSelfSplash() {

        String data = RhythmUtil.getValue("self_splash");

        if (TextUtils.isEmpty(data)){
            if (callback != null){
                enmuCallback = CallbackEnum.NONE;
                callback.onCallback("noAd","noAd",-1024);
            }
        }else {


            // Inflation and all view changes are posted to the UI thread.
            BaseApplication.runOnUiThread(()->{

                LayoutInflater inflater = LayoutInflater.from(ctx);
                View view = inflater.inflate(R.layout.view_self_splash, null);
                ImageView img = view.findViewById(R.id.img);
                TextView text = view.findViewById(R.id.text);

                // Counts down 6 seconds in 1-second ticks and shows the seconds left. At the end
                // the caller gets the same "click" callback as a tap, unless the watchdog already
                // answered.
                CountDownTimer timer = new CountDownTimer(6000,1000) {
                    @Override
                    public void onTick(long l) {
                        text.setText(l/1000+"S后跳过");
                    }

                    @Override
                    public void onFinish() {
                        text.setText("0S后跳过");

                        if (enmuCallback != CallbackEnum.TIMEOUT) {
                            if (callback != null){
                                enmuCallback = CallbackEnum.CLICK;
                                callback.onCallback("selfSplash","click",-1024);
                            }
                        }

                    }
                };


                layoutAd.addView(view);
                // SHOW is set before the timer starts so that the watchdog stays quiet.
                enmuCallback = CallbackEnum.SHOW;
                timer.start();

                // Part 0 of the stored value is appended to self_ad_url to load the image.
                ImageLoader.getInstance().displayImage(self_ad_url+ data.split("\\|")[0], img);
                text.setOnClickListener(new NoDoubleViewClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        if (enmuCallback != CallbackEnum.TIMEOUT) {
                            if (callback != null){
                                enmuCallback = CallbackEnum.CLICK;
                                callback.onCallback("selfSplash","click",-1024);
                            }
                        }
                    }
                });

                img.setOnClickListener(new NoDoubleViewClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        // An image tap reports "click" and opens the app store entry for part 1 of
                        // the stored value. If starting that activity throws, a toast is shown
                        // instead.
                        if (enmuCallback != CallbackEnum.TIMEOUT) {
                            if (callback != null){
                                enmuCallback = CallbackEnum.CLICK;
                                callback.onCallback("selfSplash","click",-1024);
                            }

                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse("market://details?id="+ data.split("\\|")[1]));
                                ctx.startActivity(intent);
                            }catch (Exception e){
                                ToastTool.showToast("您的手机上没有安装Android应用市场");
                                e.printStackTrace();
                            }
                        }
                    }
                });
            });



        }
    }

    /**
     * Receives splash results. key names the source ("noAd", "gdtSplash", "touSplash",
     * "selfSplash"), value is a reason such as "closed" or "click", and code is -1024 in every
     * call made in this class.
     */
    public interface IAdCallback {
        void onCallback(String key, Object value, int code);
    }
}

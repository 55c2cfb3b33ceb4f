/*
 * Stand-in for the Toutiao ad SDK (an ad network that cannot be had here): the SDK's manager. It answers
 * no ad unless a test's own call to serveAds asks for a placeholder ad: a plain view of one
 * colour, labelled AD. Answers are posted to the main thread.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class TTAdManager {
    static boolean serve;
    static final Handler handler = new Handler(Looper.getMainLooper());

    public TTAdManager(Context context, String appId) {
    }

    /** For tests: whether ads are served from now on. */
    public static void serveAds(boolean serve) {
        TTAdManager.serve = serve;
    }

    static View placeholder(Context context) {
        TextView view = new TextView(context);
        view.setText("AD");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xFF3F51B5);
        return view;
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative() {
            @Override
            public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
                handler.post(() -> {
                    if (serve) listener.onNativeExpressAdLoad(java.util.Collections.singletonList(new TTNativeExpressAd(placeholder(context))));
                    else listener.onError(20001, "no ad");
                });
            }

            @Override
            public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeout) {
                handler.post(() -> {
                    if (serve) listener.onSplashAdLoad(new TTSplashAd(placeholder(context)));
                    else listener.onError(20001, "no ad");
                });
            }

            @Override
            public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
                handler.post(() -> {
                    if (serve) listener.onRewardVideoAdLoad(new TTRewardVideoAd());
                    else listener.onError(20001, "no ad");
                });
            }
        };
    }
}

/*
 * Stand-in for the Toutiao ad SDK (an ad network that cannot be had here): a splash, shown as soon as it has a listener and
 * over after five seconds.
 */
package com.bytedance.sdk.openadsdk;

import android.view.View;

public class TTSplashAd {
    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    private final View view;

    TTSplashAd(View view) {
        this.view = view;
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        TTAdManager.handler.post(() -> listener.onAdShow(view, TTAdConstant.INTERACTION_TYPE_BROWSER));
        TTAdManager.handler.postDelayed(listener::onAdTimeOver, 5000);
    }
}

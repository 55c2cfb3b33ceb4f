/*
 * Stand-in for the GDT ad SDK (an ad network that cannot be had here): the banner view, which shows the ad it loads.
 */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void setRefresh(int seconds) {
    }

    public void loadAD() {
        GDTADManager.handler.post(() -> {
            if (!GDTADManager.serves()) {
                listener.onNoAD(new AdError(5004, "no ad"));
                return;
            }
            addView(GDTADManager.placeholder(getContext()));
            listener.onADReceive();
            listener.onADExposure();
        });
    }
}

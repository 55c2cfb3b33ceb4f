/*
 * Stand-in for the GDT ad SDK (an ad network that cannot be had here): a splash, shown for five seconds in the container
 * given to fetchAndShowIn.
 */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

public class SplashAD {
    private final Activity activity;
    private final SplashADListener listener;

    public SplashAD(Activity activity, View skipContainer, String posId, SplashADListener listener, int fetchDelay) {
        this(activity, posId, listener, fetchDelay);
    }

    public SplashAD(Activity activity, String posId, SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.listener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        GDTADManager.handler.post(() -> {
            if (!GDTADManager.serves()) {
                listener.onNoAD(new AdError(5004, "no ad"));
                return;
            }
            container.addView(GDTADManager.placeholder(activity));
            listener.onADLoaded(System.currentTimeMillis() + 60000);
            listener.onADPresent();
            listener.onADExposure();
            GDTADManager.handler.postDelayed(listener::onADDismissed, 5000);
        });
    }
}

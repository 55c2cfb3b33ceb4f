/*
 * Clicks are timed on the uptime clock, and a dropped click does not move lastClickTime, so the
 * one-second window counts from the last forwarded click.
 */
package com.quavatra.base.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * Ignores a click that follows the last one within a second.
 */
public abstract class NoDoubleViewClickListener implements View.OnClickListener {
    private static final long MIN_DELAY = 1000;
    /**
     * Starting at -1000 lets the first click pass even when uptime is under a second: 500 -
     * (-1000) = 1500.
     */
    private long lastClickTime = -MIN_DELAY;

    @Override
    public void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        if (now - lastClickTime >= MIN_DELAY) {
            lastClickTime = now;
            onNoDoubleClick(v);
        }
    }

    public abstract void onNoDoubleClick(View v);
}

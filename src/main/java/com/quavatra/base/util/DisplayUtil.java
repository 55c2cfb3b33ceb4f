/*
 * Converts dp to pixels with the system display density, rounding half up before the cast
 * truncates.
 */
package com.quavatra.base.util;

import android.content.res.Resources;

public class DisplayUtil {
    public static int dip2px(float dip) {
        return (int) (dip * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}

/*
 * Stand-in for the GDT ad SDK (an ad network that cannot be had here): the SDK's manager. The SDK answers
 * no ad unless a test's own call to serveAds asks for a placeholder ad: a plain view of one
 * colour, labelled AD. Answers are posted to the main thread.
 */
package com.qq.e.comm.managers;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class GDTADManager {
    private static final GDTADManager instance = new GDTADManager();
    public static final Handler handler = new Handler(Looper.getMainLooper());
    private static boolean serve;

    public static GDTADManager getInstance() {
        return instance;
    }

    public boolean initWith(Context context, String appId) {
        return true;
    }

    /** For tests: whether ads are served from now on. */
    public static void serveAds(boolean serve) {
        GDTADManager.serve = serve;
    }

    public static boolean serves() {
        return serve;
    }

    public static View placeholder(Context context) {
        TextView view = new TextView(context);
        view.setText("AD");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xFF009688);
        return view;
    }
}

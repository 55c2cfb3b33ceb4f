/*
 * Serves as a base activity for the app: after the layout is set, it looks for optional back views
 * and makes a tap on either one finish the activity. A static helper switches the window to a
 * transparent status bar with content drawn beneath it, using dark or light icons as the caller
 * chooses.
 */
package com.beldenia.cat.base;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavatra.base.swipeactivity.BaseSwipeBackActivity;
import com.beldenia.cat.R;

public class BaseActivity extends BaseSwipeBackActivity {
    private ImageView imgBack;
    private TextView tvBack;
    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        setColor(this, view);
        // The lookups must follow super.setContentView, because the views only exist once the
        // layout is attached; until then findViewById returns null.
        imgBack = findViewById(R.id.imgBack);
        tvBack = findViewById(R.id.tvBack);
        // The null checks let layouts without a back image or back text use this class without
        // crashing.
        if (imgBack!=null){
            imgBack.setOnClickListener((v)->{
                BaseActivity.this.finish();
            });
        }
        if (tvBack!=null){
            tvBack.setOnClickListener((v)->{
                BaseActivity.this.finish();
            });
        }

    }

    /**
     * 适应5.0以上版本, 根据 dark 决定状态栏图标是否使用深色
     *
     * @param activity Activity
     * @param dark     是否使用深色状态栏图标
     */
    protected static void setStatusBar(Activity activity, boolean dark) {
        // setStatusBarColor and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS need API 21, so on older devices
        // this method changes nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // When dark is true, SYSTEM_UI_FLAG_LIGHT_STATUS_BAR asks for dark icons, which stay
            // readable over light content; the platform honours it from API 23.
            if (dark) {
                Window window = activity.getWindow();
                // Translucent status takes precedence over a status bar colour, so it is cleared
                // before the colour is set.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                        | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                // LAYOUT_FULLSCREEN with LAYOUT_STABLE lets the layout extend under the status
                // bar, so the transparent bar shows the content beneath.
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                // 需要设置这个才能设置状态栏颜色
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

                window.setStatusBarColor(Color.TRANSPARENT);// 透明色
            } else {
                Window window = activity.getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                        | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                // The same flags as the dark branch, minus the light-status-bar flag, so the icons
                // keep their default light colour.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                // 需要设置这个才能设置状态栏颜色
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

                window.setStatusBarColor(Color.TRANSPARENT);// 透明色
            }
        }
    }

    public static void setColor(Activity mActivity, View mTopView) {
    }
}

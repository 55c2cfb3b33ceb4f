/*
 * enable() registers a global layout listener on the window's decor view. On each layout pass,
 * that listener compares the visible window frame with the root view's height and sets the content
 * view's bottom padding to the difference.
 */
package com.quavatra.base.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Keeps a view above the soft keyboard: while the keyboard covers the window's bottom, that
 * much padding is put under the view.
 */
public class KeyboardPatch {
    private final View decorView;
    private final View contentView;
    private final ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect visible = new Rect();
            decorView.getWindowVisibleDisplayFrame(visible);
            // Example: a root view 1920 tall with the visible frame ending at 1200 gives padding
            // 720. Once the keyboard hides, the bottom is 1920 again and the padding is 0; max
            // keeps the padding from going negative.
            int covered = Math.max(0, decorView.getRootView().getHeight() - visible.bottom);
            if (contentView.getPaddingBottom() != covered) {
                contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop(), contentView.getPaddingRight(), covered);
            }
        }
    };

    public KeyboardPatch(Activity activity, View contentView) {
        this.decorView = activity.getWindow().getDecorView();
        this.contentView = contentView;
    }

    public void enable() {
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }
}

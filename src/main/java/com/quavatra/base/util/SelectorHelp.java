package com.quavatra.base.util;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;

public class SelectorHelp {
    /**
     * A background of the normal colour that shows the pressed colour while pressed.
     */
    public static StateListDrawable newSeletor(int normal, int pressed) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pressed));
        drawable.addState(new int[]{}, new ColorDrawable(normal));
        return drawable;
    }
}

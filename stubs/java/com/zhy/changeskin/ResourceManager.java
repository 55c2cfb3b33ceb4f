/*
 * Stand-in for the skin library's ResourceManager: drawables and colours of the app's own
 * resources, by name.
 */
package com.zhy.changeskin;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ResourceManager {
    private final Context context;

    ResourceManager(Context context) {
        this.context = context;
    }

    private int id(String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * Null when the app has no drawable of that name.
     */
    public Drawable getDrawableByName(String name) {
        int id = id(name, "drawable");
        return id == 0 ? null : context.getResources().getDrawable(id);
    }

    public int getColor(String name) {
        return context.getResources().getColor(id(name, "color"));
    }
}

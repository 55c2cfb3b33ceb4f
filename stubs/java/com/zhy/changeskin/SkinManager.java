/*
 * Stand-in for the skin library's SkinManager: no skin packs, only the app's own resources,
 * found by name through ResourceManager.
 */
package com.zhy.changeskin;

import android.content.Context;

public class SkinManager {
    private static final SkinManager instance = new SkinManager();
    private ResourceManager resourceManager;

    public static SkinManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        resourceManager = new ResourceManager(context.getApplicationContext());
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }
}

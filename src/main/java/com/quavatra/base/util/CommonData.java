package com.quavatra.base.util;

import android.os.Environment;

public class CommonData {
    public static final String PACKAGENAME = "com.beldenia.cat";
    /**
     * The app's folder on external storage, ending in "/".
     */
    public static final String ALBUM_PATH = Environment.getExternalStorageDirectory().getPath() + "/" + PACKAGENAME + "/";
    /**
     * Set at start from the display, in pixels.
     */
    public static int screenWidth;
}

package com.beldenia.astro.tool;

import android.graphics.Bitmap;

public class PicCutHelper {
    /** The centre square of the picture; null for no picture. */
    public static Bitmap picCut(Bitmap bitmap) {
        if (bitmap == null) return null;
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
    }
}

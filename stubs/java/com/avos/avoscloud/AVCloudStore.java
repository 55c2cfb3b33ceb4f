/*
 * Stand-in for the cloud store behind the SDK: the objects of every class, kept in memory in
 * this process. Callbacks run on the main thread, as the SDK's do.
 */
package com.avos.avoscloud;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AVCloudStore {
    private static final Map<String, List<AVObject>> classes = new HashMap<>();
    private static long lastTime;
    private static int lastId;

    static synchronized List<AVObject> objects(String className) {
        List<AVObject> objects = classes.get(className);
        if (objects == null) classes.put(className, objects = new ArrayList<>());
        return objects;
    }

    /** A time after every earlier one, so that "newest first" keeps the order of saving. */
    static synchronized long nextTime() {
        return lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
    }

    static synchronized String nextId() {
        return String.format("%024x", ++lastId);
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Empties the store. */
    public static synchronized void clear() {
        classes.clear();
        AVUser.currentUser = null;
    }
}

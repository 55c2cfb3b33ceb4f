/*
 * Stand-in for the cloud SDK's query, run over the in-memory store (AVCloudStore).
 */
package com.avos.avoscloud;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

public class AVQuery<T extends AVObject> {
    private final String className;
    private final List<Predicate<AVObject>> conditions = new ArrayList<>();
    private Comparator<AVObject> order;
    private int limit = 100;
    private int skip;

    public AVQuery(String className) {
        this.className = className;
    }

    /** Numbers by value, dates by time, other values as they compare themselves. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Date) a = ((Date) a).getTime();
        if (b instanceof Date) b = ((Date) b).getTime();
        if (a instanceof Number && b instanceof Number) return compare(a, b);
        return ((Comparable) a).compareTo(b);
    }

    private static boolean same(Object a, Object b) {
        return a instanceof Number && b instanceof Number ? compare(a, b) == 0 : Objects.equals(a, b);
    }

    public AVQuery<T> whereEqualTo(String key, Object value) {
        conditions.add(o -> same(o.get(key), value));
        return this;
    }

    public AVQuery<T> whereLessThan(String key, Object value) {
        conditions.add(o -> o.get(key) != null && compare(o.get(key), value) < 0);
        return this;
    }

    public AVQuery<T> whereGreaterThan(String key, Object value) {
        conditions.add(o -> o.get(key) != null && compare(o.get(key), value) > 0);
        return this;
    }

    public AVQuery<T> whereContains(String key, String substring) {
        conditions.add(o -> o.get(key) != null && o.getString(key).contains(substring));
        return this;
    }

    public AVQuery<T> orderByDescending(String key) {
        order = (a, b) -> compare(b.get(key), a.get(key));
        return this;
    }

    public AVQuery<T> orderByAscending(String key) {
        order = (a, b) -> compare(a.get(key), b.get(key));
        return this;
    }

    public AVQuery<T> limit(int limit) {
        this.limit = limit;
        return this;
    }

    public AVQuery<T> skip(int skip) {
        this.skip = skip;
        return this;
    }

    private List<AVObject> matches() {
        List<AVObject> matches = new ArrayList<>();
        synchronized (AVCloudStore.class) {
            for (AVObject object : AVCloudStore.objects(className)) {
                if (conditions.stream().allMatch(c -> c.test(object))) matches.add(object);
            }
        }
        if (order != null) matches.sort(order);
        return matches;
    }

    /**
     * The SDK's find queries the server and can throw AVException; this one reads the in-memory
     * store and never throws.
     */
    @SuppressWarnings("unchecked")
    public List<T> find() {
        List<AVObject> matches = matches();
        return (List<T>) new ArrayList<>(matches.subList(Math.min(skip, matches.size()), Math.min(skip + limit, matches.size())));
    }

    /**
     * The SDK runs the query off the calling thread. This stub runs it at once in the calling
     * thread, and posts only the callback.
     */
    public void findInBackground(FindCallback<T> callback) {
        List<T> found = find();
        AVCloudStore.post(() -> callback.done(found, null));
    }

    public void countInBackground(CountCallback callback) {
        int count = matches().size();
        AVCloudStore.post(() -> callback.done(count, null));
    }

    @SuppressWarnings("unchecked")
    public void getInBackground(String objectId, GetCallback<T> callback) {
        T found = null;
        for (AVObject object : matches()) {
            if (object.getObjectId().equals(objectId)) found = (T) object;
        }
        T object = found;
        AVCloudStore.post(() -> callback.done(object, object == null ? new AVException(AVException.OBJECT_NOT_FOUND, "Object is not found.") : null));
    }
}

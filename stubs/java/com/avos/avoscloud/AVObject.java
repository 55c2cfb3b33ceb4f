/*
 * Stand-in for the cloud SDK's object: named fields of one object of a class, saved to the
 * in-memory store (AVCloudStore).
 */
package com.avos.avoscloud;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AVObject {
    private final String className;
    final Map<String, Object> fields = new HashMap<>();
    private String objectId;
    private Date createdAt;
    private Date updatedAt;

    public AVObject(String className) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }

    public String getObjectId() {
        return objectId;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void put(String key, Object value) {
        fields.put(key, value);
    }

    public Object get(String key) {
        switch (key) {
            case "objectId":
                return objectId;
            case "createdAt":
                return createdAt;
            case "updatedAt":
                return updatedAt;
        }
        return fields.get(key);
    }

    public String getString(String key) {
        Object value = get(key);
        return value == null ? null : value.toString();
    }

    public int getInt(String key) {
        Object value = get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public long getLong(String key) {
        Object value = get(key);
        return value instanceof Number ? ((Number) value).longValue() : 0;
    }

    public boolean getBoolean(String key) {
        return Boolean.TRUE.equals(get(key));
    }

    @SuppressWarnings("unchecked")
    public <T extends AVObject> T getAVObject(String key) {
        return (T) get(key);
    }

    /** Saves at once, in this thread: a new object gets its id and creation time. */
    public void save() {
        synchronized (AVCloudStore.class) {
            updatedAt = new Date(AVCloudStore.nextTime());
            if (objectId == null) {
                objectId = AVCloudStore.nextId();
                createdAt = updatedAt;
                AVCloudStore.objects(className).add(this);
            }
        }
    }

    public void saveInBackground(SaveCallback callback) {
        save();
        if (callback != null) AVCloudStore.post(() -> callback.done(null));
    }

    @Override
    public boolean equals(Object o) {
        return o == this || o instanceof AVObject && objectId != null && objectId.equals(((AVObject) o).objectId);
    }

    @Override
    public int hashCode() {
        return objectId == null ? 0 : objectId.hashCode();
    }
}

/*
 * Stand-in for the cloud SDK's object: named fields of one object of a class, saved to the
 * in-memory store (AVCloudStore). A parcel carries the class and id, and gives back the stored
 * object.
 */
package com.avos.avoscloud;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AVObject implements Parcelable {
    private final String className;
    private final Map<String, Object> fields = new HashMap<>();
    private String objectId;
    private Date createdAt;

    public AVObject(String className) {
        this.className = className;
    }

    public String getObjectId() {
        return objectId;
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
        // The SDK's save sends the object to the server and can throw AVException; here nothing
        // can fail.
        synchronized (AVCloudStore.class) {
            if (objectId == null) {
                objectId = AVCloudStore.nextId();
                createdAt = new Date(AVCloudStore.nextTime());
                AVCloudStore.objects(className).add(this);
            }
        }
    }

    /**
     * The SDK saves on a background thread. This stub saves in the calling thread before
     * returning, and posts only the callback to the main thread.
     */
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(className);
        dest.writeString(objectId);
    }

    public static final Creator<AVObject> CREATOR = new Creator<AVObject>() {
        @Override
        public AVObject createFromParcel(Parcel source) {
            String className = source.readString();
            String objectId = source.readString();
            for (AVObject object : AVCloudStore.objects(className)) {
                if (object.objectId.equals(objectId)) return object;
            }
            AVObject object = "_User".equals(className) ? new AVUser() : new AVObject(className);
            object.objectId = objectId;
            return object;
        }

        @Override
        public AVObject[] newArray(int size) {
            return new AVObject[size];
        }
    };
}

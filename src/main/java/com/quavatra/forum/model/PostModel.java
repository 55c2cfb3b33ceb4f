/*
 * Holds one post for the list, detail and cache code, passed as a Parcelable between screens and
 * into ForumCache files. The parcel constructor reads the fields in the same order that
 * writeToParcel writes them, and the cache files are written in that same order. Changing the
 * order on either side makes cache files and intents written the old way read wrong.
 */
package com.quavatra.forum.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.avos.avoscloud.AVUser;

/**
 * A post of a forum. lastReplyTime is when it was written or last replied to, in milliseconds.
 */
public class PostModel implements Parcelable {
    public String objectId;
    public String title;
    public String content;
    public AVUser user;
    public boolean anonymous;
    public long lastReplyTime;
    /** The objectId of its forum. */
    public String forum;

    public PostModel() {
    }

    protected PostModel(Parcel in) {
        objectId = in.readString();
        title = in.readString();
        content = in.readString();
        // The user is a nested Parcelable, read with AVUser's class loader so that its class can
        // be found.
        user = in.readParcelable(AVUser.class.getClassLoader());
        anonymous = in.readByte() != 0;
        lastReplyTime = in.readLong();
        forum = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(objectId);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeParcelable(user, flags);
        dest.writeByte((byte) (anonymous ? 1 : 0));
        dest.writeLong(lastReplyTime);
        dest.writeString(forum);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PostModel> CREATOR = new Creator<PostModel>() {
        @Override
        public PostModel createFromParcel(Parcel in) {
            return new PostModel(in);
        }

        @Override
        public PostModel[] newArray(int size) {
            return new PostModel[size];
        }
    };
}

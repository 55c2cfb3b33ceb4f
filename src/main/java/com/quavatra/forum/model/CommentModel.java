/*
 * Holds one comment as read from or sent to the server, and passes it between screens as a
 * Parcelable. The parcel constructor must read the fields in exactly the order writeToParcel
 * writes them. A new field must go at the same place in both, or every field after it is read
 * wrong.
 */
package com.quavatra.forum.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.avos.avoscloud.AVUser;

/**
 * A reply to the object named by replyModel and replyId. delete is 0 for a shown comment; 2 holds
 * it back for review.
 */
public class CommentModel implements Parcelable {
    public String objectId;
    public boolean anonymous;
    public String content;
    public AVUser user;
    public AVUser receiver;
    public long lastUpdateTime;
    public String replyModel;
    public String replyId;
    /**
     * The post the comment belongs to; ForumServer sets it from the comment's post pointer, and it
     * is null when the server object has none.
     */
    public PostModel postModel;
    public int delete;

    public CommentModel() {
    }

    protected CommentModel(Parcel in) {
        objectId = in.readString();
        // A boolean travels as one byte: 1 for true, 0 for false.
        anonymous = in.readByte() != 0;
        content = in.readString();
        user = in.readParcelable(AVUser.class.getClassLoader());
        receiver = in.readParcelable(AVUser.class.getClassLoader());
        lastUpdateTime = in.readLong();
        replyModel = in.readString();
        replyId = in.readString();
        postModel = in.readParcelable(PostModel.class.getClassLoader());
        delete = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(objectId);
        dest.writeByte((byte) (anonymous ? 1 : 0));
        dest.writeString(content);
        dest.writeParcelable(user, flags);
        dest.writeParcelable(receiver, flags);
        dest.writeLong(lastUpdateTime);
        dest.writeString(replyModel);
        dest.writeString(replyId);
        dest.writeParcelable(postModel, flags);
        dest.writeInt(delete);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CommentModel> CREATOR = new Creator<CommentModel>() {
        @Override
        public CommentModel createFromParcel(Parcel in) {
            return new CommentModel(in);
        }

        @Override
        public CommentModel[] newArray(int size) {
            return new CommentModel[size];
        }
    };
}

/*
 * Reads and writes the forum in the cloud store. Read queries start from postQuery or
 * commentQuery, which leave out objects whose delete is not 0. find runs a query in the background
 * and turns each AVObject into a model through a converter, handing the list to an
 * IForumDataListener. Writes copy model fields into new AVObjects and report through a
 * SaveCallback. Post pages use lastReplyTime as a cursor, and sendComment moves that time forward
 * so a commented post moves up its forum's list.
 */
package com.quavatra.forum.network;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.CountCallback;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.SaveCallback;
import com.quavatra.forum.model.CommentModel;
import com.quavatra.forum.model.PostModel;
import com.quavatra.forum.model.ForumModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The forum in the cloud: posts in the class "Post", comments in "Comment". A deleted post keeps
 * its object with delete 1; a comment shows while its delete is 0.
 */
public class ForumServer {
    public static final String POST = "Post";
    public static final String COMMENT = "Comment";

    /**
     * Receives the converted list, or null together with the error when the query fails.
     */
    public interface IForumDataListener<T> {
        void onData(List<T> data, AVException e);
    }

    /**
     * Copies each post field from the server object under the same keys that sendPost writes.
     */
    static PostModel toPost(AVObject object) {
        PostModel post = new PostModel();
        post.objectId = object.getObjectId();
        post.title = object.getString("title");
        post.content = object.getString("content");
        post.user = object.getAVObject("user");
        post.anonymous = object.getBoolean("anonymous");
        post.lastReplyTime = object.getLong("lastReplyTime");
        post.forum = object.getString("forum");
        return post;
    }

    private static CommentModel toComment(AVObject object) {
        CommentModel comment = new CommentModel();
        comment.objectId = object.getObjectId();
        comment.anonymous = object.getBoolean("anonymous");
        comment.content = object.getString("content");
        comment.user = object.getAVObject("user");
        comment.receiver = object.getAVObject("receiver");
        comment.lastUpdateTime = object.getLong("lastUpdateTime");
        comment.replyModel = object.getString("replyModel");
        comment.replyId = object.getString("replyId");
        comment.delete = object.getInt("delete");
        AVObject post = object.getAVObject("post");
        // A comment with no post pointer gets a null postModel instead of a failed conversion.
        comment.postModel = post == null ? null : toPost(post);
        return comment;
    }

    /**
     * Lists built on this query leave out posts marked deleted; it is package-private so
     * ForumServerExt in the same package can use it.
     */
    static AVQuery<AVObject> postQuery() {
        return new AVQuery<AVObject>(POST).whereEqualTo("delete", 0);
    }

    private static AVQuery<AVObject> commentQuery() {
        return new AVQuery<AVObject>(COMMENT).whereEqualTo("delete", 0);
    }

    private interface Converter<T> {
        T convert(AVObject object);
    }

    /** Finds the query's objects as models; the list is null on error. */
    private static <T> void find(AVQuery<AVObject> query, Converter<T> converter, IForumDataListener<T> listener) {
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                // models stays null only when the SDK gives no list, so a listener can tell a
                // failed query from an empty one, which yields an empty list.
                List<T> models = null;
                if (list != null) {
                    models = new ArrayList<>();
                    for (AVObject object : list) models.add(converter.convert(object));
                }
                listener.onData(models, e);
            }
        });
    }

    static void findPosts(AVQuery<AVObject> query, IForumDataListener<PostModel> listener) {
        find(query, ForumServer::toPost, listener);
    }

    /**
     * Looks up one object by id on the calling thread, since AVQuery.find is the blocking form;
     * returns null when nothing matches.
     */
    private static AVObject find(String className, String objectId) {
        List<AVObject> found = new AVQuery<>(className).whereEqualTo("objectId", objectId).find();
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * One page of the forum's posts, the latest replied first, whose lastReplyTime is before the
     * given one; 0 starts from the newest.
     */
    public static void getPostListByPage(int pageSize, long lastReplyTime, ForumModel forum, IForumDataListener<PostModel> listener) {
        // With pageSize 20, the first call passes 0 and gets the forum's 20 newest posts; the next
        // call passes the last post's lastReplyTime and gets the next 20, strictly older.
        AVQuery<AVObject> query = postQuery().whereEqualTo("forum", forum.objectId);
        if (lastReplyTime > 0) query.whereLessThan("lastReplyTime", lastReplyTime);
        findPosts(query.orderByDescending("lastReplyTime").limit(pageSize), listener);
    }

    /** Posts whose title holds the words, the latest replied first. */
    public static void searchPost(String words, IForumDataListener<PostModel> listener) {
        // whereContains matches the whole words string as one piece of the title, so "a b" does
        // not match a title that holds "a" and "b" apart.
        findPosts(postQuery().whereContains("title", words).orderByDescending("lastReplyTime"), listener);
    }

    public static void sendPost(PostModel post, SaveCallback callback) {
        AVObject object = new AVObject(POST);
        object.put("title", post.title);
        object.put("content", post.content);
        object.put("user", post.user);
        object.put("anonymous", post.anonymous);
        // This value orders the post in pages and searches, and later comments overwrite it.
        object.put("lastReplyTime", post.lastReplyTime);
        object.put("forum", post.forum);
        // New posts start shown, so postQuery finds them.
        object.put("delete", 0);
        object.saveInBackground(callback);
    }

    public static void deletePost(PostModel post, SaveCallback callback) {
        // The object is fetched on the calling thread; deleting only sets delete to 1, which hides
        // the post from postQuery.
        AVObject object = find(POST, post.objectId);
        object.put("delete", 1);
        object.saveInBackground(callback);
    }

    /** The shown comments of a post, oldest first. */
    public static void getCommentList(PostModel post, IForumDataListener<CommentModel> listener) {
        // Comments are linked to the post by replyId holding its objectId; ascending time gives
        // reading order.
        find(commentQuery().whereEqualTo("replyId", post.objectId)
                .orderByAscending("lastUpdateTime"), ForumServer::toComment, listener);
    }

    /** The shown comments to that user, newest first. */
    public static void getCommentToMe(AVUser user, IForumDataListener<CommentModel> listener) {
        find(commentQuery().whereEqualTo("receiver", user)
                .orderByDescending("lastUpdateTime"), ForumServer::toComment, listener);
    }

    /** Counts the shown comments to the user after since; with no user, 0. */
    public static void getUnReadComment(long since, AVUser user, CountCallback callback) {
        // With no user the callback runs at once, on the calling thread, with 0 and no error.
        if (user == null) {
            callback.done(0, null);
            return;
        }
        // Only comments strictly newer than since are counted, so one stamped exactly at since is
        // left out.
        commentQuery().whereEqualTo("receiver", user)
                .whereGreaterThan("lastUpdateTime", since).countInBackground(callback);
    }

    /**
     * Saves the comment, and moves its post's lastReplyTime to the comment's time.
     */
    public static void sendComment(CommentModel comment, SaveCallback callback) {
        AVObject object = new AVObject(COMMENT);
        object.put("anonymous", comment.anonymous);
        object.put("content", comment.content);
        object.put("user", comment.user);
        object.put("receiver", comment.receiver);
        object.put("lastUpdateTime", comment.lastUpdateTime);
        object.put("replyModel", comment.replyModel);
        object.put("replyId", comment.replyId);
        object.put("delete", comment.delete);
        // The post is looked up on the calling thread and stored as the comment's post pointer.
        AVObject post = find(POST, comment.postModel.objectId);
        object.put("post", post);
        // The blocking save is what lets the next line read the new objectId.
        object.save();
        comment.objectId = object.getObjectId();
        // Keeps the local post's lastReplyTime equal to the value saved on the server.
        comment.postModel.lastReplyTime = comment.lastUpdateTime;
        post.put("lastReplyTime", comment.lastUpdateTime);
        // callback reports only this post save; if it fails, the comment stays saved but the post
        // keeps its old time.
        post.saveInBackground(callback);
    }
}

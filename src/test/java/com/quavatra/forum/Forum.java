/*
 * Helpers that save Post and Comment objects with AVObject.save into the forum at position 0 of
 * ForumCenter, with delete set to 0, plus a way to run the main looper until it is idle so queued
 * callbacks finish.
 */
package com.quavatra.forum;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.beldenia.cat.module.forum.ForumCenter;

/**
 * Test data: posts and comments saved in the cloud stand-in.
 */
public class Forum {
    /**
     * Read once when the class loads; every post made here carries this forum id.
     */
    public static final String ID = ForumCenter.getForumByPosition(0).objectId;

    public static AVObject post(String title, long lastReplyTime, AVUser user) {
        AVObject post = new AVObject("Post");
        post.put("title", title);
        post.put("content", "content of " + title);
        post.put("user", user);
        post.put("lastReplyTime", lastReplyTime);
        post.put("forum", ID);
        post.put("delete", 0);
        post.save();
        return post;
    }

    public static void comment(AVObject post, String content, AVUser user, AVUser receiver, long time) {
        AVObject comment = new AVObject("Comment");
        comment.put("content", content);
        comment.put("user", user);
        comment.put("receiver", receiver);
        comment.put("lastUpdateTime", time);
        // A comment points at its post twice: by objectId in replyId and by the object itself in
        // post.
        comment.put("replyId", post.getObjectId());
        comment.put("post", post);
        comment.put("delete", 0);
        comment.save();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

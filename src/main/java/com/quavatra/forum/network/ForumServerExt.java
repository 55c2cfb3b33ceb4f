/*
 * Lists a forum's shown posts flagged top, newest reply first; it uses ForumServer's
 * package-private query and converter, so it must stay in that package.
 */
package com.quavatra.forum.network;

import com.quavatra.forum.model.ForumModel;
import com.quavatra.forum.model.PostModel;

public class ForumServerExt {
    /** The forum's posts marked top, the latest replied first. */
    public static void getTopPost(ForumModel forum, ForumServer.IForumDataListener<PostModel> listener) {
        ForumServer.findPosts(ForumServer.postQuery().whereEqualTo("forum", forum.objectId).whereEqualTo("top", true)
                .orderByDescending("lastReplyTime"), listener);
    }
}

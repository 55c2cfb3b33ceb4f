/*
 * Opens with the parcelled post, shows it as an unselectable header above its comments, and loads
 * those comments from ForumServer. Reply may pass through the login dialog before opening
 * WriteCommentActivity with request code 1. A returned comment is added, and the post with its new
 * last reply time is handed back. Delete appears only to the post's author.
 */
package com.quavatra.forum.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.SaveCallback;
import com.quavatra.answer.QandATool;
import com.quavatra.base.util.ToastTool;
import com.quavatra.forum.R;
import com.quavatra.forum.model.CommentModel;
import com.quavatra.forum.model.PostModel;
import com.quavatra.forum.network.ForumServer;

/**
 * The post of the extra "post" and its comments. A reply answers RESULT_OK with the updated
 * "post"; the author's delete answers RESULT_DELETED.
 */
public class PostDetailActivity extends ForumListActivity {
    public static final int RESULT_DELETED = 10000;
    private PostModel post;
    private final CommentListAdapter adapter = new CommentListAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        post = getIntent().getParcelableExtra("post");
        setTitle("帖子详情");
        View header = LayoutInflater.from(this).inflate(R.layout.forum_item, listView, false);
        ((TextView) header.findViewById(R.id.title)).setText(post.title);
        ((TextView) header.findViewById(R.id.des)).setText(CommentListAdapter.name(post.user, post.anonymous) + "：" + post.content);
        // Added before setAdapter, which older ListView versions require; false makes the header
        // unselectable.
        listView.addHeaderView(header, null, false);
        listView.setAdapter(adapter);

        View reply = findViewById(R.id.tvReply);
        reply.setVisibility(View.VISIBLE);
        reply.setOnClickListener(v -> {
            // When showLoginDialog returns true, reply() is left to the callback passed to it;
            // when it returns false, reply() runs at once.
            if (QandATool.showLoginDialog(this, (name, mode) -> reply())) return;
            reply();
        });
        AVUser me = AVUser.getCurrentUser();
        // Both users must be present, and authorship is decided by comparing object ids.
        if (me != null && post.user != null && me.getObjectId().equals(post.user.getObjectId())) {
            View delete = findViewById(R.id.tvDelete);
            delete.setVisibility(View.VISIBLE);
            delete.setOnClickListener(v -> ForumServer.deletePost(post, new SaveCallback() {
                @Override
                public void done(AVException e) {
                    if (e != null) {
                        ToastTool.showToast("删除失败：" + e.getMessage());
                        return;
                    }
                    setResult(RESULT_DELETED);
                    finish();
                }
            }));
        }
        ForumServer.getCommentList(post, (data, e) -> {
            if (data == null) return;
            // Replaces the list instead of appending, so it holds exactly the comments the server
            // returned.
            adapter.list.clear();
            adapter.list.addAll(data);
            adapter.notifyDataSetChanged();
        });
    }

    private void reply() {
        startActivityForResult(new Intent(this, WriteCommentActivity.class).putExtra("post", post), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            CommentModel comment = data.getParcelableExtra("comment");
            // Only comments whose delete is 0 are listed, but the last reply time and the
            // RESULT_OK answer are updated either way.
            if (comment.delete == 0) {
                adapter.list.add(comment);
                adapter.notifyDataSetChanged();
            }
            post.lastReplyTime = comment.lastUpdateTime;
            // Each reply overwrites the result, so the caller receives the post as of the latest
            // reply.
            setResult(Activity.RESULT_OK, new Intent().putExtra("post", post));
        }
    }
}

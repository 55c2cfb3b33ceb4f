package com.quavatra.forum.activity;

import android.os.Bundle;

import com.avos.avoscloud.AVUser;
import com.quavatra.base.util.RhythmUtil;
import com.quavatra.forum.network.ForumServer;

/**
 * The comments to the signed-in user, newest first. Seeing them makes them read: the time is
 * kept as LAST_FORUM_UNREAD.
 */
public class CommentToMeActivity extends ForumListActivity {
    private final CommentListAdapter adapter = new CommentListAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("回复我的");
        listView.setAdapter(adapter);
        ForumServer.getCommentToMe(AVUser.getCurrentUser(), (data, e) -> {
            if (data == null) return;
            adapter.list.addAll(data);
            adapter.notifyDataSetChanged();
        });
        RhythmUtil.saveValue("LAST_FORUM_UNREAD", String.valueOf(System.currentTimeMillis()));
    }
}

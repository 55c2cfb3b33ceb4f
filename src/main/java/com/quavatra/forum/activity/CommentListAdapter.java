/*
 * Backs a ListView with the comments in list, which callers fill before calling
 * notifyDataSetChanged. Each row uses the forum_item layout, with the author in title and the text
 * in des; the static name helper also labels post headers.
 */
package com.quavatra.forum.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavatra.forum.R;
import com.quavatra.forum.model.CommentModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of comments: who wrote it (or 匿名) and what.
 */
class CommentListAdapter extends BaseAdapter {
    final List<CommentModel> list = new ArrayList<>();

    static String name(com.avos.avoscloud.AVUser user, boolean anonymous) {
        // Anonymous or user-less entries show 匿名; all others show the user object's "nickname"
        // field.
        return anonymous || user == null ? "匿名" : user.getString("nickname");
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CommentModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are, and both texts are set on every call, so no stale
        // text remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.forum_item, parent, false);
        }
        CommentModel comment = getItem(position);
        ((TextView) convertView.findViewById(R.id.title)).setText(name(comment.user, comment.anonymous));
        ((TextView) convertView.findViewById(R.id.des)).setText(comment.content);
        return convertView;
    }
}

/*
 * Backs a list view with posts held in memory; callers change it through addList or clearList and
 * then call notifyDataSetChanged themselves, since nothing here notifies.
 */
package com.quavatra.forum.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavatra.forum.R;
import com.quavatra.forum.model.PostModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of posts: title and content. The caller notifies after changing the list.
 */
public class PostListAdapter extends BaseAdapter {
    private final List<PostModel> list = new ArrayList<>();

    public void addList(List<PostModel> data) {
        list.addAll(data);
    }

    public void clearList() {
        list.clear();
    }

    /**
     * Returns the backing list itself, so edits made through it change the rows too.
     */
    public List<PostModel> getList() {
        return list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public PostModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so an id shifts when rows before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and forum_item is inflated only when none is given; both texts
        // are set every time, so no old post shows through.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.forum_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.title)).setText(getItem(position).title);
        ((TextView) convertView.findViewById(R.id.des)).setText(getItem(position).content);
        return convertView;
    }
}

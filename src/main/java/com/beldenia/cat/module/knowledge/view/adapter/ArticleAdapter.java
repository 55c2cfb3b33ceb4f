/*
 * Backs a list with an ordered in-memory list of ArticleModel rows, drawing each as an optional
 * image loaded with Glide, a title and a description.
 */
package com.beldenia.cat.module.knowledge.view.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.beldenia.cat.R;
import com.beldenia.cat.module.knowledge.model.ArticleModel;

import java.util.ArrayList;
import java.util.List;

public class ArticleAdapter extends BaseAdapter {
    /**
     * Grows only through addList, which appends, and empties through clearList; neither notifies
     * the list, so callers must call notifyDataSetChanged afterwards.
     */
    private List<ArticleModel> data = new ArrayList<>();

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public ArticleModel getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row view is inflated only when there is none to reuse; reused rows keep the views
            // and visibility they were last given.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_article, null);
        }
        ImageView img = convertView.findViewById(R.id.img);
        // Visibility is set in both branches because a reused row may still carry the previous
        // article's image state.
        if (!TextUtils.isEmpty(getItem(position).imgUrl)) {
            Glide.with(parent.getContext()).load(getItem(position).imgUrl).into(img);
            img.setVisibility(View.VISIBLE);
        } else {
            img.setVisibility(View.GONE);
        }
        ((TextView) convertView.findViewById(R.id.title)).setText(getItem(position).title);
        ((TextView) convertView.findViewById(R.id.des)).setText(getItem(position).des);
        return convertView;
    }

    public void clearList() {
        data.clear();
    }

    public void addList(List<ArticleModel> data) {
        this.data.addAll(data);
    }
}

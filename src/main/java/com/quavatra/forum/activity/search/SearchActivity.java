/*
 * Shows the search bar of the shared list screen, sends the trimmed words to the server's title
 * search and replaces the whole list with each answer. Tapping a row opens that post's detail
 * screen, with the post passed as a parcel extra.
 */
package com.quavatra.forum.activity.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.quavatra.forum.R;
import com.quavatra.forum.activity.ForumListActivity;
import com.quavatra.forum.activity.PostDetailActivity;
import com.quavatra.forum.adapter.PostListAdapter;
import com.quavatra.forum.network.ForumServer;

/**
 * Finds the posts whose title holds the words.
 */
public class SearchActivity extends ForumListActivity {
    private final PostListAdapter adapter = new PostListAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("搜索");
        findViewById(R.id.search_layout).setVisibility(View.VISIBLE);
        EditText etSearch = findViewById(R.id.etSearch);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) ->
                startActivity(new Intent(this, PostDetailActivity.class).putExtra("post", adapter.getItem(position))));
        findViewById(R.id.tvSearch).setOnClickListener(v -> {
            String words = etSearch.getText().toString().trim();
            // Blank or all-space input sends no query, so the list keeps its last results.
            if (TextUtils.isEmpty(words)) return;
            ForumServer.searchPost(words, (data, e) -> {
                // Each answer replaces every row; on error data is null, so the list is left
                // empty.
                adapter.clearList();
                if (data != null) adapter.addList(data);
                adapter.notifyDataSetChanged();
            });
        });
    }
}

/*
 * onCreate inflates activity_forum_list, keeps its ListView in listView for subclasses and wires
 * the back button to finish. Subclasses must call super.onCreate before using listView or
 * setTitle, because both need the inflated layout.
 */
package com.quavatra.forum.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.quavatra.base.swipeactivity.BaseSwipeBackActivity;
import com.quavatra.forum.R;

/**
 * A forum screen of one list under a title bar with a back button.
 */
public abstract class ForumListActivity extends BaseSwipeBackActivity {
    protected ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum_list);
        listView = findViewById(R.id.list);
        findViewById(R.id.imgBack).setOnClickListener(v -> finish());
    }

    protected void setTitle(String title) {
        ((TextView) findViewById(R.id.tvTitle)).setText(title);
    }
}

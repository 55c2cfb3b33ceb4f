/*
 * Opens one article by id and fills in its title and HTML content once the cloud fetch answers.
 * toContent is the way in, putting the id into the intent.
 */
package com.beldenia.cat.module.knowledge.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.GetCallback;
import com.beldenia.cat.R;
import com.beldenia.cat.base.BaseActivity;
import com.beldenia.cat.module.knowledge.server.ArticleServer;
import com.quavatra.base.util.ToastTool;

/**
 * Shows the title and content of one cloud article.
 */
public class KnowledgeContentActivity extends BaseActivity {

    public static void toContent(Activity activity, String contentId) {
        Intent intent = new Intent(activity, KnowledgeContentActivity.class);
        intent.putExtra("contentId", contentId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before the query starts, because the callback looks up its views.
        setContentView(R.layout.activity_knowledge_content);
        // Fetches by object id from the same Article class that ArticleServer lists, so the extra
        // must be an ArticleModel.contentId.
        new AVQuery<>(ArticleServer.ARTICLE).getInBackground(getIntent().getStringExtra("contentId"), new GetCallback<AVObject>() {
            @Override
            public void done(AVObject article, AVException e) {
                // On failure only a toast shows; the title and content views keep what the layout
                // gives them.
                if (e != null) {
                    ToastTool.showToast("加载失败：" + e.getMessage());
                    return;
                }
                ((TextView) findViewById(R.id.title)).setText(article.getString("title"));
                ((TextView) findViewById(R.id.content)).setText(Html.fromHtml(article.getString("content")));
            }
        });
    }
}

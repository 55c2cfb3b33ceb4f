/*
 * Fetches one page of articles of a given type from the cloud store, newest first, and turns each
 * record into an ArticleModel. The list is handed to the listener from inside the query's
 * callback.
 */
package com.beldenia.cat.module.knowledge.server;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.beldenia.cat.module.knowledge.model.ArticleModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Articles in the cloud class "Article": type, imgUrl, title, des and content.
 */
public class ArticleServer {
    public static final String ARTICLE = "Article";

    public interface IArticleListener {
        void onData(List<ArticleModel> list, AVException e);
    }

    /**
     * Page pageNo (from 0) of the articles of that type, newest first. The list is null on error.
     */
    public static void getArticleList(int pageSize, int pageNo, int type, IArticleListener listener) {
        AVQuery<AVObject> query = new AVQuery<>(ARTICLE);
        query.whereEqualTo("type", type);
        query.orderByDescending("createdAt");
        query.limit(pageSize);
        // For example, with pageSize 10, page 2 skips 20 records and returns records 21 to 30 of
        // the newest-first order.
        query.skip(pageSize * pageNo);
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                // On error the listener gets null rather than an empty list, so callers can tell a
                // failure from an empty page.
                if (e != null) {
                    listener.onData(null, e);
                    return;
                }
                List<ArticleModel> articles = new ArrayList<>();
                for (AVObject object : list) {
                    ArticleModel model = new ArticleModel();
                    model.imgUrl = object.getString("imgUrl");
                    model.title = object.getString("title");
                    model.des = object.getString("des");
                    // The record's object id is the key that KnowledgeContentActivity later
                    // fetches the full content by.
                    model.contentId = object.getObjectId();
                    articles.add(model);
                }
                listener.onData(articles, null);
            }
        });
    }
}

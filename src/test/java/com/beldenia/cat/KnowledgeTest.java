/*
 * Drives the knowledge tab of MainActivity against an emptied AVCloudStore filled with Article
 * objects. The tab shows its type's articles ten at a time, newest first, loads the next page when
 * scrolled to the end, reloads from the top on refresh and opens an article's content on tap.
 */
package com.beldenia.cat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.avos.avoscloud.AVCloudStore;
import com.avos.avoscloud.AVObject;
import com.beldenia.cat.module.knowledge.model.ArticleModel;
import com.beldenia.cat.module.knowledge.view.KnowledgeContentActivity;
import com.beldenia.cat.module.knowledge.view.PagerListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KnowledgeTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        // Clearing the store first keeps each test's article counts exact.
        AVCloudStore.clear();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Saves one article whose des and HTML content come from the title, so "a3" gets the content
     * "<b>a3</b> content".
     */
    private static void article(int type, String title) {
        AVObject article = new AVObject("Article");
        article.put("type", type);
        article.put("title", title);
        article.put("des", "des " + title);
        article.put("content", "<b>" + title + "</b> content");
        article.save();
    }

    private ListView openTab() {
        // Index 2 selects the knowledge tab; idling lets its first query finish.
        activity.setIndex(2);
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.list);
    }

    private String title(ListView list, int position) {
        return ((ArticleModel) list.getAdapter().getItem(position)).title;
    }

    @Test
    public void pagesNewestArticlesOfItsTypeRefreshesAndOpensContent() {
        // Twelve type 0 articles saved in order, so a11 is newest and heads the first page of 10.
        for (int i = 0; i < 12; i++) article(0, "a" + i);
        article(1, "other type");
        ListView list = openTab();
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("a11", title(list, 0));

        ((PagerListView) list.getParent().getParent().getParent()).onScroll(list, 5, 5, 10);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(12, list.getAdapter().getCount());
        assertEquals("a0", title(list, 11));

        article(0, "newest");
        ((PagerListView) list.getParent().getParent().getParent()).onRefresh();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("newest", title(list, 0));

        // Position 1 is a11, second after newest; its content screen shows the HTML as plain text.
        list.performItemClick(null, 1, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        KnowledgeContentActivity content = Robolectric.buildActivity(KnowledgeContentActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("a11 content", ((TextView) content.findViewById(R.id.content)).getText().toString());
    }

    @Test
    public void refreshWhileALaterPageLoadsStartsAgainFromTheTop() {
        for (int i = 0; i < 12; i++) article(0, "a" + i);
        ListView list = openTab();
        PagerListView pager = (PagerListView) list.getParent().getParent().getParent();
        // The scroll starts a page load and refresh follows before the looper runs; the later page
        // must not be appended after the reload.
        pager.onScroll(list, 5, 5, 10);
        article(0, "newest");
        pager.onRefresh();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("newest", title(list, 0));
    }

    @Test
    public void emptyStoreShowsTheEmptyBackground() {
        openTab();
        // With no articles the list stays empty and the empty background shows.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_bg).getVisibility());
    }
}

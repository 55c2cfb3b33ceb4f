/*
 * Shows a paged, pull-to-refresh list of articles of one type and opens the tapped article. init()
 * runs once: it finds the views, starts loading page 0 and then attaches the scroll and click
 * listeners. requestNextPage asks ArticleServer for PAGESIZE items at pageNo, and its callback
 * appends them to the ArticleAdapter and advances pageNo. Scrolling to the bottom asks for the
 * next page, while a swipe or refreshList starts again from page 0. The shared flags and the
 * pageRequest counter keep one request current and stop paging after an empty answer.
 */
package com.beldenia.cat.module.knowledge.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quavatra.base.util.CommonData;
import com.quavatra.base.util.DisplayUtil;
import com.beldenia.cat.R;
import com.beldenia.cat.module.knowledge.server.ArticleServer;
import com.beldenia.cat.module.knowledge.view.adapter.ArticleAdapter;

/**
 * 分页的listView
 */
public class PagerListView extends LinearLayout implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener {
    private int PAGESIZE = 10;
    /**
     * Index of the next page to request. It rises by one only after a non-empty page arrives and
     * refreshList puts it back to 0, so 0 means the first page is showing or about to replace the
     * list.
     */
    private int pageNo = 0;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView listView;
    private ArticleAdapter adapter;
    private boolean init = false;
    /**
     * Set while a page request is in flight and cleared by its answer or by refreshList;
     * noMoreData is set once a page comes back null or empty.
     */
    private boolean isRequestingNextPage = false;
    private boolean noMoreData = false;
    /** Counts page requests; an answer to any but the latest is dropped. */
    private int pageRequest = 0;
    private View empty;
    private int type;

    /**
     * Only inflates the layout into this view; nothing loads until init() is called, and type is
     * sent with every page request.
     */
    public PagerListView(Context context, int type) {
        super(context);
        this.type = type;
        LayoutInflater.from(getContext()).inflate(R.layout.layout_listview, this);
    }

    public void init() {
        if (!init) {
            init = true;
            this.initView();
            this.initData();
            this.bindListener();
        }
    }

    private void initData() {

    }

    private void initView() {
        empty = findViewById(R.id.empty_bg);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.title_bg_color));
        swipeRefreshLayout.setOnRefreshListener(this);
        listView = findViewById(R.id.list);
        // The adapter must exist before requestNextPage runs, since its callback fills it.
        listView.setAdapter(adapter = new ArticleAdapter());
        // Page 0 is loaded here, before bindListener, so the first load does not wait for a scroll
        // event.
        requestNextPage();
    }

    public void showEmptyBg(){
        // Shown only while no page has loaded; an empty later page just ends paging and the list
        // keeps its items.
        if (pageNo == 0) {
            // Height keeps a 268:680 ratio to the screen width less 40dp: with screenWidth 1080
            // and dip2px(40) giving 120, (1080 - 120) * 268 / 680 = 378 px, multiplying before the
            // integer division.
            empty.getLayoutParams().height = (CommonData.screenWidth - DisplayUtil.dip2px(40)) * 268 / 680;
            empty.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onRefresh() {
        refreshList();
    }

    /**
     * 请求获取下一页
     */
    public void requestNextPage() {
        // The busy flag drops the repeated calls onScroll makes while loading; after an empty or
        // null page nothing more is requested until refreshList clears noMoreData and the flag.
        if (!isRequestingNextPage && !noMoreData) {
            isRequestingNextPage = true;
            // Later pages show the loading footer, while page 0 shows the swipe indicator.
            if (pageNo > 0) {
                findViewById(R.id.loading).setVisibility(VISIBLE);
            } else {
                swipeRefreshLayout.setRefreshing(true);
            }

            final int request = ++pageRequest;
            ArticleServer.getArticleList(PAGESIZE, pageNo, type, (list, e) -> {
                // If page 2 is loading as request 3 and the user swipes to refresh (request 4),
                // the late page-2 answer sees 3 != 4 and returns without touching the list or the
                // flags.
                if (request != pageRequest) return;
                swipeRefreshLayout.setRefreshing(false);
                isRequestingNextPage = false;
                findViewById(R.id.loading).setVisibility(GONE);
                // Assume the end was reached; only a non-empty list undoes this, so a null and an
                // empty answer both stop paging.
                noMoreData = true;

                if (list != null && list.size() > 0) {
                    noMoreData = false;
                    // Clearing here rather than in refreshList keeps the old items on screen until
                    // the fresh first page arrives.
                    if (pageNo == 0) {
                        adapter.clearList();
                    }
                    empty.setVisibility(GONE);
                    adapter.addList(list);
                    pageNo++;
                    adapter.notifyDataSetChanged();
                }else{
                    showEmptyBg();
                }
            });
        }
    }

    private void bindListener() {
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);
    }

    /**
     * 刷新列表
     */
    public void refreshList() {
        // Resetting the busy flag lets a refresh start even while a page load is in flight; that
        // older load's answer is then dropped by the pageRequest check.
        pageNo = 0;
        noMoreData = false;
        isRequestingNextPage = false;
        swipeRefreshLayout.setRefreshing(true);
        requestNextPage();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // True when the last item is on screen, and also for an empty list (0 + 0 >= 0); this
        // fires on every scroll callback, so the flags in requestNextPage limit it to one request
        // at a time.
        if (firstVisibleItem + visibleItemCount >= totalItemCount) {
            requestNextPage();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast needs this view to have been built with an Activity context; position indexes
        // the adapter directly because no header views are added here.
        KnowledgeContentActivity.toContent((Activity) this.getContext(),adapter.getItem(position).contentId);
    }
}

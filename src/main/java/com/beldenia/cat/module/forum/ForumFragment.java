/*
 * Shows the first forum's posts as a paged list under a header of pinned posts, with an
 * unread-comment badge and buttons to write a post, read replies and search. Nothing loads until
 * initNetWork runs; MainActivity calls it when this tab is shown, and onActivityCreated must
 * already have found the views by then. requestNextPage pages by the reply time of the last post
 * held, with 0 meaning the first page, and refreshList resets that paging state to reload from the
 * top. Results of screens started through the activity come back through onActivityResult.
 */
package com.beldenia.cat.module.forum;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.CountCallback;
import com.quavatra.Tool.ForumUserCenter;
import com.quavatra.answer.QandATool;
import com.quavatra.base.listener.ILoginListener;
import com.quavatra.base.util.CommonData;
import com.quavatra.base.util.DisplayUtil;
import com.quavatra.base.util.RhythmUtil;
import com.quavatra.forum.activity.CommentToMeActivity;
import com.quavatra.forum.activity.PostDetailActivity;
import com.quavatra.forum.activity.WritePostActivity;
import com.quavatra.forum.activity.search.SearchActivity;
import com.quavatra.forum.adapter.PostListAdapter;
import com.quavatra.forum.cache.ForumCache;
import com.quavatra.forum.model.ForumModel;
import com.quavatra.forum.model.PostModel;
import com.quavatra.forum.network.ForumServer;
import com.quavatra.forum.network.ForumServerExt;
import com.beldenia.cat.R;
import com.beldenia.cat.base.BaseActivity;

import java.util.List;

public class ForumFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener ,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener, ILoginListener {
    /**
     * Fixed at construction to the forum at position 0; every request and the write screen use it.
     */
    private ForumModel forum;
    private ListView listView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private PostListAdapter adapter;
    private View empty;
    private ImageView tvLeft;
    private ImageView imgRight;
    LinearLayout layout;
    private ImageView imgEdit;
    private TextView unread;
    private int PAGESIZE = 10;
    /**
     * Paging cursor, the lastReplyTime of the last post in the adapter. A value of 0 means nothing
     * is loaded yet, which also makes the next answer replace the list and the cache.
     */
    private long lastReplyTime = 0;
    /**
     * Set by the first initNetWork, so later switches to this tab don't load again.
     */
    private boolean init = false;
    /**
     * Set when a page comes back empty or failed; it stops requestNextPage until refreshList
     * clears it.
     */
    private boolean noMoreData = false;
    /**
     * True while a page request is out, so repeated scroll-to-end events don't send duplicates.
     */
    private boolean isRequestingNextPage = false;
    /** Counts page requests; an answer to any but the latest is dropped. */
    private int pageRequest = 0;

    public ForumFragment() {
        forum = ForumCenter.getForumByPosition(0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_forum, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        BaseActivity.setColor(getActivity(), getView());
        initView();
        initListener();
    }


    private void initView() {
        imgEdit = getView().findViewById(R.id.imgEdit);
        tvLeft = getView().findViewById(R.id.tvLeft);
        imgRight = getView().findViewById(R.id.imgRight);
        unread = getView().findViewById(R.id.unread);
        empty = getView().findViewById(R.id.empty_bg);
        listView = getView().findViewById(R.id.list);
        addHeader(listView);
        swipeRefreshLayout = getView().findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.title_bg_color));
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    public void initNetWork() {
        if (!init) {
            init = true;
            // Shows the pull spinner now; the page callback hides it.
            swipeRefreshLayout.setRefreshing(true);
            getUnReadFromNet();
            requestNextPage();
            requestTitledPost();
        }
    }

    private void initListener() {
        imgEdit.setOnClickListener(this);
        tvLeft.setOnClickListener(this);
        imgRight.setOnClickListener(this);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);
    }

    private void addHeader(ListView listView) {
        View header = LayoutInflater.from(getContext()).inflate(R.layout.header_forum, null);
        // Added before setAdapter, which older platform versions require for a header view.
        listView.addHeaderView(header);
        layout = header.findViewById(R.id.hot_content);
        adapter = new PostListAdapter();
        listView.setAdapter(adapter);
    }


    public void refreshList() {
        lastReplyTime = 0;
        noMoreData = false;
        // Clearing the cursor and both flags lets requestNextPage run even while an older page
        // request is still out; that older answer is then dropped because pageRequest has moved
        // on.
        isRequestingNextPage = false;
        swipeRefreshLayout.setRefreshing(true);
        requestTitledPost();
        requestNextPage();
    }

    @Override
    public void onClick(View v) {
        if (v == imgEdit) {
            // showLoginDialog returns true when nobody is signed in. In that case the write screen
            // opens later from onLogin, with mode 0, after the login.
            if (QandATool.showLoginDialog((Activity) getContext(), this)) return;
            toWritePostActivity();
        } else if (v == tvLeft) {
            // onLogin doesn't reopen the reply list, so after logging in the user taps again.
            if (QandATool.showLoginDialog((Activity) getContext(), this)) return;
            // The badge is hidden as soon as the reply list opens.
            unread.setVisibility(View.GONE);
            Activity activity = (Activity) getContext();
            Intent intent = new Intent(activity, CommentToMeActivity.class);
            activity.startActivity(intent);
        } else if (v == imgRight) {
            Intent intent = new Intent(getContext(), SearchActivity.class);
            getContext().startActivity(intent);
        }
    }

    private void toWritePostActivity() {
        // Stops here, with a dialog, when the signed-in user's forbidden field is set.
        if (ForumUserCenter.getInstance().showFobiddenDialog((Activity) getContext())) return;
        // Request code 20000 returns through MainActivity to onActivityResult, which reloads the
        // list on RESULT_OK.
        Intent intent = new Intent(getContext(), WritePostActivity.class);
        intent.putExtra("forum", forum);
        ((Activity) getContext()).startActivityForResult(intent, 20000);
    }

    /**
     * Called when a page comes back empty or failed, and acts only while the cursor is 0. With no
     * cached posts it shows the empty picture. Otherwise it fills the list from the cached first
     * page and moves the cursor past it. noMoreData stays set, so further paging waits for a
     * refresh.
     */
    public void showEmptyBg() {
        List data = ForumCache.load(ForumCache.POST_CACHE);
        if (lastReplyTime == 0) {
            if (data == null || data.size() == 0) {
                // Height is the screen width less 40dp at a 680:268 ratio. For example, on a 1080
                // px screen where 40dp is 120 px: 960 * 268 / 680 = 378 px.
                empty.getLayoutParams().height = (CommonData.screenWidth - DisplayUtil.dip2px(40)) * 268 / 680;
                empty.setVisibility(View.VISIBLE);
            } else {
                adapter.clearList();
                adapter.addList(data);
                lastReplyTime = adapter.getItem(adapter.getCount() - 1).lastReplyTime;
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRefresh() {
        refreshList();
    }

    public void requestNextPage() {
        // Only one page request at a time, and none once the end is reached.
        if (isRequestingNextPage || noMoreData) return;
        isRequestingNextPage = true;
        // The footer spinner shows only for later pages; the first page uses the pull spinner.
        if (lastReplyTime > 0) getView().findViewById(R.id.loading).setVisibility(View.VISIBLE);
        // Numbers this request so the callback can ignore answers overtaken by a refresh. For
        // example, a refresh during request 3 sends request 4; when the answer to 3 arrives, 3 !=
        // 4 and it is dropped.
        final int request = ++pageRequest;
        ForumServer.getPostListByPage(PAGESIZE, lastReplyTime, forum, new ForumServer.IForumDataListener<PostModel>() {
            @Override
            public void onData(List<PostModel> data, AVException e) {
                if (request != pageRequest) return;
                swipeRefreshLayout.setRefreshing(false);
                isRequestingNextPage = false;
                getView().findViewById(R.id.loading).setVisibility(View.GONE);
                // The end is assumed unless posts came back, and a failure (null data) counts the
                // same way.
                noMoreData = true;
                if (data != null && data.size() > 0) {
                    noMoreData = false;
                    // A first page replaces the list and is saved as the cache that showEmptyBg
                    // falls back on.
                    if (lastReplyTime == 0) {
                        adapter.clearList();
                        ForumCache.save(ForumCache.POST_CACHE, data);
                    }
                    empty.setVisibility(View.GONE);
                    adapter.addList(data);
                    // Moves the cursor to the last post now held; the next page starts from its
                    // reply time.
                    lastReplyTime = adapter.getItem(adapter.getCount() - 1).lastReplyTime;

                    adapter.notifyDataSetChanged();
                } else {
                    showEmptyBg();
                }
            }
        });
    }

    private void requestTitledPost() {
        ForumServerExt.getTopPost(forum, new ForumServer.IForumDataListener<PostModel>() {
            @Override
            public void onData(List<PostModel> data, AVException e) {
                // Cleared on every answer, so a refresh rebuilds the pinned rows instead of adding
                // to them.
                layout.removeAllViews();
                if (data != null && data.size() > 0) {
                    View view = null;
                    for (int i = 0; i < data.size(); i++) {
                        view = LayoutInflater.from(getContext()).inflate(R.layout.post_top_single_layout, null);
                        layout.addView(view);
                        view.findViewById(R.id.icon).setVisibility(View.GONE);
                        view.findViewById(R.id.toptext).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.des).setVisibility(View.GONE);
                        TextView textView = view.findViewById(R.id.name);
                        textView.setTextColor(0xff666666);
                        textView.setText(data.get(i).title);
                        view.setTag(data.get(i));
                        // Opened with request code 20001, so an edited or deleted post comes back
                        // to onActivityResult.
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getContext(), PostDetailActivity.class);
                                intent.putExtra("post", (PostModel) v.getTag());
                                ((Activity) getContext()).startActivityForResult(intent, 20001);
                            }
                        });
                    }
                    // After the loop, view is the last pinned row; only it loses its divider,
                    // since the spacer below separates it from the list.
                    view.findViewById(R.id.divider).setVisibility(View.GONE);
                }
                // Added even when there are no pinned posts or the request failed, as a 15dp gap
                // between the header and the posts.
                View view = new View(getContext());
                view.setBackgroundColor(getResources().getColor(R.color.divider_color));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(15));
                layout.addView(view, layoutParams);
            }
        });
    }

    public void getUnReadFromNet() {
        String unReadValue = RhythmUtil.getValue("LAST_FORUM_UNREAD");
        // An empty stored value is read as 0.
        long lastUnreadTime = TextUtils.isEmpty(unReadValue) ? 0 : Long.parseLong(unReadValue);
        ForumServer.getUnReadComment(lastUnreadTime, AVUser.getCurrentUser(), new CountCallback() {
            @Override
            public void done(int i, AVException e) {
                // On error the badge keeps whatever state it had.
                if (e == null) {
                    if (i > 0) {
                        unread.setVisibility(View.VISIBLE);
                        unread.setText(i + "");
                    } else {
                        unread.setVisibility(View.GONE);
                    }

                }
            }
        });
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The last row is visible (totalItemCount includes the header), so ask for the next page;
        // the guards in requestNextPage drop repeated calls.
        if (firstVisibleItem + visibleItemCount >= totalItemCount) {
            requestNextPage();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the pinned-post header, so the post at adapter index i sits at position i
        // + 1; for example, position 3 opens index 2.
        if (position == 0) return;
        // Before opening the post, the tapped title is greyed to mark it as read.
        Intent intent = new Intent(getContext(), PostDetailActivity.class);
        intent.putExtra("post", adapter.getItem(position - 1));
        ((TextView) view.findViewById(R.id.title)).setTextColor(parent.getContext().getResources().getColor(R.color.main_text_color_gray));
        ((Activity) getContext()).startActivityForResult(intent, 20001);
    }

    @Override
    public void onLogin(String nickname, int mode) {
        // Only mode 0 goes on to the write screen.
        if (mode == 0) {
            toWritePostActivity();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A detail screen returned OK: the returned post replaces every row with the same
        // objectId, at the same place.
        if (requestCode == 20001 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                PostModel postModel = data.getExtras().getParcelable("post");
                for (int i = 0; i < adapter.getList().size(); i++) {
                    if (postModel.objectId.equals(adapter.getList().get(i).objectId)) {
                        adapter.getList().remove(i);
                        adapter.getList().add(i, postModel);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        } else if (requestCode == 20001 && resultCode == PostDetailActivity.RESULT_DELETED) {
            // The post was deleted on the detail screen, so the list reloads from the top.
            refreshList();
        } else if (requestCode == 20000 && resultCode == Activity.RESULT_OK) {
            // A new post was written, so the list reloads to show it.
            refreshList();
        }
    }
}

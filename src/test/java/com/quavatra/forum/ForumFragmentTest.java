/*
 * Tests ForumFragment on MainActivity's fourth tab: paging posts, pinned top posts, the cache used
 * when the store is empty, the unread count, login-gated buttons, and results coming back from the
 * post detail screen. setUp empties the store before building the activity, then keeps the
 * fragment and its list. open selects tab 3 and idles the main looper so the first page query
 * completes. The newest post is read at row 1.
 */
package com.quavatra.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.avos.avoscloud.AVCloudStore;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.beldenia.cat.MainActivity;
import com.beldenia.cat.R;
import com.beldenia.cat.module.forum.ForumFragment;
import com.quavatra.base.util.RhythmUtil;
import com.quavatra.forum.activity.CommentToMeActivity;
import com.quavatra.forum.activity.PostDetailActivity;
import com.quavatra.forum.activity.WritePostActivity;
import com.quavatra.forum.activity.search.SearchActivity;
import com.quavatra.forum.model.ForumModel;
import com.quavatra.forum.model.PostModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ForumFragmentTest {
    private MainActivity activity;
    private ForumFragment fragment;
    private ListView list;

    @Before
    public void setUp() {
        AVCloudStore.clear();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        fragment = (ForumFragment) activity.getSupportFragmentManager().getFragments().get(3);
        list = fragment.getView().findViewById(R.id.list);
    }

    private void open() {
        activity.setIndex(3);
        Forum.idle();
    }

    private String title(int row) {
        return ((PostModel) list.getAdapter().getItem(row)).title;
    }

    @Test
    public void pagesPostsShowsTopPostsAndFallsBackToTheCache() {
        // Twelve posts with lastReplyTime i*1000; the forum and top values set after save still
        // take effect, because the post moved to "another" never shows and "top" appears in the
        // hot area.
        for (int i = 1; i <= 12; i++) Forum.post("p" + i, i * 1000L, null);
        Forum.post("top", 1L, null).put("top", true);
        AVObject other = Forum.post("other forum", 99000L, null);
        other.put("forum", "another");
        open();
        // The first page holds ten posts, newest first, plus one other row: 11 rows, with p12 at
        // row 1.
        assertEquals(11, list.getAdapter().getCount());
        assertEquals("p12", title(1));
        LinearLayout hot = fragment.getView().findViewById(R.id.hot_content);
        assertEquals("top", ((TextView) hot.getChildAt(0).findViewById(R.id.name)).getText().toString());

        // First visible 5 plus 6 visible reaches the total of 11, which loads the next page; it
        // brings the remaining three posts, giving 14 rows with "top", at lastReplyTime 1, last.
        fragment.onScroll(list, 5, 6, 11);
        Forum.idle();
        assertEquals(14, list.getAdapter().getCount());
        assertEquals("top", title(13));

        // With the store emptied, a refresh still shows the first page from the cache and keeps
        // the empty background hidden.
        AVCloudStore.clear();
        fragment.refreshList();
        Forum.idle();
        assertEquals(11, list.getAdapter().getCount());
        assertEquals("p12", title(1));
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.empty_bg).getVisibility());
    }

    @Test
    public void refreshWhileALaterPageLoadsStartsAgainFromTheTop() {
        for (int i = 1; i <= 12; i++) Forum.post("p" + i, i * 1000L, null);
        open();
        // The next page has been asked for but not yet run when onRefresh arrives; after idling
        // only a fresh first page remains, led by the post saved in between.
        fragment.onScroll(list, 5, 6, 11);
        Forum.post("newest", 99000L, null);
        fragment.onRefresh();
        Forum.idle();
        assertEquals(11, list.getAdapter().getCount());
        assertEquals("newest", title(1));
    }

    @Test
    public void showsUnreadCommentsSinceLastRead() {
        AVUser me = AVUser.logIn("me");
        AVObject post = Forum.post("mine", 1000L, me);
        // Comments at 5000 and 9000 with a last read time of 6000: only the later one counts, so
        // the badge reads 1.
        Forum.comment(post, "old", null, me, 5000L);
        Forum.comment(post, "new", null, me, 9000L);
        RhythmUtil.saveValue("LAST_FORUM_UNREAD", "6000");
        open();
        TextView unread = fragment.getView().findViewById(R.id.unread);
        assertEquals(View.VISIBLE, unread.getVisibility());
        assertEquals("1", unread.getText().toString());
    }

    @Test
    public void buttonsNeedLoginThenOpenTheirScreens() {
        open();
        ShadowActivity shadow = shadowOf(activity);
        fragment.getView().findViewById(R.id.imgEdit).performClick();
        // With no user, the edit button shows a dialog and starts nothing; a forbidden user also
        // starts nothing; an allowed user starts WritePostActivity for result with request code
        // 20000 and the current forum as an extra.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(shadow.getNextStartedActivity());

        AVUser.logIn("me").put("forbidden", true);
        fragment.getView().findViewById(R.id.imgEdit).performClick();
        assertNull(shadow.getNextStartedActivity());

        AVUser.getCurrentUser().put("forbidden", false);
        fragment.getView().findViewById(R.id.imgEdit).performClick();
        ShadowActivity.IntentForResult write = shadow.getNextStartedActivityForResult();
        assertEquals(WritePostActivity.class.getName(), write.intent.getComponent().getClassName());
        assertEquals(20000, write.requestCode);
        assertEquals(Forum.ID, ((ForumModel) write.intent.getSerializableExtra("forum")).objectId);
        // Cleared so the checks below see only the activities started by the next clicks.
        shadow.clearNextStartedActivities();

        fragment.getView().findViewById(R.id.tvLeft).performClick();
        assertEquals(CommentToMeActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        fragment.getView().findViewById(R.id.imgRight).performClick();
        assertEquals(SearchActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void postOpensDetailAndResultsUpdateOrRefreshTheList() {
        Forum.post("first", 1000L, null);
        open();
        // Clicking row 1 starts PostDetailActivity for result, with the post as a parcelable
        // extra.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        ShadowActivity.IntentForResult detail = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PostDetailActivity.class.getName(), detail.intent.getComponent().getClassName());
        PostModel post = detail.intent.getParcelableExtra("post");
        assertEquals("first", post.title);

        post.title = "first, edited";
        // RESULT_OK with an edited post changes that row at once, before any looper idling.
        shadowOf(activity).receiveResult(detail.intent, Activity.RESULT_OK, new Intent().putExtra("post", post));
        assertEquals("first, edited", title(1));

        Forum.post("second", 2000L, null);
        // RESULT_DELETED reloads the list from the store, so the post saved after the detail
        // opened now leads.
        shadowOf(activity).receiveResult(detail.intent, PostDetailActivity.RESULT_DELETED, null);
        Forum.idle();
        assertEquals("second", title(1));
    }
}

/*
 * Drives each forum activity for a logged-in user "me" over an emptied store: writing a post, the
 * post detail with its comments, replies and delete, the comments addressed to the user, and title
 * search. Activities are built from explicit intents with extras, and each server call is
 * completed by idling the main looper through Forum.idle. The PostModel given to
 * PostDetailActivity is taken from ForumServer.searchPost, so it has the same shape the forum list
 * passes on.
 */
package com.quavatra.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.avos.avoscloud.AVCloudStore;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.beldenia.cat.module.forum.ForumCenter;
import com.quavatra.base.util.RhythmUtil;
import com.quavatra.forum.activity.CommentToMeActivity;
import com.quavatra.forum.activity.PostDetailActivity;
import com.quavatra.forum.activity.WriteCommentActivity;
import com.quavatra.forum.activity.WritePostActivity;
import com.quavatra.forum.activity.search.SearchActivity;
import com.quavatra.forum.model.CommentModel;
import com.quavatra.forum.model.PostModel;
import com.quavatra.forum.network.ForumServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ForumScreensTest {
    private AVUser me;

    @Before
    public void setUp() {
        AVCloudStore.clear();
        me = AVUser.logIn("me");
    }

    private static Intent intent(Class<?> activity) {
        return new Intent(RuntimeEnvironment.getApplication(), activity);
    }

    /** The post as the forum's own list hands it on. */
    private static PostModel model(AVObject post) {
        // searchPost answers through a callback once looper work runs; the array carries the first
        // hit out of the lambda, so the title needs to match only this post.
        PostModel[] found = new PostModel[1];
        ForumServer.searchPost(post.getString("title"), (data, e) -> found[0] = data.get(0));
        Forum.idle();
        return found[0];
    }

    @Test
    public void writePostRefusesEmptyAndSavesIntoTheForum() {
        WritePostActivity activity = Robolectric.buildActivity(WritePostActivity.class,
                intent(WritePostActivity.class).putExtra("forum", ForumCenter.getForumByPosition(0))).setup().get();
        ((EditText) activity.findViewById(R.id.etTitle)).setText("猫粮");
        // Only the title is set, so sending is refused with a toast and the activity stays open.
        activity.findViewById(R.id.tvSend).performClick();
        Forum.idle();
        assertEquals("标题和内容都不能为空哦~", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.etContent)).setText("哪种好？");
        // One second of looper time passes before the second send, which succeeds and sets
        // RESULT_OK.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.tvSend).performClick();
        Forum.idle();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The saved post carries the forum from the intent extra and the logged-in user.
        AVObject saved = new AVQuery<>("Post").find().get(0);
        assertEquals(Forum.ID, saved.getString("forum"));
        assertEquals(me, saved.getAVObject("user"));
    }

    @Test
    public void postDetailShowsCommentsRepliesAndDeletes() {
        AVObject post = Forum.post("求助", 1000L, me);
        Forum.comment(post, "先去医院", null, me, 2000L);
        PostDetailActivity activity = Robolectric.buildActivity(PostDetailActivity.class,
                intent(PostDetailActivity.class).putExtra("post", model(post))).setup().get();
        Forum.idle();
        ListView list = activity.findViewById(R.id.list);
        // The comment sits at row 1 and the count is two, so one row comes before the comments.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("先去医院", ((CommentModel) list.getAdapter().getItem(1)).content);

        activity.findViewById(R.id.tvReply).performClick();
        ShadowActivity.IntentForResult reply = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(WriteCommentActivity.class.getName(), reply.intent.getComponent().getClassName());
        CommentModel comment = new CommentModel();
        comment.content = "谢谢";
        comment.lastUpdateTime = 3000L;
        // A returned comment is added to the list and sets the screen's result to RESULT_OK, with
        // the post's lastReplyTime set to the comment's 3000.
        shadowOf(activity).receiveResult(reply.intent, Activity.RESULT_OK, new Intent().putExtra("comment", comment));
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(3000L, ((PostModel) shadowOf(activity).getResultIntent().getParcelableExtra("post")).lastReplyTime);

        // After delete the result code is RESULT_DELETED, and no post with delete 0 remains.
        activity.findViewById(R.id.tvDelete).performClick();
        Forum.idle();
        assertEquals(PostDetailActivity.RESULT_DELETED, shadowOf(activity).getResultCode());
        assertTrue(new AVQuery<>("Post").whereEqualTo("delete", 0).find().isEmpty());
    }

    @Test
    public void commentsToMeNewestFirstMarkThemRead() {
        AVObject post = Forum.post("mine", 1000L, me);
        Forum.comment(post, "older", null, me, 2000L);
        Forum.comment(post, "newer", null, me, 3000L);
        // This comment goes from me to "other"; logIn changes the current user, so "me" is logged
        // in again before the screen is built.
        Forum.comment(post, "to someone else", me, AVUser.logIn("other"), 4000L);
        AVUser.logIn("me");
        CommentToMeActivity activity = Robolectric.buildActivity(CommentToMeActivity.class).setup().get();
        Forum.idle();
        ListView list = activity.findViewById(R.id.list);
        // Only the two comments to me are listed, newest first, and LAST_FORUM_UNREAD moves to at
        // least 3000, the newest comment time.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("newer", ((CommentModel) list.getAdapter().getItem(0)).content);
        assertTrue(Long.parseLong(RhythmUtil.getValue("LAST_FORUM_UNREAD")) >= 3000L);
    }

    @Test
    public void searchFindsPostsByTitle() {
        // Searching for part of the first title matches only that post, and its row shows the full
        // title.
        Forum.post("猫咪掉毛怎么办", 1000L, null);
        Forum.post("狗狗", 2000L, null);
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.etSearch)).setText("掉毛");
        activity.findViewById(R.id.tvSearch).performClick();
        Forum.idle();
        ListView list = activity.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("猫咪掉毛怎么办", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.title)).getText().toString());
    }
}

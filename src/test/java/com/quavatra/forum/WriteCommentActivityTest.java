/*
 * Robolectric tests of writing a reply. Before each test, the text-check server is started, the
 * store is cleared, "author" posts, and "me" signs in. The activity is then opened with a
 * PostModel carrying only the post's id and author. The tests type into etSaveContent and click
 * tvEdit. They cover four cases: blank text, a check that fails because the server is down, a
 * clean reply with a sensitive word masked, and a risky reply saved with delete 2.
 */
package com.quavatra.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.avos.avoscloud.AVCloudStore;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.quavatra.forum.activity.WriteCommentActivity;
import com.quavatra.forum.model.CommentModel;
import com.quavatra.forum.model.PostModel;
import com.quavatra.server.TextCheckServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WriteCommentActivityTest {
    private WriteCommentActivity activity;
    /**
     * The post's author is kept so the saved reply's receiver can be compared with it; the
     * AVObject stub's equals matches on objectId.
     */
    private AVUser author;

    @Before
    public void setUp() throws Exception {
        TextCheckServer.start();
        AVCloudStore.clear();
        author = AVUser.logIn("author");
        AVObject post = Forum.post("问一下", 1000L, author);
        // Signing in as a second user makes the reply come from someone other than the post's
        // author.
        AVUser.logIn("me");
        PostModel model = new PostModel();
        model.objectId = post.getObjectId();
        model.user = author;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WriteCommentActivity.class).putExtra("post", model);
        // setup() drives the activity through create, start and resume, so its views exist for
        // findViewById.
        activity = Robolectric.buildActivity(WriteCommentActivity.class, intent).setup().get();
    }

    /** Sends the text and waits for the check and the save. */
    private CommentModel send(String text) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.etSaveContent)).setText(text);
        activity.findViewById(R.id.tvEdit).performClick();
        // Up to 100 rounds of 50 ms, about five seconds, are allowed for the check and the save.
        // Forum.idle runs in each round, and the assertion below fails if the activity has not
        // finished by then.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            Forum.idle();
        }
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The saved reply comes back as the parcelable extra "comment" of the result intent.
        return shadowOf(activity).getResultIntent().getParcelableExtra("comment");
    }

    @Test
    public void refusesEmptyText() {
        ((EditText) activity.findViewById(R.id.etSaveContent)).setText("   ");
        // Text of spaces only counts as empty: a toast is shown and the activity stays open.
        activity.findViewById(R.id.tvEdit).performClick();
        Forum.idle();
        assertEquals("你还没有回复哦~", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aFailedCheckEndsTheWaitWithAToast() throws Exception {
        // Stopping the check server makes the text check fail.
        TextCheckServer.stop();
        ((EditText) activity.findViewById(R.id.etSaveContent)).setText("多喂罐头");
        activity.findViewById(R.id.tvEdit).performClick();
        Forum.idle();
        // The latest dialog after the click is taken as the progress dialog, and the loop below
        // waits, with the same five-second bound, for it to close.
        Dialog progress = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 100 && progress.isShowing(); i++) {
            Thread.sleep(50);
            Forum.idle();
        }
        assertFalse(progress.isShowing());
        assertEquals("服务异常，请稍后重试！", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void savesACleanReplyShownWithSensitiveWordsMasked() throws Exception {
        // The two-character word "笨蛋" comes back as "**", one asterisk per character, while the
        // rest of the text is unchanged.
        CommentModel comment = send("你这个笨蛋，多喂罐头");
        assertEquals("你这个**，多喂罐头", comment.content);
        assertEquals(0, comment.delete);
        assertEquals(author, comment.receiver);
        // The store was cleared in setUp, so the only Comment object is at index 0.
        AVObject saved = new AVQuery<>("Comment").find().get(0);
        assertEquals(0, saved.getInt("delete"));
        // Saving the reply also sets the post's lastReplyTime to the reply's lastUpdateTime.
        assertEquals(saved.getLong("lastUpdateTime"), new AVQuery<>("Post").find().get(0).getLong("lastReplyTime"));
    }

    @Test
    public void holdsBackAReplyTheCheckFindsRisky() throws Exception {
        // The check server flags this text as risky, so the reply is still saved but with delete
        // 2, both in the result and in the store.
        assertEquals(2, send("便宜代购猫粮").delete);
        assertEquals(2, new AVQuery<>("Comment").find().get(0).getInt("delete"));
    }
}

/*
 * Robolectric tests of signing in through WeChat, run against the in-memory cloud store. The first
 * test opens the login dialog and confirms it. It then feeds a WeChat answer straight to
 * ThirdPartLogin.wxListener and checks that the dialog's listener and the current user both
 * reflect it. The second test starts WXEntryActivity with a successful-looking answer and waits
 * for the code that reaches wxListener.
 */
package com.quavatra.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.avos.avoscloud.AVCloudStore;
import com.avos.avoscloud.AVUser;
import com.beldenia.cat.wxapi.WXEntryActivity;
import com.quavatra.answer.QandATool;
import com.quavatra.base.common.ThirdPartLogin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * JUnit makes a new test-class instance for each test method, so every test gets its own
     * freshly set-up activity.
     */
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    @Before
    public void setUp() {
        // Clearing the store also sets the current user to null, so each test starts with nobody
        // signed in, which showLoginDialog needs before it shows the dialog.
        AVCloudStore.clear();
    }

    @Test
    public void dialogSignsInThroughWeChatAndCallsTheListener() {
        // A one-element array lets the lambda write a result that the test reads afterwards, since
        // a captured local must be effectively final.
        String[] login = new String[1];
        assertTrue(QandATool.showLoginDialog(activity, (name, mode) -> login[0] = name + mode));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Forum.idle();
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());

        // This stands in for WeChat's answer with code 0. The listener joins the nickname and the
        // mode, so "喵" and mode 0 give "喵0".
        ThirdPartLogin.wxListener.loginResponse(0, "{\"openid\":\"o-1\",\"nickname\":\"喵\"}");
        Forum.idle();
        assertEquals("喵0", login[0]);
        // The openid from the answer becomes the username of the signed-in user.
        assertEquals("o-1", AVUser.getCurrentUser().getString("username"));
        // With a user now signed in, showLoginDialog returns false.
        assertFalse(QandATool.showLoginDialog(activity, (name, mode) -> login[0] = "again"));
    }

    @Test
    public void weChatAnswerReachesTheListenerWithItsErrorHere() throws Exception {
        // A blocking queue lets the test wait for a code whatever thread delivers it. Its capacity
        // of one makes add throw if a second code arrives before the first is taken.
        BlockingQueue<Integer> codes = new ArrayBlockingQueue<>(1);
        ThirdPartLogin.wxListener = (code, result) -> codes.add(code);
        Intent answer = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
                .putExtra("errCode", 0).putExtra("token", "code-1").putExtra("state", ThirdPartLogin.WX_LOGIN_STATE);
        // The entry activity finishes during create, so no further lifecycle steps are driven.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, answer).create().get().isFinishing());
        // The test expects -1 here although errCode 0 was sent. If nothing comes within ten
        // seconds, poll gives null and unboxing it fails the test with a NullPointerException.
        assertEquals(-1, (int) codes.poll(10, TimeUnit.SECONDS));
    }
}

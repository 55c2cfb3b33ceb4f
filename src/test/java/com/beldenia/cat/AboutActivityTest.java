/*
 * Checks the about screen's rows and the shared web screen. Each row starts WebH5Activity with its
 * own url extra. The web screen loads that url and takes its header title from the page unless the
 * intent gives one.
 */
package com.beldenia.cat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.beldenia.cat.module.voice.setting.AboutActivity;
import com.quavatra.base.activity.WebH5Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    @Test
    public void rowsOpenTheirPagesInTheWebScreen() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        activity.findViewById(R.id.layout_privacy).performClick();
        // getNextStartedActivity removes the intent from the queue, so the next click's intent is
        // read on its own.
        assertEquals(AboutActivity.PRIVACY, shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        activity.findViewById(R.id.layout_user_agreement).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutActivity.AGREEMENT, intent.getStringExtra("url"));

        WebH5Activity web = Robolectric.buildActivity(WebH5Activity.class, intent).setup().get();
        WebView webView = web.findViewById(com.quavatra.base.R.id.webview);
        assertEquals(AboutActivity.AGREEMENT, shadowOf(webView).getLastLoadedUrl());
        // With no title extra, the title the page reports is copied into the header.
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "用户协议");
        assertEquals("用户协议", ((TextView) web.findViewById(com.quavatra.base.R.id.title)).getText().toString());
    }

    @Test
    public void aGivenTitleStaysOverThePagesOwn() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebH5Activity.class)
                .putExtra("title", "关于").putExtra("url", AboutActivity.PRIVACY);
        WebH5Activity web = Robolectric.buildActivity(WebH5Activity.class, intent).setup().get();
        WebView webView = web.findViewById(com.quavatra.base.R.id.webview);
        // A title extra wins: the page's reported title does not replace it.
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "隐私政策");
        assertEquals("关于", ((TextView) web.findViewById(com.quavatra.base.R.id.title)).getText().toString());
    }
}

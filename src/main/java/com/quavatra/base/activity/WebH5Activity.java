/*
 * Shows a web page in an in-app WebView under a title bar whose back button finishes the activity.
 * The title text starts as the "title" extra and is later replaced by the loaded page's title, but
 * only while that extra is null or empty.
 */
package com.quavatra.base.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.quavatra.base.R;
import com.quavatra.base.swipeactivity.BaseSwipeBackActivity;

/**
 * Shows the page of the extra "url" under the extra "title", or under the page's own title where
 * that extra is empty.
 */
public class WebH5Activity extends BaseSwipeBackActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_h5);
        TextView title = findViewById(R.id.title);
        String givenTitle = getIntent().getStringExtra("title");
        title.setText(givenTitle);
        findViewById(R.id.imgBack).setOnClickListener(v -> finish());
        WebView webView = findViewById(R.id.webview);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing the
        // URL to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // givenTitle is read once from the intent, so every later page title replaces the
                // text only when no title was passed in.
                if (TextUtils.isEmpty(givenTitle)) title.setText(pageTitle);
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}

/*
 * Settings "about" screen with a back button and two rows that open the user agreement and the
 * privacy policy in WebH5Activity. onCreate inflates the layout, makes the back image call finish,
 * then calls initHolder. initHolder gives both rows the same two-colour selector background,
 * registers the activity as their click listener, and hides the app-info row and its divider.
 * onClick tells the rows apart by object identity and passes the chosen page address as the "url"
 * extra.
 */
package com.beldenia.cat.module.voice.setting;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quavatra.base.activity.WebH5Activity;
import com.quavatra.base.swipeactivity.BaseSwipeBackActivity;
import com.quavatra.base.util.SelectorHelp;
import com.beldenia.cat.R;

public class AboutActivity extends BaseSwipeBackActivity implements View.OnClickListener {


    private ImageView imgBack;
    private LinearLayout layoutPrivacy, layoutAgreement;
    /**
     * Both addresses are sent to WebH5Activity as the "url" extra.
     */
    public static final String PRIVACY = "http://conf.app-host.example/app/android/privacy/privacy_cat.html";
    public static final String AGREEMENT = "http://conf.app-host.example/app/android/privacy/agreement_cat.html";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        this.imgBack = this.findViewById(R.id.imgBack);
        this.imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initHolder();
    }




    private void initHolder() {
        layoutAgreement = findViewById(R.id.layout_user_agreement);
        // SelectorHelp builds the background from white and 0xFFF2F2F2; the privacy row gets the
        // same pair.
        layoutAgreement.setBackground(SelectorHelp.newSeletor(Color.WHITE, 0xFFF2F2F2));
        layoutAgreement.setOnClickListener(this);

        layoutPrivacy = findViewById(R.id.layout_privacy);
        layoutPrivacy.setBackground(SelectorHelp.newSeletor(Color.WHITE, 0xFFF2F2F2));
        layoutPrivacy.setOnClickListener(this);

        findViewById(R.id.layout_app_info).setVisibility(View.GONE);
        findViewById(R.id.divider).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Only the two rows use this listener, so any view other than the agreement row opens the
        // privacy page.
        if (v == layoutAgreement) {
            Intent intent = new Intent(this, WebH5Activity.class);
            // An empty title is passed for both pages.
            intent.putExtra("title", "");
            intent.putExtra("url", AGREEMENT);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, WebH5Activity.class);
            intent.putExtra("title", "");
            intent.putExtra("url", PRIVACY);
            startActivity(intent);
        }
    }
}

package com.beldenia.cat;

import android.content.Intent;
import android.os.Bundle;

import com.beldenia.cat.base.BaseActivity;
import com.beldenia.cat.module.forum.ForumFragment;
import com.beldenia.cat.module.knowledge.KnowledgeFragment;
import com.beldenia.cat.module.translate.TranslateFragment;
import com.beldenia.cat.module.voice.VoiceFragment;
import com.quavatra.base.view.tabview.BaseFragmentTabView;

public class MainActivity extends BaseActivity {
    private BaseFragmentTabView tabView;
    private KnowledgeFragment knowledgeFragment = new KnowledgeFragment();
    private ForumFragment forumFragment = new ForumFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tab view adds its own fragments, so none are restored after the screen turns.
        super.onCreate(null);
        tabView = new BaseFragmentTabView(this);
        setContentView(tabView);
        tabView.addFragment(new VoiceFragment());
        tabView.addFragment(new TranslateFragment());
        tabView.addFragment(knowledgeFragment);
        tabView.addFragment(forumFragment);
        // The knowledge list and the forum load the first time their tab shows.
        tabView.setSlideListener(index -> {
            if (index == 2) knowledgeFragment.init();
            if (index == 3) forumFragment.initNetWork();
        });
        tabView.setParamters("tab_bg", new String[]{"首页", "翻译", "知识", "社区"},
                new String[]{"tab_voice", "tab_translate", "tab_knowledge", "tab_forum"},
                new String[]{"tab_voice_selected", "tab_translate_selected", "tab_knowledge_selected", "tab_forum_selected"},
                "tab_text_normal", "tab_text_selected", height -> {
                });
    }

    public void setIndex(int index) {
        tabView.setIndex(index);
    }

    /**
     * The forum starts its screens through this activity, so their results are handed on to it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        forumFragment.onActivityResult(requestCode, resultCode, data);
    }
}

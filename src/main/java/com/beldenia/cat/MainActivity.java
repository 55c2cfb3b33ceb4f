package com.beldenia.cat;

import android.os.Bundle;

import com.beldenia.cat.base.BaseActivity;
import com.beldenia.cat.module.knowledge.KnowledgeFragment;
import com.beldenia.cat.module.translate.TranslateFragment;
import com.beldenia.cat.module.voice.VoiceFragment;
import com.quavatra.base.view.tabview.BaseFragmentTabView;

public class MainActivity extends BaseActivity {
    private BaseFragmentTabView tabView;
    private KnowledgeFragment knowledgeFragment = new KnowledgeFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tabView = new BaseFragmentTabView(this);
        setContentView(tabView);
        tabView.addFragment(new VoiceFragment());
        tabView.addFragment(new TranslateFragment());
        tabView.addFragment(knowledgeFragment);
        // The knowledge list loads the first time its tab shows.
        tabView.setSlideListener(index -> {
            if (index == 2) knowledgeFragment.init();
        });
        tabView.setParamters("tab_bg", new String[]{"首页", "翻译", "知识"},
                new String[]{"tab_voice", "tab_translate", "tab_knowledge"},
                new String[]{"tab_voice_selected", "tab_translate_selected", "tab_knowledge_selected"},
                "tab_text_normal", "tab_text_selected", height -> {
                });
    }

    public void setIndex(int index) {
        tabView.setIndex(index);
    }
}

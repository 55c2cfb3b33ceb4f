package com.beldenia.cat;

import android.os.Bundle;

import com.beldenia.cat.base.BaseActivity;
import com.beldenia.cat.module.translate.TranslateFragment;
import com.beldenia.cat.module.voice.VoiceFragment;
import com.quavatra.base.view.tabview.BaseFragmentTabView;

public class MainActivity extends BaseActivity {
    private BaseFragmentTabView tabView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tabView = new BaseFragmentTabView(this);
        setContentView(tabView);
        tabView.addFragment(new VoiceFragment());
        tabView.addFragment(new TranslateFragment());
        tabView.setParamters("tab_bg", new String[]{"首页", "翻译"},
                new String[]{"tab_voice", "tab_translate"},
                new String[]{"tab_voice_selected", "tab_translate_selected"},
                "tab_text_normal", "tab_text_selected", height -> {
                });
    }

    public void setIndex(int index) {
        tabView.setIndex(index);
    }
}

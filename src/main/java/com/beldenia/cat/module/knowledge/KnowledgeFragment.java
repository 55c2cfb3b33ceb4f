package com.beldenia.cat.module.knowledge;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beldenia.cat.module.knowledge.view.PagerListView;

/**
 * The knowledge tab: the articles of type 0, loaded when the tab first shows.
 */
public class KnowledgeFragment extends Fragment {
    private PagerListView pagerListView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return pagerListView = new PagerListView(getActivity(), 0);
    }

    public void init() {
        pagerListView.init();
    }
}

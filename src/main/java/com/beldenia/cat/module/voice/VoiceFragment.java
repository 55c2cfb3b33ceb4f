/*
 * Shows a vertical list built by VoiceAdapter and opens AboutActivity when the setting icon is
 * tapped. The layout is inflated in onCreateView. Once the activity is created, initView looks up
 * the list and the icon in that layout, and bindListener then attaches the click handler, so the
 * two must run in that order.
 */
package com.beldenia.cat.module.voice;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.beldenia.cat.R;
import com.beldenia.cat.base.BaseActivity;
import com.beldenia.cat.module.voice.adapter.VoiceAdapter;
import com.beldenia.cat.module.voice.setting.AboutActivity;

public class VoiceFragment extends Fragment {
    private ImageView setting;
    private VoiceAdapter adapter;
    private RecyclerView recyclerView;

    public VoiceFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_voice, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        BaseActivity.setColor(getActivity(), getView());
        // Runs here rather than in onCreateView because it reads views through getView(), which
        // returns the inflated layout only after onCreateView has returned.
        initView();
        // Must follow initView, which assigns the setting field that this method uses.
        bindListener();
    }

    private void initView() {
        recyclerView = getView().findViewById(R.id.recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new VoiceAdapter();
        recyclerView.setAdapter(adapter);
        setting = getView().findViewById(R.id.setting);
    }

    private void bindListener() {
        setting.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), AboutActivity.class);
            getActivity().startActivity(intent);
        });
    }
}

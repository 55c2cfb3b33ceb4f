/*
 * Backs a list with one text row per string in desList, in list order. getView reuses the recycled
 * row the list hands back and inflates astro_content_item only when there is none, then puts the
 * string at that position into the row's text view.
 */
package com.beldenia.astro.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavatra.starts.R;

import java.util.List;

/**
 * One row a description of the chart.
 */
public class AstroContentAdapter extends BaseAdapter {
    private final List<String> desList;

    public AstroContentAdapter(List<String> desList) {
        this.desList = desList;
    }

    @Override
    public int getCount() {
        return desList.size();
    }

    @Override
    public String getItem(int position) {
        return desList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with attachToRoot false because the list adds the row to parent itself.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.astro_content_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.text)).setText(getItem(position));
        return convertView;
    }
}

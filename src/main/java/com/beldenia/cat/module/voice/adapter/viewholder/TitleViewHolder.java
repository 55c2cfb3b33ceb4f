/*
 * Makes the "more" link in a section title row switch MainActivity to index 3; the cast needs the
 * row's view to carry a MainActivity context.
 */
package com.beldenia.cat.module.voice.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.beldenia.cat.MainActivity;
import com.beldenia.cat.R;

public class TitleViewHolder extends RecyclerView.ViewHolder {

    public TitleViewHolder(View itemView) {
        super(itemView);

        itemView.findViewById(R.id.text_more).setOnClickListener((v) -> {
            ((MainActivity) v.getContext()).setIndex(3);
        });
    }
}

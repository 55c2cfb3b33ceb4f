/*
 * Wires the four category tiles of a list row so each opens CatVoiceCategoryActivity with its own
 * index. The index picks that screen's title and asset folder.
 */
package com.beldenia.cat.module.voice.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.beldenia.cat.R;
import com.beldenia.cat.module.voice.adapter.activity.CatVoiceCategoryActivity;

public class CategoryViewHolder extends RecyclerView.ViewHolder {
    public CategoryViewHolder(View itemView) {
        super(itemView);
        // Indexes 0–3 must match the order of name and catFile in CatVoiceCategoryActivity.
        itemView.findViewById(R.id.category_layout_1).setOnClickListener(v -> CatVoiceCategoryActivity.toActivity(itemView.getContext(), 0));
        itemView.findViewById(R.id.category_layout_2).setOnClickListener(v -> CatVoiceCategoryActivity.toActivity(itemView.getContext(), 1));
        itemView.findViewById(R.id.category_layout_3).setOnClickListener(v -> CatVoiceCategoryActivity.toActivity(itemView.getContext(), 2));
        itemView.findViewById(R.id.category_layout_4).setOnClickListener(v -> CatVoiceCategoryActivity.toActivity(itemView.getContext(), 3));
    }
}

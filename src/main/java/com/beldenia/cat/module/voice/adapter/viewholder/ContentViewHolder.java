/*
 * Holds a list row that shows an AnswerModel's title and answer; bindData looks up both TextViews
 * on every call instead of caching them.
 */
package com.beldenia.cat.module.voice.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.beldenia.cat.R;
import com.beldenia.cat.model.AnswerModel;

public class ContentViewHolder extends RecyclerView.ViewHolder {
    public ContentViewHolder(View itemView) {
        super(itemView);
    }

    public void bindData(AnswerModel answerModel) {
        ((TextView) itemView.findViewById(R.id.title)).setText(answerModel.title);
        ((TextView) itemView.findViewById(R.id.content)).setText(answerModel.answer);
    }
}

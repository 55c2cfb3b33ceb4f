/*
 * Sets a list-row banner image's height to five twelfths of CommonData.screenWidth in integer
 * arithmetic: a width of 1080 gives 450.
 */
package com.beldenia.cat.module.voice.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.quavatra.base.util.CommonData;
import com.beldenia.cat.R;

public class ImageViewHolder extends RecyclerView.ViewHolder {
    public ImageViewHolder(View itemView) {
        super(itemView);
        ImageView img = itemView.findViewById(R.id.img);
        img.getLayoutParams().height = CommonData.screenWidth * 5 / 12;
    }
}

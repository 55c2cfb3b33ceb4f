/*
 * Shows a fixed grid of nine popular cat sounds inside a list row and plays the one that is
 * tapped. ItemAdapter keeps parallel arrays of titles and file names and takes icons from numbered
 * drawables. The click listener passes the file name at the tapped position to
 * CatVoiceCategoryActivity.playVoice with the folder "catfile". The names have no dot, so
 * playVoice adds ".mp3".
 */
package com.beldenia.cat.module.voice.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavatra.base.view.NoScrollGridView;
import com.beldenia.cat.R;
import com.beldenia.cat.module.voice.adapter.activity.CatVoiceCategoryActivity;

public class HotViewHolder extends RecyclerView.ViewHolder {

    private NoScrollGridView noScrollGridView;
    private ItemAdapter adapter;

    public HotViewHolder(View itemView) {
        super(itemView);
        noScrollGridView = itemView.findViewById(R.id.gridview);
        adapter = new ItemAdapter();
        noScrollGridView.setAdapter(adapter);
        noScrollGridView.setOnItemClickListener((parent, view, position, id) -> {

            // For example, position 4 plays "catfile/dzh.mp3".
            CatVoiceCategoryActivity.playVoice("catfile", adapter.fileName[position]);

        });
    }

    private class ItemAdapter extends BaseAdapter {
        /**
         * Must match fileName in length and order: getCount uses title, while clicks index
         * fileName.
         */
        private String title[]
                = {"黯然销魂", "不要靠近", "呼噜呼噜", "肚子饿了", "打招呼", "发现同伴", "普通", "求玩伴", "伤心"};
        private String fileName[]
                = {"arxh", "bykj", "dhl", "dzel", "dzh", "fxtb", "pt", "qwb", "sx"};

        @Override
        public int getCount() {
            return title.length;
        }

        @Override
        public Object getItem(int position) {
            // Not used; the click listener reads fileName directly.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_trans, null);
            }

            ImageView img = convertView.findViewById(R.id.img);
            TextView text = convertView.findViewById(R.id.text);

            // Icons are looked up by name, so position 0 uses drawable main_trans1 and position 8
            // uses main_trans9; getIdentifier returns 0 when no drawable has that name.
            img.setImageResource(parent.getResources().getIdentifier("main_trans" + (position + 1), "drawable", parent.getContext().getPackageName()));

            text.setText(title[position]);
            return convertView;
        }
    }
}

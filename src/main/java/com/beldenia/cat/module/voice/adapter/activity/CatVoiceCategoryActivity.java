/*
 * Shows the sound clips stored as assets for one of four cat-voice categories in a grid, and plays
 * the clip that is tapped. toActivity starts the screen with an "index" extra from 0 to 3. That
 * value picks both the title in name and the asset folder in catFile. onCreate then attaches the
 * adapter, lists the folder's files into it and wires item clicks to playVoice. playVoice is
 * static and uses one shared MediaPlayer, so other screens call it to play clips from any asset
 * folder.
 */
package com.beldenia.cat.module.voice.adapter.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.beldenia.cat.AppContext;
import com.beldenia.cat.R;
import com.beldenia.cat.base.BaseActivity;

import java.io.IOException;

public class CatVoiceCategoryActivity extends BaseActivity {
    /**
     * Read in parallel with catFile by the "index" extra; both have four entries, so index must be
     * 0–3.
     */
    private String[] name = {"公猫密语", "母猫", "慵懒", "撒娇卖萌"};
    private String[] catFile = {"gmj", "mmj", "ylxs", "fdmm"};
    private int index;
    private GridView gridView;
    private SimpleVoiceAdapter adapter = new SimpleVoiceAdapter();
    private String[] voicePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getExtras() returns null if the activity is started without extras; toActivity always
        // adds "index".
        index = getIntent().getExtras().getInt("index");

        setContentView(R.layout.activity_category_voice);
        initView();
        // setData sends no change notification to the grid; it works because it runs inside
        // onCreate, before the grid's first layout asks for the count.
        initData();
        bindListener();
    }

    private void initView() {
        ((TextView) findViewById(R.id.title)).setText(name[index]);
        gridView = findViewById(R.id.grid);
        gridView.setAdapter(adapter);
    }

    private void initData() {
        try {
            // On IOException voicePath stays null, getCount returns 0 and the grid is empty.
            voicePath = getAssets().list(catFile[index]);
            adapter.setData(voicePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void bindListener() {
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            // The position indexes voicePath directly because the adapter shows the same array.
            playVoice(catFile[index], voicePath[position]);
        });
    }

    /**
     * Created on first use and shared by every caller, so starting one clip stops whichever clip
     * is playing.
     */
    private static MediaPlayer mediaPlayer;

    /**
     * ref is an asset folder and path is a file name inside it.
     */
    public static void playVoice(String ref, String path) {
        try {
            AssetFileDescriptor afd;

            // Names without an extension are mp3 files
            if (!path.contains(".")) {
                path = path + ".mp3";
            }

            // For example, ref "catfile" and path "dzh" open "catfile/dzh.mp3".
            afd = AppContext.applicationContext.getAssets().openFd(ref + "/" + path);
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            mediaPlayer.stop();
            // reset puts a reused player back to the idle state, which setDataSource requires.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            // prepare is synchronous, so the calling thread (the UI thread for grid clicks) waits
            // until the clip is ready.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void toActivity(Context context, int index) {
        Intent intent = new Intent(context, CatVoiceCategoryActivity.class);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

    /**
     * Shows each asset file name, without its extension, as a grid label.
     */
    private class SimpleVoiceAdapter extends BaseAdapter {
        private String[] voicePath;

        public void setData(String[] voicePath) {
            this.voicePath = voicePath;
        }

        @Override
        public int getCount() {
            // Null until initData succeeds.
            return voicePath == null ? 0 : voicePath.length;
        }

        @Override
        public String getItem(int position) {
            return voicePath[position];
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_cat_voice, null);
            }

            TextView name = convertView.findViewById(R.id.name);
            // The label is the name before the first dot, e.g. "purr.mp3" shows as "purr".
            name.setText(voicePath[position].substring(0, voicePath[position].indexOf(".")));

            return convertView;
        }
    }
}

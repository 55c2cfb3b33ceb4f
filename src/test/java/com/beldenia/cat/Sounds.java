package com.beldenia.cat;

import android.content.res.AssetFileDescriptor;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Lets Robolectric's MediaPlayer play any asset, and tells which ones it was given: an asset's
 * data source is known by its offset in the resource table.
 */
public class Sounds {
    public static final List<DataSource> played = new ArrayList<>();

    public static void record() {
        played.clear();
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo();
        });
    }

    public static DataSource asset(String path) throws IOException {
        AssetFileDescriptor afd = RuntimeEnvironment.getApplication().getAssets().openFd(path);
        return DataSource.toDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
    }

    public static DataSource last() {
        return played.get(played.size() - 1);
    }
}

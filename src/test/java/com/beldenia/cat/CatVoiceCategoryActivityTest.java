/*
 * Checks that the category screen opened with index 1 lists every file in the mmj assets folder,
 * labels each cell with the file name up to its first dot, plays the tapped file and closes on
 * back.
 */
package com.beldenia.cat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.beldenia.cat.module.voice.adapter.activity.CatVoiceCategoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CatVoiceCategoryActivityTest {
    @Test
    public void listsCategoryFilesPlaysTheTappedOneAndGoesBack() throws Exception {
        // Sounds.record runs before the screen is built, and the click is checked later through
        // Sounds.last.
        Sounds.record();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CatVoiceCategoryActivity.class).putExtra("index", 1);
        CatVoiceCategoryActivity activity = Robolectric.buildActivity(CatVoiceCategoryActivity.class, intent).setup().get();
        assertEquals("母猫", ((TextView) activity.findViewById(R.id.title)).getText().toString());

        GridView grid = activity.findViewById(R.id.grid);
        String[] files = activity.getAssets().list("mmj");
        assertEquals(files.length, grid.getAdapter().getCount());
        View cell = grid.getChildAt(0);
        TextView name = cell.findViewById(R.id.name);
        // The label is the name cut at its first dot, so "cat.mp3" would show "cat".
        assertEquals(files[0].substring(0, files[0].indexOf('.')), name.getText().toString());
        float density = activity.getResources().getDisplayMetrics().density;
        // Sizes are dp times density: at density 2 the label is 120 px and the cell 136 px, each
        // allowed 1 px of difference.
        assertEquals(60 * density, name.getHeight(), 1);
        assertEquals(68 * density, cell.getHeight(), 1);

        grid.performItemClick(cell, 0, 0);
        assertEquals(Sounds.asset("mmj/" + files[0]), Sounds.last());

        activity.findViewById(R.id.imgBack).performClick();
        assertTrue(activity.isFinishing());
    }
}

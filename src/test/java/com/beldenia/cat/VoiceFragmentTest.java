/*
 * Checks the VoiceFragment on MainActivity's first tab: the rows of its RecyclerView, the
 * hot-sound grid that plays assets, the category tiles and the settings button that start
 * activities, and the more link that switches tabs. setUp starts sound capture, builds the
 * activity and then measures and lays out the list at 320 by 4000 pixels. The rows read here must
 * be laid out, because findViewHolderForAdapterPosition only returns holders for laid-out rows.
 */
package com.beldenia.cat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.beldenia.cat.module.voice.adapter.activity.CatVoiceCategoryActivity;
import com.beldenia.cat.module.voice.setting.AboutActivity;
import com.quavatra.base.util.CommonData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class VoiceFragmentTest {
    private MainActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        Sounds.record();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = activity.findViewById(R.id.recycler_view);
        // Exact measure specs fix the list width at 320, so widths below can be compared with it.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 4000);
    }

    private View row(int position) {
        // Only rows laid out in setUp have a view holder; any other position makes this throw a
        // NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void showsHeaderHotItemsAndQuestions() throws Exception {
        // Seven rows: the header at 0, the category tiles at 1, the hot grid at 2, the row with
        // the more link at 3, and question rows including 5.
        assertEquals(7, list.getAdapter().getItemCount());
        View header = row(0).findViewById(R.id.img);
        assertEquals(list.getWidth(), header.getWidth());
        // The header image is as wide as the list and 5/12 of the screen width high in integer
        // math; for example, a 720 px screen gives 300.
        assertEquals(CommonData.screenWidth * 5 / 12, header.getHeight());
        assertEquals("新来的小猫不吃猫粮怎么办", ((TextView) row(5).findViewById(R.id.title)).getText().toString());

        GridView hot = row(2).findViewById(R.id.gridview);
        assertEquals(9, hot.getAdapter().getCount());
        // performItemClick with a null view still reaches the grid's item listener; position 2
        // must play catfile/dhl.mp3, and position 8, the last of nine, must play catfile/sx.mp3.
        hot.performItemClick(null, 2, 0);
        assertEquals(Sounds.asset("catfile/dhl.mp3"), Sounds.last());
        hot.performItemClick(null, 8, 0);
        assertEquals(Sounds.asset("catfile/sx.mp3"), Sounds.last());
    }

    @Test
    public void tilesOpenTheirCategoriesAndSettingsOpensAbout() {
        ShadowActivity shadow = shadowOf(activity);
        int[] tiles = {R.id.category_layout_1, R.id.category_layout_2, R.id.category_layout_3, R.id.category_layout_4};
        View first = row(1).findViewById(tiles[0]);
        View tileRow = (View) first.getParent();
        // The tile row fills the row's width inside its padding, and each of the four tiles is as
        // wide as the first and fits its label on one line.
        assertEquals(list.getWidth() - row(1).getPaddingLeft() - row(1).getPaddingRight(), tileRow.getWidth());
        for (int i = 0; i < tiles.length; i++) {
            TextView tile = row(1).findViewById(tiles[i]);
            assertEquals(1, tile.getLineCount());
            assertEquals(first.getWidth(), tile.getWidth());
            tile.performClick();
            Intent intent = shadow.getNextStartedActivity();
            assertEquals(CatVoiceCategoryActivity.class.getName(), intent.getComponent().getClassName());
            // Each tile starts CatVoiceCategoryActivity with its own position as the "index"
            // extra; the default of -1 makes a missing extra fail.
            assertEquals(i, intent.getIntExtra("index", -1));
        }
        activity.findViewById(R.id.setting).performClick();
        assertEquals(AboutActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void moreOpensTheForumTab() {
        // The more link on row 3 selects the fourth tab, so fragment 3 must then be shown.
        row(3).findViewById(R.id.text_more).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertFalse(activity.getSupportFragmentManager().getFragments().get(3).isHidden());
    }
}

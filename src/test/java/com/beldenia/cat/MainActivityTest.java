/*
 * Builds MainActivity with Robolectric and checks the bottom tab bar: which fragment shows after
 * setup, what a tab click hides and shows, and that switching still works after the activity is
 * recreated. Fragment positions in the support fragment manager are read as tab positions. Clicks
 * are followed by executePendingTransactions, so the hide and show have taken effect before the
 * checks.
 */
package com.beldenia.cat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.beldenia.cat.module.translate.TranslateFragment;
import com.beldenia.cat.module.voice.VoiceFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void showsTabBarAndSwitchesTabs() {
        // setup() takes the activity through create, start, resume and visible, so the tab
        // fragments are attached before getFragments is read.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        assertTrue(fragments.get(0) instanceof VoiceFragment);
        assertFalse(fragments.get(0).isHidden());
        assertTrue(fragments.get(1).isHidden());
        TextView text2 = activity.findViewById(com.quavatra.base.R.id.text2);
        assertEquals("翻译", text2.getText().toString());

        activity.findViewById(com.quavatra.base.R.id.layout2).performClick();
        // Runs any transaction the click queued, so isHidden shows the switch when it is read.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(fragments.get(1) instanceof TranslateFragment);
        assertFalse(fragments.get(1).isHidden());
        assertTrue(fragments.get(0).isHidden());
        // Once its tab is chosen, the second tab's label takes the selected text color.
        assertEquals(activity.getResources().getColor(R.color.tab_text_selected), text2.getCurrentTextColor());
    }

    @Test
    public void afterTurningTheScreenOnePageShowsAndTabsStillSwitch() {
        // recreate() destroys and rebuilds the activity as a rotation would; afterwards exactly
        // four fragments must remain, with only the first one visible.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        assertEquals(4, fragments.size());
        assertFalse(fragments.get(0).isHidden());
        assertTrue(fragments.get(1).isHidden() && fragments.get(2).isHidden() && fragments.get(3).isHidden());

        activity.findViewById(com.quavatra.base.R.id.layout2).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertFalse(fragments.get(1).isHidden());
        assertTrue(fragments.get(0).isHidden());
    }
}

/*
 * Checks two base views in a plain AppCompatActivity: BaseTabView, which switches between added
 * body views when its tab layouts are clicked, and UITimePicker, a dialog that hands the picked
 * time to its listener. The bodies are added before setParamters, which takes drawable and color
 * names as strings plus a callback for the tab bar height.
 */
package com.quavatra.base.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.quavatra.base.R;
import com.quavatra.base.view.datepicker.UITimePicker;
import com.quavatra.base.view.tabview.BaseTabView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TabViewAndPickerTest {
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    @Test
    public void tabViewSwitchesBodies() {
        BaseTabView tabView = new BaseTabView(activity);
        View[] bodies = {new View(activity), new View(activity), new View(activity)};
        for (View body : bodies) tabView.addBodyView(body);
        List<Integer> slides = new ArrayList<>();
        // Every slide adds the selected index to the list, so the last entry is the current tab.
        tabView.setSlideListener(slides::add);
        int[] heights = new int[1];
        // Three titles leave the fourth tab layout GONE; the callback receives TAB_BOTTOM_HEIGHT,
        // and the first body is shown.
        tabView.setParamters("tab_bg", new String[]{"a", "b", "c"}, new String[]{"tab_voice", "tab_forum", "tab_knowledge"},
                new String[]{"tab_voice_selected", "tab_forum_selected", "tab_knowledge_selected"},
                "tab_text_normal", "tab_text_selected", height -> heights[0] = height);
        assertEquals(View.VISIBLE, bodies[0].getVisibility());
        assertEquals(View.GONE, tabView.findViewById(R.id.layout4).getVisibility());
        assertEquals(BaseTabView.TAB_BOTTOM_HEIGHT, heights[0]);

        // Clicking the third tab hides body 0, shows body 2 and reports slide index 2.
        tabView.findViewById(R.id.layout3).performClick();
        assertEquals(View.GONE, bodies[0].getVisibility());
        assertEquals(View.VISIBLE, bodies[2].getVisibility());
        assertEquals(2, (int) slides.get(slides.size() - 1));
    }

    @Test
    public void timePickerConfirmsThePickedTime() {
        UITimePicker picker = new UITimePicker(activity);
        String[] picked = new String[1];
        picker.setOnPickerSelectListener((view, tag) -> picked[0] = ((UITimePicker) view).getSelectTime() + " " + tag);
        // 9 hours and 5 minutes; getSelectTime pads the minute, which gives "9:05".
        picker.setWheelTime(9, 5);
        picker.show();
        // Idling lets the dialog finish showing before its right button is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        picker.getRightButton().performClick();
        // The right button passes tag -1 to the listener and dismisses the dialog.
        assertEquals("9:05 -1", picked[0]);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}

/*
 * Robolectric tests for the pair-chart screens. AstroCoupleActivity collects two people's names,
 * birthdays and addresses through picker dialogs and submits them, and AstroContentActivity shows
 * the chart picture and description rows. Each test starts AstroServer and builds a fresh couple
 * screen, then drives it by clicking views and the latest dialog, idling the main looper so that
 * posted work runs. Server answers arrive later, so waits go through await, which polls a
 * condition while letting the looper run.
 */
package com.beldenia.astro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.beldenia.astro.model.AstroCoupleModel;
import com.quavatra.base.util.RhythmUtil;
import com.quavatra.server.AstroServer;
import com.quavatra.starts.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AstroTest {
    private AstroCoupleActivity activity;

    @Before
    public void setUp() throws Exception {
        AstroServer.start();
        activity = Robolectric.buildActivity(AstroCoupleActivity.class).setup().get();
    }

    /**
     * Tries up to 200 times, sleeping 50 ms and idling the main looper each time, so about 10
     * seconds pass before the final assert fails the test.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Finds a view inside one person's block, info1 or info2, since both blocks use the same child
     * ids.
     */
    private View person(int info, int id) {
        return activity.findViewById(info).findViewById(id);
    }

    /**
     * Clicks a button in whichever dialog opened last, then idles so the click's posted work and
     * any next dialog are in place.
     */
    private void clickLatestDialog(int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void fill(int info, String name, int year) {
        ((EditText) person(info, R.id.name)).setText(name);
        person(info, R.id.birthday).performClick();
        ((NumberPicker) ShadowDialog.getLatestDialog().findViewById(R.id.year)).setValue(year - 1900);
        // The confirm button is clicked twice, each time on the latest dialog; the birthday text
        // then holds both a date and a time.
        clickLatestDialog(R.id.rightButtonForDatePicker);
        clickLatestDialog(R.id.rightButtonForDatePicker);
        person(info, R.id.address).performClick();
        // button1 is the dialog's positive button, which accepts the address picker's default.
        clickLatestDialog(android.R.id.button1);
    }

    private void submit() {
        activity.findViewById(R.id.submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sexTogglesAndFieldsFillFromThePickers() {
        // Tapping the male label shows the male icon selected and the female icon unselected.
        person(R.id.info1, R.id.maleText).performClick();
        assertEquals(R.drawable.icon_hepan_selected, shadowOf(person(R.id.info1, R.id.male).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.icon_hepan_unselected, shadowOf(person(R.id.info1, R.id.female).getBackground()).getCreatedFromResId());

        // With both names empty the toast asks for the first person's name; once that is filled,
        // it asks for the second's.
        submit();
        assertEquals("请输入你的姓名", ShadowToast.getTextOfLatestToast());
        fill(R.id.info1, "小明", 1990);
        assertTrue(((TextView) person(R.id.info1, R.id.birthday)).getText().toString().matches("1990-\\d+-\\d+ \\d+:\\d\\d"));
        assertEquals("北京市朝阳区", ((TextView) person(R.id.info1, R.id.address)).getText().toString());
        submit();
        assertEquals("请输入Ta的姓名", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void submitAsksTheChartServerAfterThePraiseDialogOnce() throws Exception {
        fill(R.id.info1, "Ming", 1990);
        fill(R.id.info2, "Hong", 1992);
        submit();
        // The notice dialog after the first submit is cancelled, and the request still goes on.
        clickLatestDialog(R.id.tvNoticeCancel);
        Intent result = awaitChart();
        assertEquals(AstroContentActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(!RhythmUtil.getValue("givePraise").isEmpty());

        Dialog praise = ShadowDialog.getLatestDialog();
        submit();
        // The second submit shows no new dialog and still starts a chart screen.
        assertEquals(praise, ShadowDialog.getLatestDialog());
        awaitChart();

        AstroContentActivity content = open(result).get();
        ListView list = content.findViewById(R.id.list);
        // Three rows are shown; row 1 carries the longitude and latitude text.
        assertEquals(3, list.getAdapter().getCount());
        assertTrue(((String) list.getAdapter().getItem(1)).contains("东经116°26′ 北纬39°55′"));
        Bitmap chart = ((BitmapDrawable) ((ImageView) content.findViewById(R.id.img)).getDrawable()).getBitmap();
        assertEquals(200, chart.getWidth());
        assertEquals(200, chart.getHeight());
        content.findViewById(R.id.imgBack).performClick();
        assertTrue(content.isFinishing());
    }

    /**
     * Waits until the couple screen has started an activity, then takes that intent off the queue
     * so the next wait sees only a newer one.
     */
    private Intent awaitChart() throws InterruptedException {
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Builds the chart screen for the intent and waits until its loading view is gone.
     */
    private static ActivityController<AstroContentActivity> open(Intent intent) throws InterruptedException {
        ActivityController<AstroContentActivity> content = Robolectric.buildActivity(AstroContentActivity.class, intent).setup();
        await(() -> content.get().findViewById(R.id.loading).getVisibility() == View.GONE);
        return content;
    }

    private static String description(AstroContentActivity content, int row) {
        return (String) ((ListView) content.findViewById(R.id.list)).getAdapter().getItem(row);
    }

    @Test
    public void eachChartScreenKeepsItsOwnPairAndPicture() throws Exception {
        fill(R.id.info1, "Ming Li", 1990);
        // The second name holds & and =, which must come back whole in the description rows.
        fill(R.id.info2, "Tom & Jerry=1", 1992);
        submit();
        clickLatestDialog(R.id.tvNoticeCancel);
        Intent firstChart = awaitChart();
        ((EditText) person(R.id.info1, R.id.name)).setText("Xiao");
        submit();
        Intent secondChart = awaitChart();

        ActivityController<AstroContentActivity> first = open(firstChart);
        AstroContentActivity one = first.get();
        AstroContentActivity two = open(secondChart).get();
        assertTrue(description(one, 1).contains("Ming Li"));
        assertTrue(description(one, 2).contains("Tom & Jerry=1"));
        assertTrue(description(two, 1).contains("Xiao"));
        // Destroying the first chart screen must not recycle the second screen's bitmap.
        first.destroy();
        Bitmap chart = ((BitmapDrawable) ((ImageView) two.findViewById(R.id.img)).getDrawable()).getBitmap();
        assertFalse(chart.isRecycled());
    }

    @Test
    public void aBusyChartServerEndsTheWaitWithAToast() throws Exception {
        fill(R.id.info1, "Ming", 1990);
        fill(R.id.info2, "Hong", 1992);
        // The server is made to answer 503; the finally block restores 200 so later tests get
        // normal answers.
        AstroServer.resultStatus = 503;
        try {
            submit();
            clickLatestDialog(R.id.tvNoticeCancel);
            Dialog progress = ShadowDialog.getLatestDialog();
            // The progress dialog closes once the failed answer arrives, and a toast reports the
            // error.
            await(() -> !progress.isShowing());
            assertEquals("请求出错", ShadowToast.getTextOfLatestToast());
        } finally {
            AstroServer.resultStatus = 200;
        }
    }

    @Test
    public void parserReadsTheChartAndDescriptionsOrGivesNull() {
        AstroCoupleModel model = com.beldenia.astro.tool.AstroParser.parseHtml(
                "<img class=\"chart\" src=\"http://x/c.png\"/><div class=\"des\"><b>A</b> 白羊座</div><div class=\"des\"> </div>");
        assertEquals("http://x/c.png", model.imgUrl);
        assertEquals("[A 白羊座]", model.desList.toString());
        assertNull(com.beldenia.astro.tool.AstroParser.parseHtml("<html>busy</html>"));
    }

    @Test
    public void reboundSpringsChildrenBackIntoPlace() {
        LinearLayout group = new LinearLayout(activity);
        for (int i = 0; i < 3; i++) group.addView(new View(activity));
        AstroContentActivity.doRebound(group);
        // Right after doRebound the third child sits 400 pixels down; after ten seconds of looper
        // time every child is back within 1 of 0.
        assertEquals(400f, group.getChildAt(2).getTranslationY(), 0.01f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        for (int i = 0; i < 3; i++) assertEquals(0f, group.getChildAt(i).getTranslationY(), 1f);
    }
}

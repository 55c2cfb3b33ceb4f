/*
 * Exercises TranslateFragment inside MainActivity. Pressing the human or the cat panel records
 * through a MediaRecorder whose peak amplitude the test sets, and the fragment answers with a
 * prompt to repeat, a played cat sound, or a phrase. setUp starts capturing MediaPlayer sources
 * through Sounds before the activity is built, then selects index 1 and keeps the fragment so its
 * sound tables can be read. Delayed results are reached by advancing the main looper. Permissions
 * are granted in each test that records, because a press without them starts PermissionsActivity
 * instead.
 */
package com.beldenia.cat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.media.MediaRecorder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldenia.cat.module.translate.TranslateFragment;
import com.beldenia.cat.module.translate.view.WaveView;
import com.quavatra.base.permission.PermissionsActivity;
import com.quavatra.base.util.CommonData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

/**
 * The Config annotation puts LoudnessRecorder in place for every MediaRecorder these tests create,
 * so the loudness of a take is whatever the static amplitude holds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TranslateFragmentTest.LoudnessRecorder.class)
public class TranslateFragmentTest {
    /** The microphone: the peak amplitude that the recorder reports. */
    @Implements(MediaRecorder.class)
    public static class LoudnessRecorder extends ShadowMediaRecorder {
        /**
         * Static, so a test can set it before the fragment makes its recorder; each recording test
         * assigns it first.
         */
        static int amplitude;

        @Implementation
        protected int getMaxAmplitude() {
            return amplitude;
        }
    }

    private MainActivity activity;
    private TranslateFragment fragment;

    @Before
    public void setUp() {
        // Capture must be in place before the activity exists, so that any sound the fragment
        // plays lands in Sounds.played.
        Sounds.record();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Selects the second tab, whose fragment sits at index 1 in the fragment manager.
        activity.setIndex(1);
        fragment = (TranslateFragment) activity.getSupportFragmentManager().getFragments().get(1);
    }

    /**
     * Sends a DOWN and then an UP whose event time is 500 ms later, both with the same downTime
     * and both at (1,1), so the view sees one held press.
     */
    private void hold(int panel) {
        View view = activity.findViewById(panel);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Grants both recording and external storage; the quiet test also checks that the album
     * directory was created.
     */
    private void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void pressWithoutPermissionsAsksForThem() {
        // No permissions are granted here, so the press starts PermissionsActivity and does not
        // record.
        hold(R.id.layout_trans_hum);
        assertEquals(PermissionsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void quietTakeAsksToRepeat() {
        grant();
        // With a peak of 200 the take counts as too quiet: the repeat prompt is shown and the
        // human panel stays enabled.
        LoudnessRecorder.amplitude = 200;
        hold(R.id.layout_trans_cat);
        // A recording run creates CommonData.ALBUM_PATH as a directory.
        assertTrue(new File(CommonData.ALBUM_PATH).isDirectory());
        assertEquals("没听清，请再说一次", text(R.id.cat_text));
        assertTrue(activity.findViewById(R.id.layout_trans_hum).isEnabled());
    }

    @Test
    public void loudHumanTakePlaysACatSound() throws Exception {
        grant();
        LoudnessRecorder.amplitude = 5000;
        hold(R.id.layout_trans_hum);
        // Right after a loud human take, the status text is shown and the cat panel is disabled
        // until the result arrives.
        assertEquals("正在翻译...", text(R.id.hum_text));
        assertFalse(activity.findViewById(R.id.layout_trans_cat).isEnabled());

        // One second of looper time runs the delayed result: the status text clears, the cat panel
        // is enabled again and a sound has been played.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("", text(R.id.hum_text));
        assertTrue(activity.findViewById(R.id.layout_trans_cat).isEnabled());
        boolean known = false;
        // The last played source must equal one of the assets built as paths[i] + "/" + files[i] +
        // ".mp3"; Sounds.asset yields a source with that asset's offset and length, so equal
        // sources mean the same asset.
        for (int i = 0; i < fragment.paths.length; i++) {
            known |= Sounds.asset(fragment.paths[i] + "/" + fragment.files[i] + ".mp3").equals(Sounds.last());
        }
        assertTrue(known);
    }

    @Test
    public void theWaveStopsWhenItLeavesTheScreenAndGoesOnWhenItComesBack() throws Exception {
        // Real sleeps, not looper idling, separate the readings: index must stay fixed for 200 ms
        // while the view is detached and must rise within 200 ms of reattaching.
        WaveView wave = activity.findViewById(R.id.cat_tip);
        ViewGroup parent = (ViewGroup) wave.getParent();
        parent.removeView(wave);
        Thread.sleep(100);
        int index = wave.index;
        Thread.sleep(200);
        assertEquals(index, wave.index);
        parent.addView(wave);
        Thread.sleep(200);
        assertTrue(wave.index > index);
    }

    @Test
    public void loudCatTakeShowsAPhrase() {
        grant();
        LoudnessRecorder.amplitude = 5000;
        hold(R.id.layout_trans_cat);
        // A loud cat take makes the cat_tip wave visible at once; after one second of looper time
        // the text holds one of the six listed phrases.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cat_tip).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(Arrays.asList("快来和我一起玩吧", "我饿了，找点吃的给我吧", "打招呼", "求玩伴", "不要靠近我~", "好舒服,伸伸懒腰")
                .contains(text(R.id.cat_text)));
    }
}

/*
 * Tests AdHelper's banner and splash choice and RewardVideoHelper against the ad managers, whose
 * serveAds switch decides whether an ad is delivered. Channel keys saved through RhythmUtil pick
 * the network a call tries. The content view holds a TextView with the id skip_view next to the ad
 * layout. Each call is followed by idling the main looper so posted callbacks run. Splash outcomes
 * are collected as key:value strings in reports, and AdError objects the helper saves are read
 * back through AVQuery.
 */
package com.quavatra.addam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.avos.avoscloud.AVCloudStore;
import com.avos.avoscloud.AVQuery;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.managers.GDTADManager;
import com.quavatra.base.util.RhythmUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdHelperTest {
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    private final List<String> reports = new ArrayList<>();
    private RelativeLayout layout;

    @Before
    public void setUp() {
        // Each test starts with no stored objects and with both managers refusing ads; tests turn
        // delivery on where they need it.
        AVCloudStore.clear();
        TTAdManager.serveAds(false);
        GDTADManager.serveAds(false);
        FrameLayout parent = new FrameLayout(activity);
        TextView skip = new TextView(activity);
        skip.setId(com.quavatra.lib_ad.R.id.skip_view);
        parent.addView(skip);
        parent.addView(layout = new RelativeLayout(activity));
        activity.setContentView(parent);
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Sets both banner channel keys, empties the layout so children from an earlier call are not
     * counted, asks for a banner 50 high and runs the posted work.
     */
    private void banner(String gdt, String tou) {
        RhythmUtil.saveValue("gdt_banner_channel", gdt);
        RhythmUtil.saveValue("tou_banner_channel", tou);
        layout.removeAllViews();
        AdHelper.getInstance().showBanner(layout, 50);
        idle(0);
    }

    @Test
    public void bannerShowsOnlyWhenThePickedNetworkDeliversOne() {
        // With delivery off, gdt channel "1" still adds a UnifiedBannerView but keeps the layout
        // GONE; the tou channel adds nothing at all.
        banner("1", "0");
        assertEquals(View.GONE, layout.getVisibility());
        assertTrue(layout.getChildAt(0) instanceof UnifiedBannerView);
        banner("0", "1");
        assertEquals(View.GONE, layout.getVisibility());
        assertEquals(0, layout.getChildCount());

        GDTADManager.serveAds(true);
        // A gdt value of "9" still picks that network, and with it serving, the layout becomes
        // visible.
        banner("9", "0");
        assertEquals(View.VISIBLE, layout.getVisibility());
        TTAdManager.serveAds(true);
        banner("0", "1");
        assertEquals(View.VISIBLE, layout.getVisibility());
        assertEquals("AD", ((TextView) layout.getChildAt(0)).getText().toString());

        // Empty channel values pick neither network, so the layout stays GONE and empty.
        banner("", "");
        assertEquals(View.GONE, layout.getVisibility());
        assertEquals(0, layout.getChildCount());
    }

    private void splash(String gdt, String tou) {
        RhythmUtil.saveValue("gdt_channel", gdt);
        RhythmUtil.saveValue("tou_channel", tou);
        // Only the listener's key and value are recorded; the code argument is left out.
        AdHelper.getInstance().showSplash(layout, (key, value, code) -> reports.add(key + ":" + value));
        idle(0);
    }

    @Test
    public void splashWaitsOutTheDelayAfterTheLastAd() {
        // last_ad_time is set to now and delay_time to 30, so the call falls inside the wait and
        // noAd:noAd is the only report.
        RhythmUtil.saveValue("last_ad_time", "" + System.currentTimeMillis());
        RhythmUtil.saveValue("delay_time", "30");
        splash("1", "0");
        assertEquals("[noAd:noAd]", reports.toString());
    }

    @Test
    public void splashFallsBackFromGdtToToutiaoAndReportsItsError() {
        // gdt is picked but not served, and the tou splash then fails with code 20001; that
        // failure is reported and saved as an AdError with key touSplash.
        splash("1", "0");
        assertEquals("[touSplash:onNoAD code = 20001]", reports.toString());
        assertEquals("touSplash", new AVQuery<>("AdError").find().get(0).getString("key"));
        // Eight more seconds bring no further report after this failure.
        idle(8);
        assertEquals(1, reports.size());
    }

    @Test
    public void servedToutiaoSplashShowsThenCloses() {
        TTAdManager.serveAds(true);
        splash("0", "1");
        // A served splash becomes the layout's first child and last_ad_time is saved; five seconds
        // later the close is reported.
        assertEquals("AD", ((TextView) layout.getChildAt(0)).getText().toString());
        assertTrue(!RhythmUtil.getValue("last_ad_time").isEmpty());
        idle(5);
        assertEquals("[touSplash:closed]", reports.toString());
    }

    @Test
    public void watchdogReportsNoAdAfterEightSeconds() {
        // An empty splash id makes the tou path report at once; eight seconds later the timeout
        // adds noAd and saves an AdError with message "advertise timeout". The finally block
        // restores the static id so later tests see the usual value.
        AdHelper.toutiao_splash_id = "";
        try {
            splash("0", "1");
            assertEquals("[touSplash:no spalsh id]", reports.toString());
            idle(8);
            assertEquals("[touSplash:no spalsh id, noAd:noAd]", reports.toString());
            assertEquals("advertise timeout", new AVQuery<>("AdError").find().get(0).getString("message"));
        } finally {
            AdHelper.toutiao_splash_id = "YOUR_TOUTIAO_SPLASH_ID";
        }
    }

    @Test
    public void rewardVideoRunsTheRunnableOnlyOnceTheRewardIsVerified() {
        // A one-element array lets the lambdas count how many times they ran.
        int[] runs = new int[1];
        RewardVideoHelper.showRewardVideo("id", () -> runs[0]++, activity);
        idle(0);
        // Without delivery nothing runs; with delivery, ending the shown video unverified still
        // runs nothing, and only endShownVideo(true) brings the count to exactly one.
        assertEquals(0, runs[0]);
        TTAdManager.serveAds(true);
        RewardVideoHelper.showRewardVideo("id", () -> runs[0]++, activity);
        idle(0);
        TTRewardVideoAd.endShownVideo(false);
        assertEquals(0, runs[0]);
        RewardVideoHelper.showRewardVideo("id", () -> runs[0]++, activity);
        idle(0);
        assertEquals(0, runs[0]);
        TTRewardVideoAd.endShownVideo(true);
        assertEquals(1, runs[0]);
    }
}

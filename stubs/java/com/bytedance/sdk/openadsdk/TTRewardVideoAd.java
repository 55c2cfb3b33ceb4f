/*
 * Stand-in for the Toutiao ad SDK (an ad network that cannot be had here): a reward video. There is
 * no video to play: a test's own call to endShownVideo ends the video last shown.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTRewardVideoAd {
    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg);

        void onSkippedVideo();
    }

    private static TTRewardVideoAd shown;
    private RewardAdInteractionListener listener;

    public void showRewardVideoAd(Activity activity) {
        shown = this;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /** For tests: the video last shown is watched to its end and its reward verified, or skipped. */
    public static void endShownVideo(boolean watched) {
        if (watched) {
            shown.listener.onVideoComplete();
            shown.listener.onRewardVerify(true, 1, "reward", 0, "");
        } else {
            shown.listener.onSkippedVideo();
        }
        shown.listener.onAdClose();
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }
}

/*
 * Loads one rewarded video ad through the TTAd SDK and plays it in the given Activity as soon as
 * it loads. The caller's Runnable runs only when the SDK confirms the reward. Load errors, clicks,
 * skips and download progress arrive but trigger nothing, so a failure reaches the caller only as
 * the Runnable never running.
 */
package com.quavatra.addam;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class RewardVideoHelper {

    /**
     * Holds the most recently loaded ad; each call replaces it.
     */
    private static TTRewardVideoAd mttRewardVideoAd;
    /**
     * id is the ad slot id. The activity both creates the ad client and hosts playback, which
     * starts on it when the load returns.
     */
    public static void showRewardVideo(String id, Runnable runnable, Activity activity) {

        TTAdNative mTTAdNative = TTAdManagerHolder.get().createAdNative(activity);
        // Requests portrait orientation, a 1080x1920 image size and the fixed user id "user".
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(id) //广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setUserID("user")//用户id
                .setOrientation(TTAdConstant.VERTICAL) //期望视频的播放方向：竖屏
                .build();
        //请求广告
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            // Errors are dropped: the runnable is not run and nothing is reported.
            @Override
            public void onError(int code, String message) {
            }

            //视频资源缓存到本地的回调
            @Override
            public void onRewardVideoCached() {

            }

            //视频广告素材加载到的回调
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                mttRewardVideoAd = ad;
                // The ad is shown straight after loading, without waiting for onRewardVideoCached.
                mttRewardVideoAd.showRewardVideoAd(activity);
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        System.out.println("onAdShow");
                    }

                    @Override
                    public void onAdVideoBarClick() {

                    }

                    @Override
                    public void onAdClose() {

                    }

                    //视频播放完成回调
                    @Override
                    public void onVideoComplete() {
                        System.out.println("onVideoComplete");
                    }

                    @Override
                    public void onVideoError() {
                        System.out.println("onVideoError");
                    }

                    //奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励数量，rewardName：奖励名称
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg) {
                        System.out.println("onVideoError");
                        // runnable runs only once the reward is verified, not when the ad shows.
                        if (rewardVerify) runnable.run();
                    }

                    @Override
                    public void onSkippedVideo() {

                    }

                });

                //配置下载监听
                mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {

                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {

                    }
                });
            }
        });
    }

}

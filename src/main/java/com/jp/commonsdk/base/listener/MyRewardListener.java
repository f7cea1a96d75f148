/*
 * Callbacks for reward videos, covering load, readiness, open, start, click, completion, reward
 * and close; onRewarded also carries the ads text and the game's event position.
 */
package com.jp.commonsdk.base.listener;

/**
 * Reward video events.
 */
public interface MyRewardListener {
    void onRewardedVideoAdOpened();

    void onRewardedVideoAdOpenFailed(String errorCode);

    void onRewardedVideoAdLeftApplication();

    void onRewardedVideoAdFailedToLoad(String errorCode);

    void onRewardedVideoAdClosed(String extra);

    void onRewardedVideoCampaignLoaded();

    void onRewarded(String ads, String eventPosition);

    void onRewardedVideoStarted(String extra);

    void onRewardedVideoClickAd(String extra);

    void onRewardedReadyAd();

    void onRewardedVideoCompleted();
}

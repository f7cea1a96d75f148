/*
 * Callbacks for banner, interstitial and native ads, covering request, load, readiness, the
 * outcome of a show, open, click, leaving the app and close.
 */
package com.jp.commonsdk.base.listener;

/**
 * Banner, interstitial and native ad events.
 */
public interface MyAdListener {
    void onAdLoaded();

    void onAdFailedToLoad(String errorCode);

    void onAdOpened(String extra);

    void onAdLeftApplication();

    void onAdClosed();

    void onClick(String type, String offer);

    void onRequestAd();

    void onReadyAd();

    void onShowFailed(String failedInfo);

    void onShowSuccess(String info);
}

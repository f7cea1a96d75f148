package com.jp.coresdk.adapter;

import android.app.Activity;

/**
 * An ad network plug-in as AdManager reaches it. AdManager loads the plug-in's class by name, so
 * the plug-in implements this with a public no-argument constructor.
 */
public interface AdAdapter {

    void loadAd(Activity activity, String adType, String unitId, Listener listener);

    boolean isAdReady(String adType, String unitId);

    /**
     * Shows a loaded ad; frame is {left, top, width, height} for a native ad, else null.
     */
    void showAd(Activity activity, String adType, String unitId, float[] frame);

    void hideAd(Activity activity, String adType);

    /**
     * What the network reports of one unit's ad.
     */
    interface Listener {
        void onAdLoaded();

        void onAdLoadFailed(String error);

        void onAdShown(String adInfo);

        void onAdRewarded(String adInfo);

        void onAdClosed(String adInfo);

        void onAdClicked(String adInfo);
    }
}

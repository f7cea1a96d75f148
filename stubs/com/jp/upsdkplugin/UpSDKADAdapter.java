package com.jp.upsdkplugin;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jp.coresdk.adapter.AdAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the uparpu ad network plug-in (ad services are not rebuilt). It loads any unit it
 * is asked for, shows only what it has loaded, and forgets an interstitial or reward once shown.
 * A banner (bottom, full width) or native ad (in its frame) is a plain coloured view over the game
 * until hidden, and a tap on it is a click; an interstitial or reward is over as soon as it is shown.
 */
public class UpSDKADAdapter implements AdAdapter {
    private static final String TAG = "UpSDKADAdapter";
    private static final int BANNER_HEIGHT_DP = 50;

    private final Map<String, Listener> mLoaded = new HashMap<>();
    private final Map<String, View> mShownViews = new HashMap<>();

    @Override
    public void loadAd(Activity activity, String adType, String unitId, Listener listener) {
        Log.i(TAG, "load " + adType + " " + unitId);
        mLoaded.put(adType + "/" + unitId, listener);
        listener.onAdLoaded();
    }

    @Override
    public boolean isAdReady(String adType, String unitId) {
        return mLoaded.containsKey(adType + "/" + unitId);
    }

    @Override
    public void showAd(Activity activity, String adType, String unitId, float[] frame) {
        String key = adType + "/" + unitId;
        final Listener listener = mLoaded.get(key);
        if (listener == null) {
            Log.i(TAG, "not loaded, not shown: " + key);
            return;
        }
        final String adInfo = "{\"network\":\"uparpu\",\"adType\":\"" + adType + "\",\"unitId\":\"" + unitId + "\"}";
        Log.i(TAG, "show " + adInfo);
        if ("banner".equals(adType) || "native".equals(adType)) {
            hideAd(activity, adType);
            View view = new View(activity);
            FrameLayout.LayoutParams params;
            if (frame == null) {
                int height = (int) (BANNER_HEIGHT_DP * activity.getResources().getDisplayMetrics().density);
                params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM);
                view.setBackgroundColor(Color.rgb(255, 140, 0));
            } else {
                params = new FrameLayout.LayoutParams((int) frame[2], (int) frame[3], Gravity.TOP | Gravity.LEFT);
                params.leftMargin = (int) frame[0];
                params.topMargin = (int) frame[1];
                view.setBackgroundColor(Color.rgb(0, 150, 136));
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i(TAG, "click " + adInfo);
                    listener.onAdClicked(adInfo);
                }
            });
            activity.addContentView(view, params);
            mShownViews.put(adType, view);
            listener.onAdShown(adInfo);
        } else {
            mLoaded.remove(key);
            listener.onAdShown(adInfo);
            if ("rewardvideo".equals(adType)) {
                listener.onAdRewarded(adInfo);
            }
            listener.onAdClosed(adInfo);
        }
    }

    @Override
    public void hideAd(Activity activity, String adType) {
        View view = mShownViews.remove(adType);
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}

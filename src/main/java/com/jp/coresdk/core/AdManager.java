/*
 * Routes the game's ad calls to a single ad-network plug-in that is created by reflection, and
 * turns the plug-in's events into calls on the SDK's banner, interstitial, native and reward
 * listeners. Load and show read the listener fields when they run, and loadAd calls its listener
 * at once, so the matching set*Listener must come before. Each show first checks readiness;
 * banner, interstitial and reward shows then go through ShowADController, which decides whether to
 * show and after which the show time is stored. showReward keeps an event position in a field that
 * the reward callback reads later. init fetches settings on a background thread, and the static
 * helpers keep ids in shared preferences and post events from their own threads.
 */
package com.jp.coresdk.core;

import android.app.Activity;
import android.content.Context;

import com.jp.commonsdk.base.listener.MyAdListener;
import com.jp.commonsdk.base.listener.MyRewardListener;
import com.jp.commonsdk.base.setting.SettingController;
import com.jp.commonsdk.base.setting.SettingEntity;
import com.jp.commonsdk.base.show.ShowADController;
import com.jp.commonsdk.base.show.ShowAdListenerImpl;
import com.jp.commonsdk.base.utils.HttpUtils;
import com.jp.commonsdk.base.utils.LogUtils;
import com.jp.commonsdk.base.utils.SpUtils;
import com.jp.commonsdk.base.utils.StringUtils;
import com.jp.coresdk.activity.PermissionActivity;
import com.jp.coresdk.adapter.AdAdapter;
import com.jp.coresdk.listener.InitAdapterListener;

import org.json.JSONObject;

import java.util.UUID;

/**
 * The SDK's entry: settings at init, and the ads of one unit through the ad network plug-in, each
 * show decided by ShowADController.
 */
public class AdManager {
    private static final String TAG = "AdManager";
    private static final String AD_TYPE_BANNER = "banner";
    /**
     * Spelled as ShowADController compares it.
     */
    private static final String AD_TYPE_INTERSTITIAL = "intertitial";
    private static final String AD_TYPE_REWARD = "rewardvideo";
    private static final String AD_TYPE_NATIVE = "native";
    /**
     * Error text passed to the load-failure callbacks when no plug-in could be created.
     */
    private static final String NO_AD_NETWORK = "no ad network";
    /**
     * Shared-preferences key for the per-install id that getJPID makes on first use.
     */
    private static final String SP_JPID = "talnenix_jpid";
    /**
     * Written by ReceiveGameGroupId and read into each event that talnenixEventLog sends.
     */
    private static final String SP_GAME_GROUP_ID = "game_group_id";
    /**
     * Key under which ReceiveAdJustData stores the raw JSON it is given.
     */
    private static final String SP_ADJUST_CALLBACK_JSON = "adjust_callback_json";

    /**
     * Static, so every AdManager shares one plug-in instance; getAdAdapter sets it lazily, and
     * while it is still null each call tries to create it again.
     */
    private static AdAdapter sAdAdapter;

    /**
     * Replacing a listener affects only later loads and shows, because loadAd and loadReward
     * capture the current one into the plug-in callback.
     */
    private MyAdListener mBannerListener;
    private MyAdListener mInterstitialListener;
    private MyAdListener mNativeListener;
    private MyRewardListener mRewardListener;
    /**
     * Set by showReward and read when a reward event fires, so the latest showReward's position is
     * reported even for an ad loaded earlier.
     */
    private String mRewardEventPosition;

    /**
     * With an app id, fetches the server's settings off the main thread; on failure the defaults
     * stay in use.
     */
    public void init(Activity activity, final String appId, final String userType, final String unitName, final InitAdapterListener listener) {
        // An empty app id returns without touching the listener, so neither initFaile nor
        // initSuccess is called.
        if (StringUtils.isEmpty(appId)) {
            return;
        }
        // The application context outlives the activity, so the thread can finish after the
        // activity is gone.
        final Context context = activity.getApplicationContext();
        // The settings request runs on its own named thread, so the listener is called on that
        // thread and not on the main one.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SettingEntity setting;
                try {
                    setting = SettingController.getInstance().requestServerSetting(context, appId, userType);
                } catch (Throwable e) {
                    LogUtils.e(TAG, "init: settings not fetched, defaults stay: " + e);
                    if (listener != null) {
                        // String.valueOf turns a null message into the text "null" rather than
                        // passing null.
                        listener.initFaile(String.valueOf(e.getMessage()));
                    }
                    return;
                }
                if (listener != null) {
                    // The unit is looked up only when a listener exists; a unit that is not found
                    // gives an empty extra rather than null.
                    SettingEntity.UnitBean unit = SettingController.getInstance().getUnitBean(setting, unitName);
                    listener.initSuccess(setting.getExtra(), unit == null ? "" : unit.getExtra());
                }
            }
        }, "talnenix-init").start();
    }

    /**
     * Only the listener is kept; the activity and unit name are not used, so one listener serves
     * every unit of this type.
     */
    public void setBannerListener(Activity activity, String unitName, MyAdListener listener) {
        mBannerListener = listener;
    }

    public void setInterstitialListener(Activity activity, String unitName, MyAdListener listener) {
        mInterstitialListener = listener;
    }

    public void setRewardListener(Activity activity, String unitName, MyRewardListener listener) {
        mRewardListener = listener;
    }

    public void setNativeListener(Activity activity, String unitName, MyAdListener listener) {
        mNativeListener = listener;
    }

    /**
     * Only logs, but calling getAdAdapter creates the plug-in early, so a missing plug-in shows up
     * in the log before the first load.
     */
    public void initBanner(Activity activity, String unitName, int position) {
        LogUtils.i(TAG, "initBanner " + unitName + " position:" + position + " network:" + getAdAdapter());
    }

    public void initInterstitial(Activity activity, String unitName) {
        LogUtils.i(TAG, "initInterstitial " + unitName + " network:" + getAdAdapter());
    }

    public void initReward(Activity activity, String unitName) {
        LogUtils.i(TAG, "initReward " + unitName + " network:" + getAdAdapter());
    }

    public void initNative(Activity activity, String unitName) {
        LogUtils.i(TAG, "initNative " + unitName + " network:" + getAdAdapter());
    }

    /**
     * Direction and position are only logged; the banner loads through the same path as the other
     * types.
     */
    public void loadBanner(Activity activity, int direction, String unitName, String position) {
        LogUtils.i(TAG, "loadBanner " + unitName + " direction:" + direction + " position:" + position);
        loadAd(activity, AD_TYPE_BANNER, unitName, mBannerListener);
    }

    public void loadInterstitial(Activity activity, String unitName) {
        loadAd(activity, AD_TYPE_INTERSTITIAL, unitName, mInterstitialListener);
    }

    public void loadNative(Activity activity, String unitName) {
        loadAd(activity, AD_TYPE_NATIVE, unitName, mNativeListener);
    }

    public void loadReward(Activity activity, String unitName) {
        // Captured once, so this load's events go to the listener that was set when the load
        // started, even if setRewardListener is called again later.
        final MyRewardListener listener = mRewardListener;
        AdAdapter adapter = getAdAdapter();
        // Without a plug-in, the failure is reported synchronously, before loadReward returns.
        if (adapter == null) {
            listener.onRewardedVideoAdFailedToLoad(NO_AD_NETWORK);
            return;
        }
        adapter.loadAd(activity, AD_TYPE_REWARD, unitName, new AdAdapter.Listener() {
            @Override
            public void onAdLoaded() {
                // One plug-in event becomes two reward callbacks, in this order: loaded, then
                // ready.
                listener.onRewardedVideoCampaignLoaded();
                listener.onRewardedReadyAd();
            }

            @Override
            public void onAdLoadFailed(String error) {
                listener.onRewardedVideoAdFailedToLoad(error);
            }

            @Override
            public void onAdShown(String adInfo) {
                listener.onRewardedVideoAdOpened();
                listener.onRewardedVideoStarted(adInfo);
            }

            @Override
            public void onAdRewarded(String adInfo) {
                listener.onRewardedVideoCompleted();
                // The position is taken from the field when the reward arrives, not when the ad
                // loaded.
                listener.onRewarded(adInfo, mRewardEventPosition);
            }

            @Override
            public void onAdClosed(String adInfo) {
                listener.onRewardedVideoAdClosed(adInfo);
            }

            @Override
            public void onAdClicked(String adInfo) {
                // A click is also reported as leaving the application.
                listener.onRewardedVideoClickAd(adInfo);
                listener.onRewardedVideoAdLeftApplication();
            }
        });
    }

    /**
     * onRequestAd fires first, even when there is no plug-in, so the listener sees the request
     * before any load result.
     */
    private void loadAd(Activity activity, final String adType, String unitName, final MyAdListener listener) {
        listener.onRequestAd();
        AdAdapter adapter = getAdAdapter();
        if (adapter == null) {
            listener.onAdFailedToLoad(NO_AD_NETWORK);
            return;
        }
        adapter.loadAd(activity, adType, unitName, new AdAdapter.Listener() {
            @Override
            public void onAdLoaded() {
                listener.onAdLoaded();
                listener.onReadyAd();
            }

            @Override
            public void onAdLoadFailed(String error) {
                listener.onAdFailedToLoad(error);
            }

            @Override
            public void onAdShown(String adInfo) {
                listener.onAdOpened(adInfo);
            }

            // Non-reward ad types ignore reward events.
            @Override
            public void onAdRewarded(String adInfo) {
            }

            @Override
            public void onAdClosed(String adInfo) {
                listener.onAdClosed();
            }

            @Override
            public void onAdClicked(String adInfo) {
                // The ad type is passed on so that one listener can tell clicks on different types
                // apart.
                listener.onClick(adType, adInfo);
                listener.onAdLeftApplication();
            }
        });
    }

    public void showBanner(Activity activity, String unitName) {
        showAdByStrategy(activity, AD_TYPE_BANNER, unitName, mBannerListener);
    }

    public void showInterstitial(Activity activity, String unitName) {
        showAdByStrategy(activity, AD_TYPE_INTERSTITIAL, unitName, mInterstitialListener);
    }

    /**
     * Readiness is checked before ShowADController is asked, so an unloaded ad fails with the
     * generic reason. If the strategy allows the show, the plug-in shows the ad, the time is
     * stored, and only then is the listener told.
     */
    private void showAdByStrategy(final Activity activity, final String adType, final String unitName, final MyAdListener listener) {
        final AdAdapter adapter = getAdAdapter();
        if (adapter == null || !adapter.isAdReady(adType, unitName)) {
            LogUtils.e(TAG, adType + " " + unitName + " not loaded");
            listener.onShowFailed(ShowADController.SHOW_FAILURE_REASON_OTHER);
            return;
        }
        new ShowADController().showAdByStrategy(activity, adType, unitName, new ShowAdListenerImpl() {
            @Override
            public void onShowSuccess(String reason) {
                // A null extra is passed because only native ads send a frame.
                adapter.showAd(activity, adType, unitName, null);
                // The show time is stored only when the strategy allowed the show, never after a
                // refusal.
                ShowADController.updateAdShowTime(activity, adType, unitName);
                listener.onShowSuccess(reason);
            }

            @Override
            public void onShowFail(String reason) {
                listener.onShowFailed(reason);
            }
        });
    }

    public void showReward(final Activity activity, final String unitName, String eventPosition) {
        // Stored before the readiness check, so even a failed attempt replaces the position used
        // by a later reward callback.
        mRewardEventPosition = eventPosition;
        final AdAdapter adapter = getAdAdapter();
        if (adapter == null || !adapter.isAdReady(AD_TYPE_REWARD, unitName)) {
            LogUtils.e(TAG, "reward " + unitName + " not loaded");
            mRewardListener.onRewardedVideoAdOpenFailed(ShowADController.SHOW_FAILURE_REASON_OTHER);
            return;
        }
        new ShowADController().showAdByStrategy(activity, AD_TYPE_REWARD, unitName, new ShowAdListenerImpl() {
            @Override
            public void onShowSuccess(String reason) {
                adapter.showAd(activity, AD_TYPE_REWARD, unitName, null);
                ShowADController.updateAdShowTime(activity, AD_TYPE_REWARD, unitName);
            }

            @Override
            public void onShowFail(String reason) {
                mRewardListener.onRewardedVideoAdOpenFailed(reason);
            }
        });
    }

    /**
     * Shows a loaded native ad in the frame given, in pixels.
     */
    public void showNative(Activity activity, String unitName, float left, float top, float width, float height) {
        AdAdapter adapter = getAdAdapter();
        if (adapter == null || !adapter.isAdReady(AD_TYPE_NATIVE, unitName)) {
            LogUtils.e(TAG, "native " + unitName + " not loaded");
            mNativeListener.onShowFailed(ShowADController.SHOW_FAILURE_REASON_OTHER);
            return;
        }
        // The frame reaches the plug-in as left, top, width, height, in that order. Native ads
        // bypass ShowADController and store no show time.
        adapter.showAd(activity, AD_TYPE_NATIVE, unitName, new float[]{left, top, width, height});
        // Success is reported as soon as showAd returns, without waiting for the plug-in's shown
        // event.
        mNativeListener.onShowSuccess(ShowADController.SHOW_SUCCESS_REASON_OTHER);
    }

    /**
     * isReady answers for the reward type only; the activity argument is unused.
     */
    public boolean isReady(Activity activity, String unitName) {
        return isAdReady(AD_TYPE_REWARD, unitName);
    }

    public boolean isReadyInterstitial(Activity activity, String unitName) {
        return isAdReady(AD_TYPE_INTERSTITIAL, unitName);
    }

    public boolean isReadyBanner(Activity activity, String unitName) {
        return isAdReady(AD_TYPE_BANNER, unitName);
    }

    public boolean isReadyNative(Activity activity, String unitName) {
        return isAdReady(AD_TYPE_NATIVE, unitName);
    }

    /**
     * Returns false when no plug-in can be created, so callers need no null check.
     */
    private static boolean isAdReady(String adType, String unitName) {
        AdAdapter adapter = getAdAdapter();
        return adapter != null && adapter.isAdReady(adType, unitName);
    }

    public void hideBanner(Activity activity) {
        hideAd(activity, AD_TYPE_BANNER);
    }

    public void hideNative(Activity activity) {
        hideAd(activity, AD_TYPE_NATIVE);
    }

    /**
     * Hides by type with no unit name; with no plug-in it does nothing.
     */
    private static void hideAd(Activity activity, String adType) {
        AdAdapter adapter = getAdAdapter();
        if (adapter != null) {
            adapter.hideAd(activity, adType);
        }
    }

    /**
     * The uparpu plug-in, loaded once by the class name the launch screen checks for; null without
     * it.
     */
    private static synchronized AdAdapter getAdAdapter() {
        // Synchronized so that concurrent first calls create only one instance; a failed creation
        // leaves the field null for the next call to retry.
        if (sAdAdapter == null) {
            try {
                // The named class must be an AdAdapter with a public no-argument constructor, or
                // the cast or the creation throws and is logged.
                sAdAdapter = (AdAdapter) Class.forName(PermissionActivity.UPSDK_AD_ADAPTER_CLASS).getConstructor().newInstance();
            } catch (Throwable e) {
                LogUtils.e(TAG, "no ad network plug-in: " + e);
            }
        }
        return sAdAdapter;
    }

    /**
     * Sends an event, with this install's id and the game's group id, to the event-log server.
     */
    public static void talnenixEventLog(Activity activity, String sort, String type, String position, String extra) {
        final Context context = activity.getApplicationContext();
        final JSONObject event = new JSONObject();
        // The JSON is built on the caller's thread; if that fails, the event is dropped before any
        // thread starts.
        try {
            event.put("jpid", getJPID(activity));
            // The group id is the one last passed to ReceiveGameGroupId.
            event.put("groupId", SpUtils.getStrValueFromSP(context, SP_GAME_GROUP_ID));
            event.put("sort", sort);
            event.put("type", type);
            event.put("position", position);
            event.put("extra", extra);
        } catch (Throwable e) {
            LogUtils.e(TAG, "talnenixEventLog: " + e);
            return;
        }
        // A new thread posts each event; send errors are logged and the event is dropped, with no
        // retry.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpUtils.request(context, "/eventlog", event.toString());
                } catch (Throwable e) {
                    LogUtils.e(TAG, "talnenixEventLog not sent: " + e);
                }
            }
        }, "talnenix-event-log").start();
    }

    public static void ReceiveGameGroupId(Activity activity, String groupId) {
        // Overwrites any earlier id, so later events carry the new one.
        SpUtils.setParam(activity, SP_GAME_GROUP_ID, groupId);
    }

    /**
     * This install's own id, made once and kept.
     */
    public static synchronized String getJPID(Activity activity) {
        // The first call finds no id, makes a random UUID and stores it, and later calls return
        // that same string. Being synchronized, two first calls can't each store a different id.
        String jpid = SpUtils.getStrValueFromSP(activity, SP_JPID);
        if (StringUtils.isEmpty(jpid)) {
            jpid = UUID.randomUUID().toString();
            SpUtils.setParam(activity, SP_JPID, jpid);
        }
        return jpid;
    }

    /**
     * Kept for FinderPlugin, which sends it at the next start.
     */
    public static void ReceiveAdJustData(Activity activity, String json) {
        // Stored as is, with no parsing, replacing any earlier value.
        SpUtils.setParam(activity, SP_ADJUST_CALLBACK_JSON, json);
    }

    public static void openOppoGameCenter(Activity activity) {
        try {
            // Calls a static openGameCenter(Activity) on the plug-in class by reflection, so the
            // receiver is null; if the class or the method is missing, the error is logged and
            // nothing opens.
            Class.forName(PermissionActivity.OPPO_AD_ADAPTER_CALSS).getMethod("openGameCenter", Activity.class).invoke(null, activity);
        } catch (Throwable e) {
            LogUtils.e(TAG, "openOppoGameCenter: no oppo plug-in " + e);
        }
    }
}

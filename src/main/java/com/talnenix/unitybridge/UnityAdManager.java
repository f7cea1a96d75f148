/*
 * Bridges calls from Unity to an ad SDK and to several optional helper libraries, and sends SDK
 * events back to Unity as messages to the Unity object TalneNixAdverManager. Ad calls follow a
 * load, show or isReady, then hide order: each load method lazily creates one AdManager per unit
 * name, caches it in mMapAdmanager, attaches a listener that relays every callback to Unity under
 * a prefix for the ad type, then inits and loads. Show and isReady methods only act on a unit name
 * that some load method has already cached. Most SDK-facing methods first re-run checkLib and
 * return early when the core classes cannot be loaded. Most methods lazily fetch the Activity into
 * a shared field, reach optional libraries by reflection on class names, and swallow every
 * Throwable.
 */
package com.talnenix.unitybridge;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.talnenix.unitybridge.utils.UnityPluginUtils;
import com.jp.commonsdk.base.ccode.CCodeController;
import com.jp.commonsdk.base.ccode.CCodeEntity;
import com.jp.commonsdk.base.ccode.ICCodeRequestListener;
import com.jp.commonsdk.base.listener.MyAdListener;
import com.jp.commonsdk.base.listener.MyRewardListener;
import com.jp.commonsdk.base.utils.AgreementPermissionPopUtil;
import com.jp.commonsdk.base.utils.TalnenixPropertiesUtils;
import com.jp.commonsdk.base.utils.LogUtils;
import com.jp.commonsdk.base.utils.NotificationUtils;
import com.jp.commonsdk.base.utils.VibrateUtils;
import com.jp.coresdk.core.AdManager;
import com.jp.coresdk.listener.InitAdapterListener;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 每个joypacUnitName各自维持一个AdManager
 */
public class UnityAdManager {
    /**
     * Shared log tag for every LogUtils call in this class.
     */
    private static String TAG = "UnityAdManager";
    /**
     * Activity handed to the SDK and helper calls. Whichever method runs first while it is null
     * fills it from UnityPluginUtils.getActivity(). Once it is non-null it is never replaced. If
     * getActivity yields null, the next call tries again.
     */
    private Activity mActivity;
    /**
     * Result of the most recent checkLib call. Every guarded method overwrites it before reading
     * it, so it never carries an answer from an earlier call, and init does not have to run first.
     */
    private boolean mHasAddCoreCommonLib = false;
    /**
     * Holds one AdManager per talnenixUnitName. Entries are created only by the load methods and are
     * never removed. show and isReady look entries up but never create them. hideBanner and
     * hideNative walk every entry.
     */
    private Map<String, AdManager> mMapAdmanager = new HashMap<String, AdManager>();


    // 初始化
    public void init(String talnenixAppID, final String userType, final String talnenixUnitName) {
        // Every step sits inside one try block, so an exception from the SDK, a missing class or a
        // null Activity is printed and swallowed instead of reaching the Unity caller.
        try {
            LogUtils.e(TAG, "===UnityAdManager init-----------talnenixAppID:" + talnenixAppID + "  userType:" + userType + "  talnenixUnitName:" + talnenixUnitName);
            // The check runs again on every call rather than being cached. A false result stops
            // init before any AdManager is built, and nothing is sent to Unity.
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                LogUtils.e(TAG, "init 没有集成core或者common lib return mHasAddCoreCommonLib:" + mHasAddCoreCommonLib);
                return;
            }
            // Whichever of init or a load method runs first fills the shared Activity field.
            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            // This instance is local and is never put into mMapAdmanager. Later load, show and
            // isReady calls for talnenixUnitName do not see it; they create or look up their own
            // per-unit AdManager.
            AdManager adManager = new AdManager();
            // The app id, user type and unit name are passed through unchanged. The listener is
            // the only path from init back to Unity: on success it forwards the two extra strings
            // the SDK supplies.
            adManager.init(mActivity, talnenixAppID, userType, talnenixUnitName, new InitAdapterListener() {


                @Override
                public void initFaile(String initFaileInfo) {

                }

                // Receives an app-level extra and a unit-level extra and passes both on as they
                // are. A throw from sendMessageToUnity is caught here, so it cannot escape into
                // the SDK code that invoked the callback.
                @Override
                public void initSuccess(String extra, String extraUin) {
                    try {
                        LogUtils.e(TAG, "UnityAdManager init 给unity发送extra initSuccess appExtra:" + extra + "  unitExtra:" + extraUin);
                        // Both payloads go to the Unity object "TalneNixAdverManager". Unit settings
                        // are sent before the app extra, so a Unity receiver that depends on the
                        // settings already has them when ReceiveExtraData arrives.
                        UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "ReceiveSettingData", extraUin);
                        UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "ReceiveExtraData", extra);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Only logs. A banner unit is actually set up inside loadBanner, which calls
     * AdManager.initBanner on the cached manager.
     */
    public void initBanner(String talnenixUnitName, int position) {
        LogUtils.e(TAG, "===UnityAdManager initBanner-----------talnenixUnitName:" + talnenixUnitName + " position:" + position);
    }

    /**
     * Only logs. Interstitial setup runs inside loadInterstitial on the per-unit manager.
     */
    public void initInterstitial(String talnenixUnitName) {
        LogUtils.e(TAG, "===UnityAdManager initInterstitial-----------talnenixUnitName:" + talnenixUnitName);
    }

    /**
     * Only logs. Reward setup runs inside loadReward.
     */
    public void initReward(String talnenixUnitName) {
        LogUtils.e(TAG, "===UnityAdManager initReward-----------talnenixUnitName:" + talnenixUnitName);
    }

    /**
     * Only logs. Native setup runs inside loadNative.
     */
    public void initNative(String talnenixUnitName) {
        LogUtils.e(TAG, "===UnityAdManager initNative-----------:" + talnenixUnitName);
    }


    /**
     * Only logs. The listener that relays banner events to Unity is created and attached by
     * loadBanner each time it runs.
     */
    public void setBannerListener(String talnenixUnitName) {
        LogUtils.e(TAG, "===UnityAdManager setBannerListener-----------:" + talnenixUnitName);
    }

    public void showReportAdInfo2Finder(String loadInter) {

    }

    /**
     * Only logs. loadInterstitial builds and attaches the real interstitial listener.
     */
    public void setInterstitialListener(String talnenixUnitName) {
        LogUtils.e(TAG, "===UnityAdManager setInterstitialListener-----------:" + talnenixUnitName);
    }

    /**
     * Only logs. loadReward builds and attaches the real reward listener.
     */
    public void setRewardListener(String talnenixUnitName) {
        LogUtils.e(TAG, "===UnityAdManager setRewardListener-----------:" + talnenixUnitName);
    }

    /**
     * Only logs. loadNative builds and attaches the real native listener.
     */
    public void setNativeListener(String talnenixUnitName) {
        LogUtils.e(TAG, "===UnityAdManager setNativeListener-----------:" + talnenixUnitName);
    }

    /**
     * Only logs. No cached AdManager is touched, and mMapAdmanager keeps all its entries.
     */
    public void destroyBanner() {
        LogUtils.e(TAG, "===UnityAdManager destroyBanner-----------");
    }

    /**
     * Only logs. The cached managers are left as they are.
     */
    public void destroyInterstitial() {
        LogUtils.e(TAG, "===UnityAdManager destroyInterstitial-----------");
    }

    /**
     * Only logs. The cached managers are left as they are.
     */
    public void destroyReward() {
        LogUtils.e(TAG, "===UnityAdManager destroyReward-----------");
    }

    /**
     * Only logs. To take native ads off screen, use hideNative, which reaches every cached
     * manager.
     */
    public void destroyNative() {
        LogUtils.e(TAG, "===UnityAdManager destroyNative-----------");
    }

    /**
     * Only logs. Nothing is sent to the SDK.
     */
    public void closeInterstitial() {
        LogUtils.e(TAG, "===UnityAdManager closeInterstitial-----------");
    }

    /**
     * direction and postion go straight to the SDK. postion is a numeric string that is also
     * parsed to an int for initBanner.
     */
    public void loadBanner(int direction, String talnenixUnitName, String postion) {
        try {
            LogUtils.e(TAG, "===UnityAdManager loadBanner-----------direction:" + direction + " talnenixUnitName:" + talnenixUnitName + "  postion:" + postion);
            // Same guard as the other load methods. Because the check runs per call, a missing
            // core class turns this into a logged no-op with no Unity callback.
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                LogUtils.e(TAG, "loadBanner 没有集成core 或者 commond包 return mHasAddCoreCommonLib:" + mHasAddCoreCommonLib);
                return;
            }
            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            // The map is keyed by unit name only, not by ad type, so banner, interstitial, reward
            // and native loads under one name share one AdManager. Example: loadBanner(1, "u1",
            // "0") followed by loadReward("u1") reuses the manager created here.
            AdManager adManager = mMapAdmanager.get(talnenixUnitName);
            if (adManager == null) {
                adManager = new AdManager();
                // A per-unit AdManager is set up with empty ids and no init listener.
                // talnenixUnitName reaches it only through the listener, init and load calls below.
                // The instance is cached, so later load, show, isReady and hide calls for the same
                // unit name all use this one object.
                adManager.init(mActivity, "", "", "", null);
                mMapAdmanager.put(talnenixUnitName, adManager);
                LogUtils.e(TAG, "===UnityAdManager loadBanner 创建admanager");
            } else {
                LogUtils.e(TAG, "===UnityAdManager loadBanner 不用创建admanager");
            }
            // Each call builds a fresh listener. Every callback logs, then relays to Unity under
            // setBannerListener_ plus the callback name, so Unity can tell banner events from the
            // other ad types by that prefix.
            MyAdListener bannerListener = new MyAdListener() {
                @Override
                public void onAdLoaded() {
                    LogUtils.e(TAG, "===UnityAdManager banner onAdLoaded");
                    // Callbacks that carry no data send an empty string as the payload.
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setBannerListener_onAdLoaded", "");
                }

                @Override
                public void onAdFailedToLoad(String errorCode) {
                    LogUtils.e(TAG, "===UnityAdManager banner onAdFailedToLoad errorCode:" + errorCode);
                    // errorCode + "" turns a null code into the text "null" instead of passing
                    // null. A code "3" arrives as "3".
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setBannerListener_onAdFailedToLoad", errorCode + "");
                }

                @Override
                public void onAdOpened(String extra) {
                    LogUtils.e(TAG, "===UnityAdManager banner onAdOpened:" + extra);
                    // extra is forwarded exactly as the SDK supplied it.
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setBannerListener_onAdOpened", extra);
                }

                @Override
                public void onAdLeftApplication() {
                    LogUtils.e(TAG, "===UnityAdManager banner onAdLeftApplication");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setBannerListener_onAdLeftApplication", "");
                }

                @Override
                public void onAdClosed() {
                    LogUtils.e(TAG, "===UnityAdManager banner onAdClosed");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setBannerListener_onAdClosed", "");
                }

                @Override
                public void onClick(String type, String offer) {
                    LogUtils.e(TAG, "===UnityAdManager banner onClick type:" + type + " offerJson:" + offer);
                    // Only the offer string reaches Unity. The click type appears in the log
                    // alone.
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setBannerListener_onClick", offer);
                }

                @Override
                public void onRequestAd() {
                    LogUtils.e(TAG, "===UnityAdManager banner onRequestAd");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setBannerListener_onRequestAd", "");
                }

                @Override
                public void onReadyAd() {
                    LogUtils.e(TAG, "===UnityAdManager banner onReadyAd");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setBannerListener_onReadyAd", "");
                }

                @Override
                public void onShowFailed(String failedInfo) {
                    LogUtils.e(TAG, "===UnityAdManager banner onShowFailed msg:" + failedInfo);
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setBannerListener_onShowFailed", failedInfo);
                }

                @Override
                public void onShowSuccess(String info) {
                    LogUtils.e(TAG, "===UnityAdManager banner onShowSuccess:" + info);
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setBannerListener_onShowSuccess", info);
                }
            };
            // The listener is attached before init and load, so any callback those two calls raise
            // already has a receiver. Each loadBanner call attaches a new listener to the same
            // cached manager.
            adManager.setBannerListener(mActivity, talnenixUnitName, bannerListener);
            // Integer.parseInt throws NumberFormatException for an empty or non-numeric postion
            // such as "top". The catch below swallows it, so neither initBanner nor loadBanner
            // runs. "0" becomes 0, while loadBanner still receives the original string.
            adManager.initBanner(mActivity, talnenixUnitName, Integer.parseInt(postion));
            // direction reaches only loadBanner, not initBanner.
            adManager.loadBanner(mActivity, direction, talnenixUnitName, postion);
        } catch (Throwable e) {
            // Any failure, including a parse error, is printed and dropped. Unity gets no
            // onAdFailedToLoad for it, because the SDK never saw the request.
            e.printStackTrace();
        }
    }

    /**
     * Follows loadBanner step for step: the library guard, the lazy Activity, getting or creating
     * the per-unit manager, attaching a listener, then init and load. Only the listener prefix and
     * the SDK calls differ.
     */
    public void loadInterstitial(String talnenixUnitName) {
        try {
            LogUtils.e(TAG, "===UnityAdManager loadInterstitial-----------talnenixUnitName:" + talnenixUnitName);
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                LogUtils.e(TAG, "loadInterstitial 没有集成core 或者 commond包 return mHasAddCoreCommonLib:" + mHasAddCoreCommonLib);
                return;
            }
            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            // A unit name first seen here creates the manager. If loadBanner or another load
            // already used the name, that manager is reused.
            AdManager adManager = mMapAdmanager.get(talnenixUnitName);
            if (adManager == null) {
                adManager = new AdManager();
                adManager.init(mActivity, "", "", "", null);
                mMapAdmanager.put(talnenixUnitName, adManager);
                LogUtils.e(TAG, "===UnityAdManager loadInterstitial 创建admanager");
            } else {
                LogUtils.e(TAG, "===UnityAdManager loadInterstitial 不用创建admanager");
            }
            // Relays each interstitial callback to Unity under the setInterstitialListener_
            // prefix, with the same payload rules as the banner listener: empty text for data-less
            // events and "null" for a null error code.
            MyAdListener interstitialListener = new MyAdListener() {
                @Override
                public void onAdLoaded() {
                    LogUtils.e(TAG, "===UnityAdManager interstitial onAdLoaded");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setInterstitialListener_onAdLoaded", "");
                }

                @Override
                public void onAdFailedToLoad(String errorCode) {
                    LogUtils.e(TAG, "===UnityAdManager interstitial onAdFailedToLoad errorCode:" + errorCode);
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setInterstitialListener_onAdFailedToLoad", errorCode + "");
                }

                @Override
                public void onAdOpened(String extra) {
                    LogUtils.e(TAG, "===UnityAdManager interstitial onAdOpened:" + extra);
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setInterstitialListener_onAdOpened", extra);
                }

                @Override
                public void onAdLeftApplication() {
                    LogUtils.e(TAG, "===UnityAdManager interstitial onAdLeftApplication");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setInterstitialListener_onAdLeftApplication", "");
                }

                @Override
                public void onAdClosed() {
                    LogUtils.e(TAG, "===UnityAdManager interstitial onAdClosed");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setInterstitialListener_onAdClosed", "");
                }

                @Override
                public void onClick(String type, String offer) {
                    LogUtils.e(TAG, "===UnityAdManager interstitial onClick type:" + type + " offerJson:" + offer);
                    // As with banners, the click type stays in the log, and Unity receives the
                    // offer string only.
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setInterstitialListener_onClick", offer);
                }

                @Override
                public void onRequestAd() {
                    LogUtils.e(TAG, "===UnityAdManager interstitial onRequestAd");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setInterstitialListener_onRequestAd", "");
                }

                @Override
                public void onReadyAd() {
                    LogUtils.e(TAG, "===UnityAdManager interstitial onReadyAd");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setInterstitialListener_onReadyAd", "");
                }

                @Override
                public void onShowFailed(String failedInfo) {
                    LogUtils.e(TAG, "===UnityAdManager interstitial onShowFailed msg:" + failedInfo);
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setInterstitialListener_onShowFailed", failedInfo);
                }

                @Override
                public void onShowSuccess(String info) {
                    LogUtils.e(TAG, "===UnityAdManager interstitial onShowSuccess:" + info);
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setInterstitialListener_onShowSuccess", info);
                }
            };
            // Same order as for banners: listener, then init, then load.
            adManager.setInterstitialListener(mActivity, talnenixUnitName, interstitialListener);
            adManager.initInterstitial(mActivity, talnenixUnitName);
            adManager.loadInterstitial(mActivity, talnenixUnitName);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a MyRewardListener rather than a MyAdListener, so its callbacks and the Unity method
     * names they send differ from the other three ad types.
     */
    public void loadReward(String talnenixUnitName) {
        try {
            LogUtils.e(TAG, "===UnityAdManager loadReward-----------talnenixUnitName:" + talnenixUnitName);
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                LogUtils.e(TAG, "loadReward 没有集成core 或者 commond包 return mHasAddCoreCommonLib:" + mHasAddCoreCommonLib);
                return;
            }
            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            AdManager adManager = mMapAdmanager.get(talnenixUnitName);
            if (adManager == null) {
                adManager = new AdManager();
                adManager.init(mActivity, "", "", "", null);
                mMapAdmanager.put(talnenixUnitName, adManager);
                LogUtils.e(TAG, "===UnityAdManager loadReward 创建admanager");
            } else {
                LogUtils.e(TAG, "===UnityAdManager loadReward 不用创建admanager");
            }
            // Every reward callback goes to Unity under the setRewardListener_ prefix.
            MyRewardListener rewardListener = new MyRewardListener() {

                @Override
                public void onRewardedVideoAdOpened() {
                    LogUtils.e(TAG, "===UnityAdManager reward onRewardedVideoAdOpened");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setRewardListener_onRewardedVideoAdOpened", "");
                }

                @Override
                public void onRewardedVideoAdOpenFailed(String errorCode) {
                    LogUtils.e(TAG, "===UnityAdManager reward onRewardedVideoAdOpenFailed errorCode:" + errorCode);
                    // The concatenation sends "null" when the SDK gives no error code.
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setRewardListener_onRewardedVideoAdOpenFailed", errorCode + "");
                }

                @Override
                public void onRewardedVideoAdLeftApplication() {
                    LogUtils.e(TAG, "===UnityAdManager reward onRewardedVideoAdLeftApplication");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setRewardListener_onRewardedVideoAdLeftApplication", "");
                }


                @Override
                public void onRewardedVideoAdFailedToLoad(String errorCode) {
                    LogUtils.e(TAG, "===UnityAdManager reward onRewardedVideoAdFailedToLoad errorCode:" + errorCode);
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setRewardListener_onRewardedVideoAdFailedToLoad", errorCode + "");
                }

                @Override
                public void onRewardedVideoAdClosed(String extra) {
                    LogUtils.e(TAG, "===UnityAdManager reward onRewardedVideoAdClosed");
                    // The close extra is forwarded to Unity, but it does not appear in the log
                    // line.
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setRewardListener_onRewardedVideoAdClosed", extra);
                }

                @Override
                public void onRewardedVideoCampaignLoaded() {
                    LogUtils.e(TAG, "===UnityAdManager reward onRewardedVideoCampaignLoaded");
                    // Sends the same Unity method name as onRewardedReadyAd below. On the Unity
                    // side a loaded campaign and a ready ad therefore look identical: both arrive
                    // as setRewardListener_onRewardedVideoAdLoaded with an empty payload.
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setRewardListener_onRewardedVideoAdLoaded", "");

                }

                @Override
                public void onRewarded(String ads, String eventPosition) {
                    LogUtils.e(TAG, "===UnityAdManager reward onRewarded offerJson:" + ads + "  eventPosition:" + eventPosition);
                    // Only ads reaches Unity. eventPosition, which showReward passed to the SDK,
                    // is logged but not forwarded, so Unity cannot read the placement from this
                    // message.
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setRewardListener_onRewarded", ads);
                }

                @Override
                public void onRewardedVideoStarted(String extra) {
                    LogUtils.e(TAG, "===UnityAdManager reward onRewardedVideoStarted:" + extra);
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setRewardListener_onRewardedVideoStarted", extra);
                }

                @Override
                public void onRewardedVideoClickAd(String extra) {
                    LogUtils.e(TAG, "===UnityAdManager reward onRewardedVideoClickAd:" + extra);
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setRewardListener_onRewardedVideoClickAd", extra);
                }

                @Override
                public void onRewardedReadyAd() {
                    LogUtils.e(TAG, "===UnityAdManager reward onRewardedReadyAd");
                    // If the SDK fires both the campaign-loaded and the ready callbacks, Unity
                    // sees the loaded message twice.
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setRewardListener_onRewardedVideoAdLoaded", "");
                }

                @Override
                public void onRewardedVideoCompleted() {
                    LogUtils.e(TAG, "===UnityAdManager reward onRewardedVideoCompleted");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setRewardListener_onRewardedVideoCompleted", "");
                }

            };
            // Listener first, then init, then load, as in the other load methods.
            adManager.setRewardListener(mActivity, talnenixUnitName, rewardListener);
            adManager.initReward(mActivity, talnenixUnitName);
            adManager.loadReward(mActivity, talnenixUnitName);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The log line here leaves out the unit name. Otherwise it follows the same sequence as the
     * other loads.
     */
    public void loadNative(String talnenixUnitName) {
        try {
            LogUtils.e(TAG, "===UnityAdManager loadNative-----------");
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                LogUtils.e(TAG, "loadNative 没有集成core 或者 commond包 return mHasAddCoreCommonLib:" + mHasAddCoreCommonLib);
                return;
            }
            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            AdManager adManager = mMapAdmanager.get(talnenixUnitName);
            if (adManager == null) {
                adManager = new AdManager();
                adManager.init(mActivity, "", "", "", null);
                mMapAdmanager.put(talnenixUnitName, adManager);
                LogUtils.e(TAG, "===UnityAdManager loadNative 创建admanager");
            } else {
                LogUtils.e(TAG, "===UnityAdManager loadNative 不用创建admanager");
            }

            // Relays native callbacks to Unity under the setNativeListener_ prefix.
            MyAdListener nativeListener = new MyAdListener() {
                @Override
                public void onAdLoaded() {
                    LogUtils.e(TAG, "===UnityAdManager nativeAdListener onAdLoaded");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setNativeListener_onAdLoaded", "");
                }

                @Override
                public void onAdFailedToLoad(String errorCode) {
                    LogUtils.e(TAG, "===UnityAdManager nativeAdListener onAdFailedToLoad errorCode:" + errorCode);
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setNativeListener_onAdFailedToLoad", errorCode + "");
                }

                @Override
                public void onAdOpened(String extra) {
                    LogUtils.e(TAG, "===UnityAdManager nativeAdListener onAdOpened:" + extra);
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setNativeListener_onAdOpened", extra);
                }

                @Override
                public void onAdLeftApplication() {
                    LogUtils.e(TAG, "===UnityAdManager nativeAdListener onAdLeftApplication");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setNativeListener_onAdLeftApplication", "");
                }

                @Override
                public void onAdClosed() {
                    LogUtils.e(TAG, "===UnityAdManager nativeAdListener onAdClosed");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setNativeListener_onAdClosed", "");
                }

                @Override
                public void onClick(String type, String offer) {
                    LogUtils.e(TAG, "===UnityAdManager nativeAdListener onClick type:" + type + " offerJson:" + offer);
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setNativeListener_onClick", offer);
                }

                @Override
                public void onRequestAd() {
                    LogUtils.e(TAG, "===UnityAdManager nativeAdListener onRequestAd");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setNativeListener_onRequestAd", "");
                }

                @Override
                public void onReadyAd() {
                    LogUtils.e(TAG, "===UnityAdManager nativeAdListener onReadyAd");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setNativeListener_onReadyAd", "");
                }

                @Override
                public void onShowFailed(String failedInfo) {
                    LogUtils.e(TAG, "===UnityAdManager nativeAdListener onShowFailed msg:" + failedInfo);
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setNativeListener_onShowFailed", failedInfo);
                }

                @Override
                public void onShowSuccess(String info) {
                    LogUtils.e(TAG, "===UnityAdManager nativeAdListener onShowSuccess :" + info);
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setNativeListener_onShowSuccess", info);
                }
            };

            // Same listener, init, load order. showNative and isReadyNative later depend on the
            // entry cached here.
            adManager.setNativeListener(mActivity, talnenixUnitName, nativeListener);
            adManager.initNative(mActivity, talnenixUnitName);
            adManager.loadNative(mActivity, talnenixUnitName);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // 显示插屏广告
    public void showInterstitial(String talnenixUnitName) {
        // Show methods never create a manager. With no cached entry for the name they only log a
        // hint to load first, and Unity gets no callback for the skipped show.
        try {
            LogUtils.e(TAG, "===UnityAdManager showInterstitial----------- talnenixUnitName:" + talnenixUnitName);
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                LogUtils.e(TAG, "showInterstitial 没有集成core 或者 commond包 return mHasAddCoreCommonLib:" + mHasAddCoreCommonLib);
                return;
            }
            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            // The lookup uses only the name. An entry created by loadBanner for the same name
            // satisfies it even if no interstitial was loaded, and AdManager decides what happens
            // next.
            AdManager adManager = mMapAdmanager.get(talnenixUnitName);
            if (adManager == null) {
                LogUtils.e(TAG, "===UnityAdManager showInterstitial admanager=null 请先load");
            } else {
                // Result callbacks come back through whatever interstitial listener
                // loadInterstitial attached to this manager.
                adManager.showInterstitial(mActivity, talnenixUnitName);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // 显示横幅广告
    public void showBanner(String talnenixUnitName) {
        // Same lookup-only pattern as showInterstitial.
        try {
            LogUtils.e(TAG, "===UnityAdManager showBanner-----------talnenixUnitName:" + talnenixUnitName);
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                LogUtils.e(TAG, "showBanner 没有集成core 或者 commond包 return mHasAddCoreCommonLib:" + mHasAddCoreCommonLib);
                return;
            }
            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            AdManager adManager = mMapAdmanager.get(talnenixUnitName);
            if (adManager == null) {
                LogUtils.e(TAG, "===UnityAdManager showBanner admanager=null 请先load");
            } else {
                // Banner display events return through the listener set in loadBanner.
                adManager.showBanner(mActivity, talnenixUnitName);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    //展示激励广告
    public void showReward(String talnenixUnitName, String eventPosition) {
        // eventPosition travels with the show request. The reward listener later logs it but does
        // not forward it.
        try {
            LogUtils.e(TAG, "===UnityAdManager showReward-----------talnenixUnitName:" + talnenixUnitName + "  eventPosition:" + eventPosition);
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                LogUtils.e(TAG, "showReward 没有集成core 或者 commond包 return mHasAddCoreCommonLib:" + mHasAddCoreCommonLib);
                return;
            }
            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            AdManager adManager = mMapAdmanager.get(talnenixUnitName);
            if (adManager == null) {
                LogUtils.e(TAG, "===UnityAdManager showReward admanager=null 请先load");
            } else {
                // A missing entry means the call is only logged, and the reward listener fires
                // nothing.
                adManager.showReward(mActivity, talnenixUnitName, eventPosition);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    //展示信息流
    public void showNative(String talnenixUnitName, float left, float top, float width, float height) {
        // left, top, width and height are passed through as floats with no checks or conversion,
        // so their units are whatever Unity and the SDK agree on.
        try {
            LogUtils.e(TAG, "===UnityAdManager showNative-----------" + "talnenixUnitName:" + talnenixUnitName + "  left:" + left + "  top:" + top + "  width:" + width + "  height:" + height);
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                LogUtils.e(TAG, "showNative 没有集成core 或者 commond包 return mHasAddCoreCommonLib:" + mHasAddCoreCommonLib);
                return;
            }
            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            AdManager adManager = mMapAdmanager.get(talnenixUnitName);
            if (adManager == null) {
                LogUtils.e(TAG, "===UnityAdManager showNative admanager=null 请先load");
            } else {
                adManager.showNative(mActivity, talnenixUnitName, left, top, width, height);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // 激励视频是否准备好了
    public boolean isReady(String talnenixUnitName) {
        // Starts as false and changes only when the SDK answers. A missing library, a unit name
        // with no cached manager and any exception all read as not ready.
        boolean ready = false;
        try {
            LogUtils.e(TAG, "===UnityAdManager isReady-----------:" + talnenixUnitName);
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                LogUtils.e(TAG, "isReady 没有集成core 或者 commond包 return mHasAddCoreCommonLib:" + mHasAddCoreCommonLib);
                // Returns the untouched false.
                return ready;
            }
            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            AdManager adManager = mMapAdmanager.get(talnenixUnitName);
            if (adManager == null) {
                LogUtils.e(TAG, "===UnityAdManager 激励视频 isReady adManager==null 请先load");
            } else {
                // Asks the shared per-unit manager. A name that was loaded only as a banner still
                // reaches this call.
                ready = adManager.isReady(mActivity, talnenixUnitName);
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return ready;
    }

    //信息流是否准备好了
    public boolean isReadyNative(String talnenixUnitName) {
        // Same false-by-default pattern as isReady, asking the SDK about a native ad instead.
        boolean ready = false;
        try {
            LogUtils.e(TAG, "===UnityAdManager isReadyNative-----------:" + talnenixUnitName);
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                LogUtils.e(TAG, "isReadyNative 没有集成core 或者 commond包 return mHasAddCoreCommonLib:" + mHasAddCoreCommonLib);
                return ready;
            }
            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            AdManager adManager = mMapAdmanager.get(talnenixUnitName);
            if (adManager == null) {
                LogUtils.e(TAG, "===UnityAdManager isReadyNative adManager==null 请先load");
            } else {
                ready = adManager.isReadyNative(mActivity, talnenixUnitName);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return ready;
    }

    //Interstitial是否准备好了
    public boolean isReadyInterstitial(String talnenixUnitName) {
        // Same false-by-default pattern, asking about an interstitial.
        boolean ready = false;
        try {
            LogUtils.e(TAG, "===UnityAdManager isReadyInterstitial-----------:" + talnenixUnitName);
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                LogUtils.e(TAG, "isReadyInterstitial 没有集成core 或者 commond包 return mHasAddCoreCommonLib:" + mHasAddCoreCommonLib);
                return ready;
            }
            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            AdManager adManager = mMapAdmanager.get(talnenixUnitName);
            if (adManager == null) {
                LogUtils.e(TAG, "===UnityAdManager isReadyInterstitial adManager==null 请先load");
            } else {
                ready = adManager.isReadyInterstitial(mActivity, talnenixUnitName);
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return ready;
    }

    //Banner是否准备好了
    public boolean isReadyBanner(String talnenixUnitName) {
        // Same false-by-default pattern, asking about a banner.
        boolean ready = false;
        try {
            LogUtils.e(TAG, "===UnityAdManager isReadyBanner-----------:" + talnenixUnitName);
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                LogUtils.e(TAG, "isReadyBanner 没有集成core 或者 commond包 return mHasAddCoreCommonLib:" + mHasAddCoreCommonLib);
                return ready;
            }
            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            AdManager adManager = mMapAdmanager.get(talnenixUnitName);
            if (adManager == null) {
                LogUtils.e(TAG, "===UnityAdManager isReadyBanner adManager==null 请先load");
            } else {
                ready = adManager.isReadyBanner(mActivity, talnenixUnitName);
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return ready;
    }

    /**
     * Takes no name, so it hides banners on every cached manager rather than on one unit. With an
     * empty map the loop does nothing, and the entries stay in the map afterwards.
     */
    public void hideBanner() {
        try {
            LogUtils.e(TAG, "===UnityAdManager hideBanner-----------");
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                LogUtils.e(TAG, "hideBanner 没有集成core 或者 commond包 return mHasAddCoreCommonLib:" + mHasAddCoreCommonLib);
                return;
            }
            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            // An exception from one manager ends the loop. For that call, managers later in
            // HashMap iteration order are not reached.
            for (Map.Entry<String, AdManager> entry : mMapAdmanager.entrySet()) {
                entry.getValue().hideBanner(mActivity);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Same walk over every cached manager as hideBanner, calling hideNative on each.
     */
    public void hideNative() {
        try {
            LogUtils.e(TAG, "===UnityAdManager hideNative-----------");
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                LogUtils.e(TAG, "hideNative 没有集成core 或者 commond包 return mHasAddCoreCommonLib:" + mHasAddCoreCommonLib);
                return;
            }
            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            for (Map.Entry<String, AdManager> entry : mMapAdmanager.entrySet()) {
                entry.getValue().hideNative(mActivity);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    //记录事件
    //eventSort 主类型
    //eventType 子类型
    //eventPosition 唯一ID
    //eventExtra 自定义字段
    public void talnenixEventLog(String eventSort, String eventType, String eventPosition, String eventExtra) {
        // Event logging goes through a static AdManager method, so it needs no cached manager and
        // works before any load.
        try {
            LogUtils.e(TAG, "===UnityAdManager talnenixEventLog-----------eventSort:" + eventSort + " eventType:" + eventType + "  eventPosition:" + eventPosition + "  eventExtra:" + eventExtra);
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                LogUtils.e(TAG, "talnenixEventLog 没有集成core 或者 commond包 return mHasAddCoreCommonLib:" + mHasAddCoreCommonLib);
                return;
            }
            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            // The four strings are passed through in the order they arrive. None of them is
            // checked here.
            AdManager.talnenixEventLog(mActivity, eventSort, eventType, eventPosition, eventExtra);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The Activity is fetched before checkLib here, the reverse of the ad methods. The outcome is
     * the same because neither step depends on the other.
     */
    public void ReceiveGameGroupId(String unionId) {
        try {
            LogUtils.e(TAG, "UnityAdManager ReceiveGameGroupId start:" + unionId);
            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                LogUtils.e(TAG, "UnityAdManager ReceiveGameGroupId 没有集成core 或者 commond包 return mHasAddCoreCommonLib:" + mHasAddCoreCommonLib);
                return;
            }
            // Static SDK call, so no per-unit manager is involved.
            AdManager.ReceiveGameGroupId(mActivity, unionId);
            LogUtils.e(TAG, "UnityAdManager ReceiveGameGroupId end:" + unionId);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The empty default is returned unchanged when the core classes are missing or anything
     * throws.
     */
    public String GetDeviceID() {
        String talnenixId = "";
        LogUtils.e(TAG, "UnityAdManager getJPID start");
        try {

            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                LogUtils.e(TAG, "GetDeviceID 没有集成core 或者 commond包 return mHasAddCoreCommonLib:" + mHasAddCoreCommonLib);
                return talnenixId;
            }
            // Whatever getJPID returns is handed back to Unity as is.
            talnenixId = AdManager.getJPID(mActivity);
            LogUtils.e(TAG, "getJPID :" + talnenixId);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return talnenixId;
    }

    /**
     * Passes the callback string from Unity unchanged to a static AdManager method, behind the
     * same library guard.
     */
    public void ReceiveAdJustData(String adjustCallBack) {
        try {
            LogUtils.e(TAG, "UnityAdManager ReceiveAdJustData start:" + adjustCallBack);
            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                LogUtils.e(TAG, "UnityAdManager ReceiveAdJustData 没有集成core 或者 commond包 return mHasAddCoreCommonLib:" + mHasAddCoreCommonLib);
                return;
            }
            AdManager.ReceiveAdJustData(mActivity, adjustCallBack);
            LogUtils.e(TAG, "UnityAdManager ReceiveAdJustData end:" + adjustCallBack);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Static call into AdManager with only the Activity, behind the same library guard.
     */
    public void openOppoGameCenter() {
        try {
            LogUtils.e(TAG, "UnityAdManager openOppoGameCenter");
            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                LogUtils.e(TAG, "UnityAdManager openOppoGameCenter 没有集成core 或者 commond包 return mHasAddCoreCommonLib:" + mHasAddCoreCommonLib);
                return;
            }
            AdManager.openOppoGameCenter(mActivity);
            LogUtils.e(TAG, "UnityAdManager openOppoGameCenter end");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The three vibrate methods differ only in which VibrateUtils call they make. All three are
     * gated on checkLib even though they never call AdManager, so without the core classes nothing
     * vibrates through here.
     */
    public void lightVibrate() {
        try {
            LogUtils.e(TAG, "UnityAdManager lightVibrate");
            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                LogUtils.e(TAG, "UnityAdManager lightVibrate 没有集成core 或者 commond包 return mHasAddCoreCommonLib:" + mHasAddCoreCommonLib);
                return;
            }
            VibrateUtils.lightVibrate(mActivity);
            LogUtils.e(TAG, "UnityAdManager lightVibrate end");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Same guard and flow as lightVibrate, with the medium strength call.
     */
    public void mediumVibrate() {
        try {
            LogUtils.e(TAG, "UnityAdManager mediumVibrate");
            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                LogUtils.e(TAG, "UnityAdManager mediumVibrate 没有集成core 或者 commond包 return mHasAddCoreCommonLib:" + mHasAddCoreCommonLib);
                return;
            }
            VibrateUtils.mediumVibrate(mActivity);
            LogUtils.e(TAG, "UnityAdManager mediumVibrate end");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Same guard and flow as lightVibrate, with the heavy strength call.
     */
    public void heavyVibrate() {
        try {
            LogUtils.e(TAG, "UnityAdManager heavyVibrate");
            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                LogUtils.e(TAG, "UnityAdManager heavyVibrate 没有集成core 或者 commond包 return mHasAddCoreCommonLib:" + mHasAddCoreCommonLib);
                return;
            }
            VibrateUtils.heavyVibrate(mActivity);
            LogUtils.e(TAG, "UnityAdManager heavyVibrate end");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Only logs. addLocalNotification does not depend on this having run.
     */
    public void registerNotification() {
        LogUtils.e(TAG, "UnityAdManager registerNotification");
    }

    /**
     * Skips checkLib, unlike the ad methods. waitSecond arrives as text and is parsed to a long
     * before the notification is scheduled.
     */
    public void addLocalNotification(String notifiText, String waitSecond) {
        try {
            LogUtils.e(TAG, "UnityAdManager addLocalNotification notifiText:" + notifiText + "  waitSecond:" + waitSecond);
            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            // Long.parseLong("60") gives 60. An empty or non-numeric value such as "1.5" throws
            // NumberFormatException, which the catch swallows, so no notification is sent.
            NotificationUtils.getInstance().sendNotification(mActivity, notifiText, Long.parseLong(waitSecond));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels through the NotificationUtils singleton. The Activity fetched above is not passed to
     * that call.
     */
    public void clearAllLocalNotifications() {
        try {
            LogUtils.e(TAG, "UnityAdManager clearAllLocalNotifications");
            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            NotificationUtils.getInstance().cancelAllNotification();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the code and app id to CCodeController and reports the outcome to Unity through the
     * ccodeSuccess or ccodeFail callbacks rather than through a return value.
     */
    public void getRedeemWithCCode(String code, final String appId) {
        try {
            LogUtils.e(TAG, "UnityAdManager getRedeemWithCCode ccode:" + code + " ccodeAppId:" + appId);
            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            // Uses the application context, so mActivity must be non-null here. Otherwise
            // getApplicationContext throws, and the catch drops the request with no Unity message.
            CCodeController.requestCCode(mActivity.getApplicationContext(), code, appId, new ICCodeRequestListener() {
                @Override
                public void onSuccess(int httpCode, CCodeEntity data) {
                    // Only the Detail part of the response is serialised with Gson and sent to
                    // Unity. httpCode and the rest of CCodeEntity are not forwarded.
                    CCodeEntity.Detail detail = data.getDetail();
                    Gson gson = new Gson();
                    String detailJson = gson.toJson(detail);
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "ccodeSuccess", detailJson);
                    LogUtils.e(TAG, "兑换码 onSuccess detailJson:" + detailJson);
                }

                @Override
                public void onFaile(String error) {
                    // The error text goes to Unity unchanged.
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "ccodeFail", error);
                    LogUtils.e(TAG, "兑换码 onFaile:" + error);
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the popup with the cached Activity. There is no library check here.
     */
    public void showAgreementPermissionPop() {
        try {
            LogUtils.e(TAG, "UnityAdManager showAgreementPermissionPop");
            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            AgreementPermissionPopUtil.showPop(mActivity);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Reaches an optional plugin by reflection. The class is looked up by name, its static
     * getInstance is invoked with a null receiver to get the instance, then login(Context) is
     * invoked on it with the Activity. If the class or either method is absent, the lookup throws
     * and the catch only prints it.
     */
    public void loginWX() {
        try {
            LogUtils.e(TAG, "UnityAdManager loginWX");
            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            //调用反射微信登录
            Class wxPlugin = Class.forName("com.jp.wechatplugin.WechatPlugin");
            Method getInstance = wxPlugin.getMethod("getInstance");
            Object wxObject = getInstance.invoke(null);
            Method login = wxPlugin.getMethod("login", Context.class);
            login.invoke(wxObject, mActivity);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The static method is looked up by name and invoked with a null receiver. eventJson goes
     * through unparsed.
     */
    public void reportRangersAppLogEventMap(String eventJson) {
        try {
            LogUtils.e(TAG, "UnityAdManager reportRangersAppLogEvent:" + eventJson);
            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            //通过反射上报RangersAppLog事件
            Class abcPlugin = Class.forName("com.jp.abcplugin.ABCPlugin");
            Method reportRangersAppLogEventMap = abcPlugin.getMethod("reportRangersAppLogEventMap", String.class);
            reportRangersAppLogEventMap.invoke(null, eventJson);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Same reflective pattern as reportRangersAppLogEventMap, calling a different static method of
     * the same class.
     */
    public void finderAppLog(String eventJson) {
        try {
            LogUtils.e(TAG, "UnityAdManager finderAppLog:" + eventJson);
            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            //通过反射上报finder AppLog
            Class abcPlugin = Class.forName("com.jp.abcplugin.ABCPlugin");
            Method finderAppLog = abcPlugin.getMethod("finderAppLog", String.class);
            finderAppLog.invoke(null, eventJson);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The method is looked up with Context plus two Strings. The Activity fills the Context slot,
     * which matches because Activity is a Context.
     */
    public void updateFinderHeadInfo(String level, String adjustAttribution) {
        try {
            LogUtils.e(TAG, "UnityAdManager updateFinderHeadInfo:" + level + " adjustAttribution：" + adjustAttribution);
            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            //通过反射更新finder头部信息
            Class abcPlugin = Class.forName("com.jp.abcplugin.ABCPlugin");
            Method updateFinderHeadInfo = abcPlugin.getMethod("updateFinderHeadInfo", Context.class, String.class, String.class);
            updateFinderHeadInfo.invoke(null, mActivity, level, adjustAttribution);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Skips checkLib. It returns the empty default if the plugin class is absent or the call
     * throws. The invoke result is cast to String, so a non-String return ends in the catch as a
     * ClassCastException.
     */
    public String getSMID() {
        String deviceId = "";
        LogUtils.e(TAG, "UnityAdManager getSMID start");
        try {
            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            Class shuMeiPlugin = Class.forName("com.jp.shumeiplugin.ShuMeiPlugin");
            Method getSMID = shuMeiPlugin.getMethod("getSMID");
            deviceId = (String) getSMID.invoke(null);
            LogUtils.e(TAG, "UnityAdManager getSMID:" + deviceId);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return deviceId;
    }

    /**
     * Passes the application context, not the Activity. It returns the JSON text the reflected
     * method produces, or the empty default on any failure.
     */
    public String getFinderDeviceInfo() {
        String deviceInfoJson = "";
        LogUtils.e(TAG, "UnityAdManager getFinderDeviceInfo start");
        try {
            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            Class abcPlugin = Class.forName("com.jp.abcplugin.ABCPlugin");
            Method getFinderDeviceInfo = abcPlugin.getMethod("getFinderDeviceInfo", Context.class);
            deviceInfoJson = (String) getFinderDeviceInfo.invoke(null, mActivity.getApplicationContext());
            LogUtils.e(TAG, "getFinderDeviceInfo:" + deviceInfoJson);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return deviceInfoJson;
    }

    /**
     * Reads one key from the basic config through the TalnenixPropertiesUtils singleton. The
     * Activity fetched first is not used by that call.
     */
    public String getChannel() {
        String channel = "";
        LogUtils.e(TAG, "UnityAdManager getChannel start");
        try {
            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            channel = TalnenixPropertiesUtils.getInstance().getBasicConfigValue("umeng_channel");
            LogUtils.e(TAG, "UnityAdManager getChannel:" + channel);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return channel;
    }

    /**
     * Unlike most reflective calls here, it neither fetches the Activity nor checks the library.
     * It just forwards both strings to a static method.
     */
    public void reyunKeyEvent(String eventKey, String jsonStr) {
        try {
            LogUtils.e(TAG, "reyunKeyEvent eventKey:" + eventKey + " jsonStr:" + jsonStr);
            Class abcPlugin = Class.forName("com.jp.abcplugin.ABCPlugin");
            Method reyunKeyEvent = abcPlugin.getMethod("reyunKeyEvent", String.class, String.class);
            reyunKeyEvent.invoke(null, eventKey, jsonStr);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * priceInt arrives as text, but the target parameter is a double, so it is parsed with
     * Double.valueOf and unboxed by Method.invoke. "120" becomes 120.0 and "0.35" becomes 0.35. A
     * non-numeric value throws before the report is sent.
     */
    public void report_ad_show(String come, String adType, String adSourceId, String from, String priceInt, String priceStr, String currency) {
        try {
            LogUtils.e(TAG, "report_ad_show come:" + come + " adType:" + adType + " adSourceId：" + adSourceId + " from：" + from + " priceInt：" + priceInt + " priceStr：" + priceStr + " currency:" + currency);
            Class abcPlugin = Class.forName("com.jp.abcplugin.ABCPlugin");
            // The lookup must list double.class, not Double.class, to match a primitive parameter,
            // because getMethod matches parameter types exactly.
            Method report_ad_show = abcPlugin.getMethod("report_ad_show", String.class, String.class, String.class, String.class, double.class, String.class, String.class);
            report_ad_show.invoke(null, come, adType, adSourceId, from, Double.valueOf(priceInt), priceStr, currency);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * The four strings are passed unchanged to the reflected static method. A missing plugin class
     * just prints a stack trace.
     */
    public void report_ad_click(String come, String adType, String adSourceId, String from) {
        try {
            LogUtils.e(TAG, "report_ad_click come:" + come + " adType:" + adType + " adSourceId：" + adSourceId + " from：" + from);
            Class abcPlugin = Class.forName("com.jp.abcplugin.ABCPlugin");
            Method report_ad_click = abcPlugin.getMethod("report_ad_click", String.class, String.class, String.class, String.class);
            report_ad_click.invoke(null, come, adType, adSourceId, from);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Same reflective static call pattern, forwarding the uid and the JSON string.
     */
    public void reyunSetRegisterWithAccountID(String uid, String jsonStr) {
        try {
            LogUtils.e(TAG, "reyunSetRegisterWithAccountID uid:" + uid + " jsonStr:" + jsonStr);
            Class abcPlugin = Class.forName("com.jp.abcplugin.ABCPlugin");
            Method reyunSetRegisterWithAccountID = abcPlugin.getMethod("reyunSetRegisterWithAccountID", String.class, String.class);
            reyunSetRegisterWithAccountID.invoke(null, uid, jsonStr);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Same reflective static call pattern, forwarding the uid and the JSON string.
     */
    public void reyunSetLoginSuccessBusiness(String uid, String jsonStr) {
        try {
            LogUtils.e(TAG, "reyunSetLoginSuccessBusiness uid:" + uid + " jsonStr:" + jsonStr);
            Class abcPlugin = Class.forName("com.jp.abcplugin.ABCPlugin");
            Method reyunSetLoginSuccessBusiness = abcPlugin.getMethod("reyunSetLoginSuccessBusiness", String.class, String.class);
            reyunSetLoginSuccessBusiness.invoke(null, uid, jsonStr);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs at info level rather than error. It sends the application context and both strings to a
     * different plugin class from the other reporting methods.
     */
    public void finderGlobalonEventV3(String eventKey, String eventJsonStr) {
        try {
            LogUtils.i(TAG, "onEventV3 eventKey:" + eventKey + " eventJsonStr:" + eventJsonStr);
            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            Class finderPlugin = Class.forName("com.jp.findergp.FinderPlugin");
            Method onEventV3 = finderPlugin.getMethod("onEventV3", Context.class, String.class, String.class);
            onEventV3.invoke(null, mActivity.getApplicationContext(), eventKey, eventJsonStr);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Same plugin class and pattern as finderGlobalonEventV3, with the application context and one
     * string.
     */
    public void finderGlobalProfileSet(String adjustCallBack) {
        try {
            LogUtils.i(TAG, "profileSet adjustCallBack:" + adjustCallBack);
            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            Class finderPlugin = Class.forName("com.jp.findergp.FinderPlugin");
            Method profileSet = finderPlugin.getMethod("profileSet", Context.class, String.class);
            profileSet.invoke(null, mActivity.getApplicationContext(), adjustCallBack);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Has no try block, so an exception from UnityPluginUtils.encryptData reaches the Unity
     * caller, unlike the other entry points.
     */
    public String encryptData(String user_data, String key) {
        return UnityPluginUtils.encryptData(user_data, key);
    }

    /**
     * isBackground is boxed to Integer for invoke and unboxed to match int.class. A failure logs
     * an extra line before the stack trace.
     */
    public void nofityPush(int isBackground) {
        try {
            LogUtils.e(TAG, "unity 执行 notifyPush");
            Class notificationHandler = Class.forName("com.jp.notification.NotificationHandler");
            Method notifyPush = notificationHandler.getMethod("notifyPush", int.class);
            notifyPush.invoke(null, isBackground);
        } catch (Throwable e) {
            LogUtils.e(TAG, "unity 执行 notifyPush 失败");
            e.printStackTrace();
        }
    }

    // 检查core和common包是否已集成
    private boolean checkLib() {
        // Loads the two classes by name. If either is missing, a ClassNotFoundException or linkage
        // error is thrown, caught as Throwable, and the method returns false. Class.forName also
        // initialises a class the first time it loads it, so the first check may run their static
        // initialisers.
        try {
            Class.forName("com.jp.coresdk.core.AdManager");
            // Reached only if the core class loaded. If that class is missing, this second lookup
            // never runs.
            Class.forName("com.jp.commonsdk.base.listener.MyAdListener");
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

}

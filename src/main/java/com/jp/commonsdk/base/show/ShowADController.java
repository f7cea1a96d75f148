/*
 * Decides whether an ad unit may be shown right now, using the unit's settings and per-unit state
 * kept in SharedPreferences through SpUtils. showAdByStrategy runs its checks in a fixed order:
 * the unit status, then (for "intertitial" only) the gap since the last rewarded video, then the
 * minimum gap since this unit last showed, then a maximum-gap shortcut, and finally a cyclic pick
 * from the unit's adOrder string driven by a stored per-unit counter. Each outcome is both
 * returned and reported to the listener with a reason code. The last-show times are read here but
 * written only by updateAdShowTime, which showAdByStrategy does not call, so callers must record
 * each real show for the interval checks to have anything to measure.
 */
package com.jp.commonsdk.base.show;

import android.content.Context;
import android.util.Log;

import com.jp.commonsdk.base.setting.SettingController;
import com.jp.commonsdk.base.setting.SettingEntity;
import com.jp.commonsdk.base.utils.LogUtils;
import com.jp.commonsdk.base.utils.SpUtils;
import com.jp.commonsdk.base.utils.StringUtils;

/**
 * Reason codes are plain strings handed to the listener; failure and success codes overlap ("0"
 * appears in both sets), so only the callback that receives a code tells which kind it is.
 */
public class ShowADController {
    public static final String SHOW_ADCONTROLLER = "ShowADController";
    private static final String TAG = ShowADController.SHOW_ADCONTROLLER;
    //====================广告展示成功失败标准=========================
    //控件失败标识
    //广告位上报失败标识 0
    public static final String SHOW_FAILURE_REASON_OTHER = "0";
    //广告位上报失败标识 1
    public static final String SHOW_FAILURE_REASON_ADORDER_CLOSE = "1";
    //广告位上报失败标识 2
    public static final String SHOW_FAILURE_REASON_UNIT_STATUS_CLOSE = "2";

    //广告插屏上报失败标识 3
    public static final String SHOW_FAILURE_REASON_NO_ENOUGN_MIN_TIME_INTERVAL = "3";
    //激励视频间隔不足上报失败标识  4
    public static final String SHOW_FAILURE_REASON_NO_ENOUGN_RV_TIME_INTERVAL = "4";
    //成功标识
    //广告位上报成功标识 0
    public static final String SHOW_SUCCESS_REASON_OTHER = "0";
    //广告插屏上报成功标识 1
    public static final String SHOW_SUCCESS_REASON_ENOUGN_MAX_TIME_INTERVAL = "1";

    public ShowADController() {
    }



    /**
     * 根据策略,判断广告是否可以展示
     *
     * @param context
     * @param adtype       广告类型 bannar插屏激励插 插屏的策略逻辑和banner或者激励的不一样
     * @param talnenixUnitID 广告位ID
     * @param listener     展示结果回调
     * @return true能展示 false 不能展示
     */
    public boolean showAdByStrategy(Context context, String adtype, String talnenixUnitID, ShowAdListenerImpl listener) {
        // Any Throwable raised inside, for example by the settings or SpUtils, is caught and falls
        // through to the end, which reports SHOW_FAILURE_REASON_OTHER and returns false.
        try {
            LogUtils.e(SHOW_ADCONTROLLER, "============ShowADController 进来了 adtype:" + adtype);
            SettingController settingcontroller = SettingController.getInstance();
            SettingEntity.UnitBean unitBean;
            // mIsUserServerID picks the server settings over the defaults; the unit is then looked
            // up by talnenixUnitID in whichever was picked.
            if (SettingController.getInstance().mIsUserServerID) {
                SettingEntity serverAppSetting = settingcontroller.getServerAppSetting(context);
                unitBean = settingcontroller.getUnitBean(serverAppSetting, talnenixUnitID);
                LogUtils.e(SHOW_ADCONTROLLER, "============ShowADController 获取服务端的unitBean adtype:" + adtype);
            } else {
                SettingEntity defSetting = settingcontroller.getDefSetting();
                unitBean = settingcontroller.getUnitBean(defSetting, talnenixUnitID);
                LogUtils.e(SHOW_ADCONTROLLER, "============ShowADController 获取默认的unitBean adtype:" + adtype);
            }

            //判断开关
            String adStrategy = "1";
            // If no unit is found, these defaults leave the unit open with adOrder "1", so every
            // counted call shows, and all three intervals stay at 0, which turns off every time
            // check below.
            String unitStatus = "1";
            long maxTimeInterval = 0;//对应的广告位的最大间隔时间
            long rvTimeInterval = 0;
            long minTimeInterval = 0;
            if (unitBean != null) {
                // Unit intervals are stored in seconds and converted to milliseconds so they can
                // be compared with System.currentTimeMillis(); for example "30" becomes 30000.
                maxTimeInterval = StringUtils.strParseLong(unitBean.getMaxTimeInterval()) * 1000l;//对应的广告位的最大间隔时间
                minTimeInterval = StringUtils.strParseLong(unitBean.getMinTimeInterval()) * 1000l;//获取最小时间间隔
                rvTimeInterval = StringUtils.strParseLong(unitBean.getRvTimeInterval()) * 1000l;//获取激励视频调用至插屏广告调用的间隔时间
                unitStatus = unitBean.getStatus();
                adStrategy = unitBean.getAdOrder();
            }
            // A stored time of 0 is treated below as "never shown", which is what getAdPreShowTime
            // returns if the lookup throws.
            long preShowTime = getAdPreShowTime(context, adtype, talnenixUnitID);
            LogUtils.e(SHOW_ADCONTROLLER, "============ShowADController unitStatus:" + unitStatus + " mIsUserServerID:" + settingcontroller.mIsUserServerID + "  adType:" + adtype);
            // The unit is open only when its status is exactly "1"; any other value, including
            // null, reports UNIT_STATUS_CLOSE.
            if (!"1".equals(unitStatus)) {
                LogUtils.e(SHOW_ADCONTROLLER, "ShowADController 广告位开关关闭 返回false 不显示广告 unitStatus:" + unitStatus + " adType:" + adtype);
                if (listener != null) {
                    listener.onShowFail(SHOW_FAILURE_REASON_UNIT_STATUS_CLOSE);
                }
                return false;
            }
            long curTime = System.currentTimeMillis();//当前时间戳
            // Only the "intertitial" type, spelled exactly that way, gets the rewarded-video gap
            // check; rv_pre_show_time is shared across all units and is written by
            // updateAdShowTime for "rewardvideo".
            if ("intertitial".equals(adtype)) {
                long rvPreShowTime = SpUtils.getLongValueFromSP(context, "rv_pre_show_time");
                // Example: with rvTimeInterval 60000 and the last rewarded video 20 s ago,
                // intervalRvTime is 20000, which is below 60000, so the interstitial is refused
                // with code "4"; an rvTimeInterval of 0 turns this check off.
                long intervalRvTime = curTime - rvPreShowTime;//当前时间-激励视频的上次展示时间 = 间隔时间
                LogUtils.e(SHOW_ADCONTROLLER, "preRVShowTime:" + rvPreShowTime + "  intervalRvTime:" + intervalRvTime + " rvTimeInterval:" + rvTimeInterval);
                //如果当前时间戳和激励视频上次展示的间隔小于rvTimeInterval则不展示插屏
                if (intervalRvTime < rvTimeInterval && rvTimeInterval != 0) {
                    LogUtils.e(SHOW_ADCONTROLLER, "intervalRvTime <rvTimeInterval 不展示插屏");
                    if (listener != null) {
                        listener.onShowFail(SHOW_FAILURE_REASON_NO_ENOUGN_RV_TIME_INTERVAL);
                    }
                    return false;
                } else {
                    LogUtils.e(SHOW_ADCONTROLLER, "intervalRvTime >=rvTimeInterval 往下执行");
                }
            }
            // When nothing has been recorded yet, preShowTime is 0, so intervalTime equals curTime
            // and always clears the minimum gap.
            long intervalTime = curTime - preShowTime;//当前时间-广告的上次展示时间 = 间隔时间
            LogUtils.e(SHOW_ADCONTROLLER, "ShowADController adOrder:" + adStrategy + "  maxTimeInterval: " + maxTimeInterval + "  minTimeInterval: " + minTimeInterval + "  preShowTime:" + preShowTime + " curTime:" + curTime + "  intervalTime:" + intervalTime);
            if (intervalTime >= minTimeInterval) { //间隔时间大于等于 最小展示时间间隔
                LogUtils.i(SHOW_ADCONTROLLER, "ShowADController 展示间隔时间大于等于minTimeInterval");
                // This shortcut shows the ad without touching the counter, but only when a
                // previous show exists and the maximum gap is positive; for example, with
                // maxTimeInterval 300000 and the last show 400 s ago, it returns true with code
                // "1".
                if (intervalTime >= maxTimeInterval && preShowTime > 0 && maxTimeInterval > 0) {//间隔时间大于等于 最大展示间隔
                    LogUtils.e(SHOW_ADCONTROLLER, "ShowADController 展示间隔时间大于等于maxTimeInterval 并且maxTimeInterval>0 并且不是首次播放 返回true 直接显示广告");
                    if (listener != null) {
                        listener.onShowSuccess(SHOW_SUCCESS_REASON_ENOUGN_MAX_TIME_INTERVAL);
                    }
                    return true;//返回true 直接显示广告
                } else {
                    // The counter is incremented before it is read, so the first counted call sees
                    // 1. The counter key uses the unit ID only, so every adType sharing that unit
                    // ID also shares the counter.
                    upadteAdOrderNum(context, adtype, talnenixUnitID);//展示次数加1，存储本地
                    int adorderNum = getAdOrderNum(context, adtype, talnenixUnitID);
                    LogUtils.i(SHOW_ADCONTROLLER, "ShowADController 展示间隔时间小于maxTimeInterval 或者maxTimeInterval<=0 adorderNum:" + adorderNum);
                    // An empty adOrder refuses the ad, but the counter has already been
                    // incremented by this point.
                    if (StringUtils.isEmpty(adStrategy)) {
                        LogUtils.e(SHOW_ADCONTROLLER, "ShowADController adOrder值为空 不显示广告 返回false adOrder:" + adStrategy);
                        if (listener != null) {
                            listener.onShowFail(SHOW_FAILURE_REASON_ADORDER_CLOSE);
                        }
                        return false;
                    }
                    // The counter maps cyclically to a 1-based position, with a remainder of 0
                    // mapped to the last position. For example, with adOrder "101", a count of 1
                    // gives index 1 ('1', show), 2 gives index 2 ('0', refuse), 3 gives 3%3=0,
                    // which becomes index 3 ('1', show), and 4 wraps back to index 1.
                    int index = adorderNum % adStrategy.length();//求余
                    if (index == 0) {
                        LogUtils.i(SHOW_ADCONTROLLER, "ShowADController index=0 index的值取adorder长度:" + adStrategy.length());
                        index = adStrategy.length();
                    }
                    // Only the character '1' shows the ad; any other character in adOrder refuses
                    // it with ADORDER_CLOSE.
                    char strategy = adStrategy.charAt(index - 1);
                    Log.i(SHOW_ADCONTROLLER, "ShowADController adorderNum:" + adorderNum + "======取第" + index + " 位的adorder   adorder中取值:" + strategy);
                    if ("1".equals(String.valueOf(strategy))) {
                        LogUtils.e(SHOW_ADCONTROLLER, "ShowADController adorder 为1 return true 显示广告");
                        if (listener != null) {
                            listener.onShowSuccess(SHOW_SUCCESS_REASON_OTHER);
                        }
                        return true;
                    } else {
                        LogUtils.e(SHOW_ADCONTROLLER, "ShowADController adorder 为0 return false 不显示广告");
                        if (listener != null) {
                            listener.onShowFail(SHOW_FAILURE_REASON_ADORDER_CLOSE);
                        }
                        return false;
                    }
                }
            } else {
                // The gap since this unit's last show is shorter than the minimum, so the ad is
                // refused with code "3" before adOrder is consulted.
                LogUtils.e(SHOW_ADCONTROLLER, "ShowADController 展示间隔时间小于minTimeInterval 直接返回false 不展示广告");
                if (listener != null) {
                    listener.onShowFail(SHOW_FAILURE_REASON_NO_ENOUGN_MIN_TIME_INTERVAL);
                }
                return false;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // This point is reached only after an exception was caught, because every path inside the
        // try returns.
        if (listener != null) {
            listener.onShowFail(SHOW_FAILURE_REASON_OTHER);
        }
        LogUtils.e(SHOW_ADCONTROLLER, "ShowADController 最后return false");
        return false;
    }

    /**
     * add 更新存储广告展示次数
     *
     * @param context
     */
    public static void upadteAdOrderNum(Context context, String adType, String talnenixUnitID) {

        try {
            // Read-increment-write on the key "unit_show_count" plus the unit ID; adType is used
            // only in the log line.
            int localAdNum = SpUtils.getIntValueFromSP(context, "unit_show_count" + talnenixUnitID) + 1;
            SpUtils.setParam(context, "unit_show_count" + talnenixUnitID, localAdNum);
            LogUtils.i(SHOW_ADCONTROLLER, "ShowADController upadteAdOrderNum   存储adorderNum:" + localAdNum + "  adType:" + adType + "  talnenixUnitID:" + talnenixUnitID);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取广告次数
     *
     * @param context
     * @return
     */
    public static int getAdOrderNum(Context context, String adType, String talnenixUnitID) {
        // Returns 0 if the SharedPreferences lookup throws.
        int adOrderNum = 0;

        try {
            adOrderNum = SpUtils.getIntValueFromSP(context, "unit_show_count" + talnenixUnitID);
            LogUtils.i(SHOW_ADCONTROLLER, "ShowADController getAdOrderNum banner:  获取adorderNum:" + adOrderNum);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return adOrderNum;
    }

    /**
     * 广告展示，记录展示时间
     */
    public static void updateAdShowTime(Context context, String adType, String talnenixUnitID) {
        try {
            LogUtils.i(SHOW_ADCONTROLLER, "ShowADController updateAdShowTime adType:" + adType + "  unitID:" + talnenixUnitID);
            // The per-unit time and the global rewarded-video time come from two separate
            // currentTimeMillis() calls. The global time is what the interstitial gap check in
            // showAdByStrategy reads.
            SpUtils.setParam(context, "unit_pre_show_time" + talnenixUnitID, System.currentTimeMillis());
            if ("rewardvideo".equals(adType)) {
                SpUtils.setParam(context, "rv_pre_show_time", System.currentTimeMillis());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取广告广告展示的时间
     *
     * @param context
     * @return
     */
    public static long getAdPreShowTime(Context context, String adType, String talnenixUnitID) {
        // Falls back to 0, meaning "never shown", if the lookup throws.
        long preShowTime = 0;
        try {
            preShowTime = SpUtils.getLongValueFromSP(context, "unit_pre_show_time" + talnenixUnitID);
            LogUtils.i(SHOW_ADCONTROLLER, "ShowADController getAdPreShowTime preShowTime:" + preShowTime + "  adType:" + adType + "  talnenixUnitID:" + talnenixUnitID);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return preShowTime;
    }
}

package com.jp.commonsdk.base.setting;

import android.content.Context;

import com.google.gson.Gson;
import com.jp.commonsdk.base.utils.HttpUtils;
import com.jp.commonsdk.base.utils.LogUtils;
import com.jp.commonsdk.base.utils.SpUtils;
import com.jp.commonsdk.base.utils.StringUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * The default settings that ship in assets, and the server's settings, kept in SpUtils once
 * fetched and preferred from then on.
 */
public class SettingController {
    private static final String TAG = "SettingController";
    private static final String DEF_SETTING_FILE = "talnenix_setting.json";
    private static final String SP_SERVER_SETTING = "server_app_setting";
    private static final SettingController sInstance = new SettingController();

    /**
     * True once server settings are held: fetched in this process, or kept from an earlier one.
     */
    public boolean mIsUserServerID = false;
    private SettingEntity mDefSetting;
    private final Gson mGson = new Gson();

    public static SettingController getInstance() {
        return sInstance;
    }

    /**
     * At the app's start: loads the default settings and takes up server settings kept earlier.
     */
    public void init(Context context) {
        try (Reader reader = new InputStreamReader(context.getAssets().open(DEF_SETTING_FILE), StandardCharsets.UTF_8)) {
            mDefSetting = mGson.fromJson(reader, SettingEntity.class);
        } catch (Throwable e) {
            LogUtils.e(TAG, "default settings not loaded: " + e);
        }
        mIsUserServerID = getServerAppSetting(context) != null;
    }

    /**
     * Fetches the app's settings from the settings server and keeps them. Off the main thread.
     */
    public SettingEntity requestServerSetting(Context context, String appId, String userType) throws IOException {
        String json = HttpUtils.request(context, "/setting?appId=" + URLEncoder.encode(appId, "UTF-8")
                + "&userType=" + URLEncoder.encode(String.valueOf(userType), "UTF-8"), null);
        SettingEntity setting = mGson.fromJson(json, SettingEntity.class);
        if (setting == null) {
            throw new IOException("empty settings");
        }
        SpUtils.setParam(context, SP_SERVER_SETTING, json);
        mIsUserServerID = true;
        LogUtils.i(TAG, "server settings kept: " + json);
        return setting;
    }

    /**
     * The kept server settings, or null.
     */
    public SettingEntity getServerAppSetting(Context context) {
        String json = SpUtils.getStrValueFromSP(context, SP_SERVER_SETTING);
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        try {
            return mGson.fromJson(json, SettingEntity.class);
        } catch (Throwable e) {
            LogUtils.e(TAG, "kept settings unreadable: " + e);
            return null;
        }
    }

    public SettingEntity getDefSetting() {
        return mDefSetting;
    }

    /**
     * The unit of that id, or null.
     */
    public SettingEntity.UnitBean getUnitBean(SettingEntity setting, String unitId) {
        if (setting == null || setting.getUnits() == null) {
            return null;
        }
        for (SettingEntity.UnitBean unit : setting.getUnits()) {
            if (unit != null && unitId != null && unitId.equals(unit.getUnitId())) {
                return unit;
            }
        }
        return null;
    }

    /**
     * The server settings' extra, or "" when none are held.
     */
    public String getAppExtra(Context context) {
        SettingEntity setting = getServerAppSetting(context);
        return setting == null ? "" : setting.getExtra();
    }
}

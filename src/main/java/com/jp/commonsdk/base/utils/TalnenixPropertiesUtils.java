/*
 * Holds the app config from assets in one shared instance. initProperties reads the file and marks
 * it loaded once a read succeeds, and getBasicConfigValue reads from whatever has been loaded.
 */
package com.jp.commonsdk.base.utils;

import android.content.Context;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The app's config, loaded once a process from assets/talnenix_config.properties.
 */
public class TalnenixPropertiesUtils {
    private static final String TAG = "TalnenixPropertiesUtils";
    private static final String CONFIG_FILE = "talnenix_config.properties";
    private static final TalnenixPropertiesUtils sInstance = new TalnenixPropertiesUtils();

    private final Properties mProperties = new Properties();
    private boolean mLoaded = false;

    public static TalnenixPropertiesUtils getInstance() {
        return sInstance;
    }

    /**
     * Synchronized, so concurrent first calls load the file once; a failed load leaves mLoaded
     * false, so the next call tries again.
     */
    public synchronized void initProperties(Context context) {
        if (mLoaded) {
            return;
        }
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            mProperties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            mLoaded = true;
        } catch (Throwable e) {
            LogUtils.e(TAG, "initProperties failed: " + e);
        }
    }

    /**
     * null when the key is absent.
     */
    public String getBasicConfigValue(String key) {
        // Neither loads nor locks: before a successful initProperties it returns null for every
        // key.
        return mProperties.getProperty(key);
    }
}

package com.bytedance.applog.picker;

import android.app.Application;

import com.bytedance.applog.InitConfig;

/**
 * Stand-in for ByteDance AppLog's visual event picker (not served here); it picks nothing.
 */
public class Picker {

    public Picker(Application application, InitConfig config) {
    }
}

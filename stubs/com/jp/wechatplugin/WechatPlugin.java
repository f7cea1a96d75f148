package com.jp.wechatplugin;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the WeChat login plug-in (a sign-in service, not rebuilt): logs the login asked for.
 */
public class WechatPlugin {
    private static final WechatPlugin sInstance = new WechatPlugin();

    public static WechatPlugin getInstance() {
        return sInstance;
    }

    public void login(Context context) {
        Log.i("WechatPlugin", "login from " + context.getClass().getName());
    }
}

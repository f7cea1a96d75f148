package com.talnenix.zombieKIngdomos;

import android.app.Application;

import com.jp.commonsdk.base.setting.SettingController;
import com.jp.commonsdk.base.utils.TalnenixPropertiesUtils;
import com.jp.findergp.FinderPlugin;

/**
 * The app's start: the config, the SDK's settings, then Finder analytics.
 */
public class GameApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        TalnenixPropertiesUtils.getInstance().initProperties(this);
        SettingController.getInstance().init(this);
        FinderPlugin.init(this);
    }
}

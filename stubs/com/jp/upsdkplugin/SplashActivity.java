package com.jp.upsdkplugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.jp.commonsdk.base.constans.BaseConstans;
import com.jp.commonsdk.base.utils.TalnenixPropertiesUtils;

/**
 * Stand-in for the uparpu plug-in's splash ad screen (ad services are not rebuilt): it shows no ad
 * and opens the game's main activity named in the config.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TalnenixPropertiesUtils.getInstance().initProperties(this);
        String mainClassName = TalnenixPropertiesUtils.getInstance().getBasicConfigValue(BaseConstans.BASE_GAME_MAIN_ACTIVITY_CLASS_NAME);
        Log.i(getClass().getSimpleName(), "splash over, opening " + mainClassName);
        try {
            startActivity(new Intent(this, Class.forName(mainClassName)));
        } catch (ClassNotFoundException e) {
            Log.e(getClass().getSimpleName(), "no main activity " + mainClassName);
        }
        finish();
    }
}

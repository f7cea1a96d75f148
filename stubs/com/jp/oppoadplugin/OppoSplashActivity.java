package com.jp.oppoadplugin;

import com.jp.upsdkplugin.SplashActivity;

/**
 * Stand-in for the OPPO ad plug-in's splash screen: as the uparpu stand-in, it opens the game.
 */
public class OppoSplashActivity extends SplashActivity {
}

package com.jp.ad4399;

import com.jp.upsdkplugin.SplashActivity;

/**
 * Stand-in for the 4399 ad plug-in's splash screen: as the uparpu stand-in, it opens the game.
 */
public class FourSplashActivity extends SplashActivity {
}

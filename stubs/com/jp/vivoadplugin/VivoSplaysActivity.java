package com.jp.vivoadplugin;

import com.jp.upsdkplugin.SplashActivity;

/**
 * Stand-in for the vivo ad plug-in's splash screen: as the uparpu stand-in, it opens the game.
 */
public class VivoSplaysActivity extends SplashActivity {
}

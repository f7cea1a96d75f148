package com.jp.commonsdk.base.constans;

public class BaseConstans {
    /**
     * Config key of the game's main activity class, opened after the launch screen.
     */
    public static final String BASE_GAME_MAIN_ACTIVITY_CLASS_NAME = "game_main_activity_class_name";
    /**
     * Config key of the base address of the SDK's servers: settings, redeem codes, event logs.
     */
    public static final String BASE_SERVER_URL = "talnenix_server_url";
}

package com.bytedance.applog;

import com.bytedance.applog.picker.Picker;

/**
 * Stand-in for ByteDance AppLog's init config (not served here): keeps the app id and channel;
 * the stand-in neither tracks, tests nor picks, so the other settings are taken and not kept.
 */
public class InitConfig {
    private final String mAid;
    private final String mChannel;

    public InitConfig(String aid, String channel) {
        mAid = aid;
        mChannel = channel;
    }

    public void setUriConfig(int uriConfig) {
    }

    public void setAbEnable(boolean abEnable) {
    }

    public void setPicker(Picker picker) {
    }

    public void setAutoStart(boolean autoStart) {
    }

    public void setAutoTrackEnabled(boolean autoTrackEnabled) {
    }

    public void setH5CollectEnable(boolean h5CollectEnable) {
    }

    public void setLogger(ILogger logger) {
    }

    public void setLogEnable(boolean logEnable) {
    }

    @Override
    public String toString() {
        return "aid:" + mAid + " channel:" + mChannel;
    }
}

package com.jp.coresdk.listener;

public interface InitAdapterListener {
    void initFaile(String initFaileInfo);

    /**
     * @param extra    the app's extra from the settings
     * @param extraUin the extra of the unit that init named
     */
    void initSuccess(String extra, String extraUin);
}

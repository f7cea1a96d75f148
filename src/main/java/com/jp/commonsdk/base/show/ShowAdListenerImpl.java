package com.jp.commonsdk.base.show;

/**
 * Hears ShowADController's decision and its reason code.
 */
public interface ShowAdListenerImpl {
    void onShowSuccess(String reason);

    void onShowFail(String reason);
}

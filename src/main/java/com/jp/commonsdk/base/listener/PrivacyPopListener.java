/*
 * The outcome of PrivacyPopUtils.showPrivacyPop: the user agreed, or the pop could not be shown.
 */
package com.jp.commonsdk.base.listener;

public interface PrivacyPopListener {
    void showFailed();

    void onCommit();
}

/*
 * Redeems a code by posting the app id and code as JSON to the server's "/ccode" path on a new
 * thread named "ccode-request". The answer is parsed with Gson into CCodeEntity and reported to
 * the listener on that same worker thread, so a caller that touches UI must switch threads itself.
 */
package com.jp.commonsdk.base.ccode;

import android.content.Context;

import com.google.gson.Gson;
import com.jp.commonsdk.base.utils.HttpUtils;
import com.jp.commonsdk.base.utils.LogUtils;

import org.json.JSONObject;

import java.net.HttpURLConnection;

/**
 * Redeems a code at the redeem-code server, off the main thread.
 */
public class CCodeController {
    private static final String TAG = "CCodeController";

    /**
     * Returns at once, and the listener later hears one of onFaile or onSuccess.
     */
    public static void requestCCode(final Context context, final String code, final String appId, final ICCodeRequestListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                CCodeEntity entity;
                try {
                    JSONObject body = new JSONObject();
                    body.put("appId", appId);
                    body.put("code", code);
                    entity = new Gson().fromJson(HttpUtils.request(context, "/ccode", body.toString()), CCodeEntity.class);
                } catch (Throwable e) {
                    LogUtils.e(TAG, "requestCCode failed: " + e);
                    listener.onFaile(String.valueOf(e.getMessage()));
                    return;
                }
                // An answer without detail is a failure carrying the server's msg, which may
                // itself be null; onSuccess always gets 200, because HttpUtils already throws on
                // any non-2xx answer.
                if (entity == null || entity.getDetail() == null) {
                    listener.onFaile(entity == null ? "empty answer" : entity.getMsg());
                } else {
                    listener.onSuccess(HttpURLConnection.HTTP_OK, entity);
                }
            }
        }, "ccode-request").start();
    }
}

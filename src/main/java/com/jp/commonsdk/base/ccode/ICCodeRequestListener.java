/*
 * Result callbacks of CCodeController.requestCCode, called on its worker thread.
 */
package com.jp.commonsdk.base.ccode;

public interface ICCodeRequestListener {
    void onSuccess(int httpCode, CCodeEntity data);

    void onFaile(String error);
}

package com.jp.commonsdk.base.ccode;

/**
 * The redeem-code server's answer.
 */
public class CCodeEntity {
    private String msg;
    private Detail detail;

    public String getMsg() {
        return msg;
    }

    public Detail getDetail() {
        return detail;
    }

    /**
     * What the redeemed code gives.
     */
    public static class Detail {
        private String ccode;
        private String reward;
        private int amount;
    }
}

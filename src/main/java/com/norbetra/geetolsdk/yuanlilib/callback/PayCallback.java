/*
 * Receives a payment request's result: a PayBean on success, or an int code and exception on
 * error.
 */
package com.norbetra.geetolsdk.yuanlilib.callback;

import com.norbetra.geetolsdk.yuanlilib.beans.PayBean;

/**
 * 支付请求返回
 *
 */
public abstract class PayCallback{

    public PayCallback() {
    }

    public abstract void onSuccess(PayBean getResult);

    public abstract void onError(int code, Exception e);
}

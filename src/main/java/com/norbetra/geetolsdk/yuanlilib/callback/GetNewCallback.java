/*
 * Receives the update-check result: a parsed GetNewBean on success, or an int code and exception
 * on error.
 */
package com.norbetra.geetolsdk.yuanlilib.callback;

import com.norbetra.geetolsdk.yuanlilib.beans.GetNewBean;

/**
 * 检测更新请求返回
 *
 */
public abstract class GetNewCallback{

    public GetNewCallback() {
    }

    public abstract void onSuccess(GetNewBean getResult);

    public abstract void onError(int code, Exception e);
}

/*
 * Signals that a retried request started, or reports an error code with its exception.
 */
package com.norbetra.geetolsdk.yuanlilib.callback;

/**
 * 简单回调
 *
 */
public abstract class RetryCallback{
    public RetryCallback() {
    }

    public abstract void onStart();

    public abstract void onError(int code, Exception e);
}

/*
 * Gets a request's response text, where handling may throw, or the failed okhttp Request with its
 * IOException.
 */
package com.norbetra.geetolsdk.yuanlilib.callback;

import okhttp3.Request;

import java.io.IOException;

/**
 * 请求返回
 *
 */
public interface ResponseCallback {

    void onResponse(String response) throws Exception;

    void onFailure(Request request, IOException e);
}

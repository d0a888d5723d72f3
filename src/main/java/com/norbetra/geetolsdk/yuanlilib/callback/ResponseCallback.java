package com.norbetra.geetolsdk.yuanlilib.callback;

import a.ab;

import java.io.IOException;

/**
 * 请求返回
 *
 */
public interface ResponseCallback {

    void onResponse(String response) throws Exception;

    void onFailure(ab request, IOException e);
}

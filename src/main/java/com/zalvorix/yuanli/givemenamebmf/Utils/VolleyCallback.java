/*
 * Adapts Volley's two listener interfaces to one abstract callback: subclasses implement onSuccess
 * and onError, then pass responseListener and errorListener to a request. Each inner listener
 * forwards to its enclosing instance, and an error reaches onError only as the VolleyError's
 * message, which may be null.
 */
package com.zalvorix.yuanli.givemenamebmf.Utils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * description volley网络请求的回调封装
 */

public abstract class VolleyCallback<T> {

    public Response.Listener<T> responseListener = new ResponseListenerImpl();

    public Response.ErrorListener errorListener = new ErrorListenerImpl();

    public abstract void onSuccess(T response);

    public abstract void onError(String message);

    /**
     * 请求成功回调函数
     */
    public class ResponseListenerImpl implements Response.Listener<T> {

        @Override
        public void onResponse(T response) {
            onSuccess(response);
        }

    }

    /**
     * 请求错误回调函数
     */
    public class ErrorListenerImpl implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            onError(error.getMessage());
        }

    }


}

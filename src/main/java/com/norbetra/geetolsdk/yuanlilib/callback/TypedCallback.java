/*
 * Lets a request callback learn its type argument T when it is constructed, so a response can be
 * parsed into T before onSuccess, with separate hooks for start, failure and error.
 */
package com.norbetra.geetolsdk.yuanlilib.callback;

import okhttp3.Request;
import okhttp3.Response;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 请求返回，带类型解析
 *
 */
public abstract class TypedCallback<T> {
    public Type type;

    public TypedCallback() {
        type = resolveType(getClass());
    }

    public static Type resolveType(Class<?> clazz) {
        Type superClass = clazz.getGenericSuperclass();
        // Raw subclasses have a plain Class superclass and throw here; for class X extends
        // TypedCallback<User>, argument 0 is User, canonicalized by Gson.
        if (superClass instanceof Class){
            throw new RuntimeException("Missing type paramter.");
        }
        ParameterizedType parameterizedType = (ParameterizedType) superClass;
        Type type = parameterizedType.getActualTypeArguments()[0];
        return $Gson$Types.canonicalize(type);
    }

    public abstract void onStart();

    public abstract void onSuccess(Response response, T t);

    public abstract void onFailure(Request request, Exception e);

    public abstract void onError(Response response, int code, Exception e);
}

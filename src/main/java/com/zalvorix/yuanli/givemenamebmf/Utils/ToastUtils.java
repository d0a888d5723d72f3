/*
 * Shows a short toast; a null or empty message is replaced by the literal text "ToastUtils", so
 * some text always appears.
 */
package com.zalvorix.yuanli.givemenamebmf.Utils;

import android.content.Context;
import android.widget.Toast;

/**
 * description Toast弹窗工具类
 * 用法： ToastUtils.showToast(getBaseContext(),message);
 */
public class ToastUtils {


    public static void showToast(Context context,String msg){
        Toast toast = Toast.makeText(context, (msg==null||msg.equals(""))?"ToastUtils":msg, Toast.LENGTH_SHORT);
        toast.show();
    }
}

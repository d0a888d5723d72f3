// Stand-in for the payment SDK's PayManager (the maker's billing SDK is not served). It is a
// billing stand-in: every payment answers unpaid through onError, and only a test's own call to
// setPaidForTest may make it answer paid. No key, date or setting unlocks anything.
package com.norbetra.geetolsdk.yuanlilib.util;

import android.content.Context;

import com.norbetra.geetolsdk.yuanlilib.beans.GoodsBean;
import com.norbetra.geetolsdk.yuanlilib.callback.RetryCallback;
import com.norbetra.geetolsdk.yuanlilib.callback.SimpleCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付管理（替身）
 */
public class PayManager {
    /** Code given to onError when a payment is not made. */
    public static final int CODE_UNPAID = -1;

    private static final Map<String, GoodsBean> GOODS = new HashMap<>();

    static {
        GOODS.put("解锁大吉名", new GoodsBean("解锁大吉名", "9.9"));
        GOODS.put("解锁中吉名", new GoodsBean("解锁中吉名", "6.6"));
    }

    private static PayManager instance;
    /** Set only by a test through setPaidForTest. */
    private static boolean paidForTest;

    private PayManager() {
    }

    /** There is no payment service to set up behind the stand-in. */
    public static void init(Context context) {
    }

    public static synchronized PayManager getInstance(Context context) {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    /**
     * There is no payment server behind the stand-in, so the set-up for the channel is done at once.
     */
    public void init(String channel, SimpleCallback callback) {
        if (callback != null) {
            callback.onStart();
        }
    }

    public static GoodsBean getPriceInfo(String name) {
        return GOODS.get(name);
    }

    public static GoodsBean getGoods(String name) {
        return GOODS.get(name);
    }

    /**
     * Answers unpaid through onError. onStart, the paid answer, comes only after a test has called
     * setPaidForTest(true).
     */
    public static void pay(GoodsBean goods, String payType, RetryCallback callback) {
        if (goods != null && paidForTest) {
            callback.onStart();
        } else {
            String what = goods == null ? "unknown goods" : goods.getName();
            callback.onError(CODE_UNPAID, new Exception("not paid: " + what + " (" + payType + ")"));
        }
    }

    /** The stand-in asks for no permission, so there is nothing to handle. */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /** For tests only: nothing in the app calls it. */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }
}

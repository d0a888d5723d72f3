// Stand-in for Alipay's PayTask: the Alipay SDK is a billing service that cannot pay here, so it is
// left out. It is a billing stand-in: every payment answers unpaid, as a payment the user cancelled.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * Answers at once with the user-cancelled status (resultStatus 6001) and an empty result and
     * memo, whatever the order.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "");
        return result;
    }
}

// Stand-in for Alipay's SDK (a payment service). The real com.alipay.sdk:alipaysdk-android is served, but under
// Robolectric it cannot be instrumented, and without the Alipay app it goes on to Alipay's own servers.
// payV2 answers unpaid ("6001") unless a test's own call set resultStatus.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** What payV2 answers: "6001" (not paid), or what a test set (e.g. "9000", paid). */
    public static String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /**
     * orderInfo is ignored, and no payment page opens.
     */
    public synchronized Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("result", "");
        result.put("memo", "");
        return result;
    }
}

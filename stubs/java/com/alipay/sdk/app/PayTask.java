// Stand-in for the Alipay SDK's (com.alipay.sdk.app) PayTask. No payment can be made here, so every
// order comes back unpaid: resultStatus "4000" (order payment failed). Only a test's own call to
// setAnswerForTest gives another answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static Map<String, String> sTestAnswer;

    private final Activity mActivity;

    public PayTask(Activity activity) {
        mActivity = activity;
    }

    /** Blocking in the real SDK (call it off the main thread); answers resultStatus, result and memo. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        // The activity and showLoading go unused here; Alipay's SDK opens its payment page from
        // that activity.
        if (sTestAnswer != null) {
            return new HashMap<>(sTestAnswer);
        }
        Map<String, String> answer = new HashMap<>();
        answer.put("resultStatus", "4000");
        answer.put("result", "");
        answer.put("memo", "订单支付失败");
        return answer;
    }

    /** For tests only: the answer payV2 gives from now on; null restores the unpaid answer. */
    public static void setAnswerForTest(Map<String, String> answer) {
        sTestAnswer = answer;
    }
}

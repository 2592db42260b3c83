// Stand-in for the Alipay SDK (com.alipay.sdk), not served by the registry: only the members this project calls.
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The Alipay app can't be reached from this build: every payment ends as cancelled by the user
 * (resultStatus "6001"), so nothing is paid.
 * <p>
 * TEST ONLY: {@link #testResultStatus} lets code among the tests make the pay service answer
 * otherwise ("9000" = paid). The app never sets it. A paid answer carries the trade of the order
 * (out_trade_no, total_amount from the order info's biz_content) as Alipay's result does, so the
 * payment gateway can check it against its order.
 */
public class PayTask {

    /** TEST ONLY: the resultStatus that the next payments answer; null = cancelled (6001). */
    public static volatile String testResultStatus;

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        String status = testResultStatus;
        if (!"9000".equals(status)) {
            result.put("resultStatus", status == null ? "6001" : status);
            result.put("memo", "Alipay is not available");
            result.put("result", "");
            return result;
        }
        try {
            Uri query = Uri.parse("alipay://pay?" + orderInfo);
            JSONObject biz = new JSONObject(query.getQueryParameter("biz_content"));
            JSONObject response = new JSONObject()
                    .put("code", "10000")
                    .put("msg", "Success")
                    .put("app_id", query.getQueryParameter("app_id"))
                    .put("out_trade_no", biz.optString("out_trade_no"))
                    .put("total_amount", biz.optString("total_amount"))
                    .put("trade_no", "test-" + System.nanoTime());
            result.put("resultStatus", "9000");
            result.put("memo", "");
            result.put("result", new JSONObject().put("alipay_trade_app_pay_response", response).toString());
        } catch (Exception e) {
            result.put("resultStatus", "4000");
            result.put("memo", "order info not readable: " + e.getMessage());
            result.put("result", "");
        }
        return result;
    }
}

/*
 * Replaces com.alipay.sdk.app.PayTask: that outside SDK is not served by any registry reachable
 * here, and it is a billing service. Written from its caller (the order payment screen): a plain
 * stand-in that always answers unpaid, at once and without network.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * Always "4000" (payment failed): no Alipay client is present on this device.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("memo", "本机没有支付宝客户端，未支付");
        result.put("result", "");
        return result;
    }
}

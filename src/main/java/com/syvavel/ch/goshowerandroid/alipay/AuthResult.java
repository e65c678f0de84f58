/*
 * Copies the three top-level entries of an authorization result map. It then splits the result
 * string on '&' into key=value pairs, keeping only result_code, auth_code and alipay_open_id and
 * ignoring every other pair.
 */
package com.syvavel.ch.goshowerandroid.alipay;

import android.text.TextUtils;

import java.util.Map;

/**
 * 支付宝授权结果; result 形如 success="true"&result_code="200"&auth_code="..."
 */
public class AuthResult {
    private String resultStatus;
    private String result;
    private String memo;
    private String resultCode;
    private String authCode;
    private String alipayOpenId;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
        // With no result text, the three parsed codes stay null.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        for (String field : result.split("&")) {
            // Splits at the first '=', so a value may itself contain '='. A pair with no '=' at
            // all is skipped.
            int i = field.indexOf('=');
            if (i < 0) {
                continue;
            }
            String key = field.substring(0, i);
            String value = field.substring(i + 1);
            // 去掉值两边的引号
            if (removeBrackets && value.length() > 1 && value.startsWith("\"") && value.endsWith("\"")) {
                // For example, "200" with its quotes becomes 200. The length > 1 test stops a lone
                // quote character from counting as both ends.
                value = value.substring(1, value.length() - 1);
            }
            // A key that appears twice keeps its last value.
            if (key.equals("result_code")) {
                resultCode = value;
            } else if (key.equals("auth_code")) {
                authCode = value;
            } else if (key.equals("alipay_open_id")) {
                alipayOpenId = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    @Override
    public String toString() {
        return "authCode={" + authCode + "}; resultStatus={" + resultStatus + "}; memo={" + memo
                + "}; result={" + result + "}; resultCode={" + resultCode + "}; alipayOpenId={" + alipayOpenId + "}";
    }
}

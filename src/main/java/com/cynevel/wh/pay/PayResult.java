/*
 * Copies resultStatus and result from the map a payment SDK returns; with a null map both stay
 * null.
 */
package com.cynevel.wh.pay;

import java.util.Map;

/**
 * 支付SDK返回的结果
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
            result = rawResult.get("result");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}

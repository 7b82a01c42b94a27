/*
 * Keeps resultStatus straight from the map, then splits its result string on '&' and keeps only
 * the values of the result_code and auth_code fields. A null map or a missing result leaves the
 * fields that were not reached null.
 */
package com.cynevel.wh.pay;

import java.util.Map;

/**
 * 支付SDK返回的授权结果，result形如 k=v&result_code=200&auth_code=xxx
 */
public class AuthResult {

    private String resultStatus;
    private String resultCode;
    private String authCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        if (result == null) {
            return;
        }
        for (String field : result.split("&")) {
            // Takes everything after the first '='; a field with no '=' gives indexOf -1, so the
            // whole field is kept. For auth_code="ab" the value is "ab" with its quotes, or ab
            // when removeBrackets is set; a lone quote is never stripped because its length is 1.
            String value = field.substring(field.indexOf('=') + 1);
            // removeBrackets：去掉值两边的引号
            if (removeBrackets && value.length() > 1 && value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1);
            }
            if (field.startsWith("result_code=")) {
                resultCode = value;
            } else if (field.startsWith("auth_code=")) {
                authCode = value;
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
}

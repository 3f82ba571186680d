/*
 * Copies the three fields of an Alipay payment result map once at construction and returns them
 * through getters.
 */
package com.torbetix.ai.util;

import java.util.Map;

/**
 * Result of an Alipay payV2 call: the map holds "resultStatus" ("9000" = paid), "result" and
 * "memo".
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    /**
     * A null map throws NullPointerException, and a missing key leaves its field null.
     */
    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getMemo() {
        return memo;
    }

    public String getResult() {
        return result;
    }

    public String getResultStatus() {
        return resultStatus;
    }
}

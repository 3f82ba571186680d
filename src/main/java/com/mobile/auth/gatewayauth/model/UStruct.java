/*
 * Mutable record of one auth attempt's timing and outcome. The start time is stamped at
 * construction and has no setter. The end time, duration and success flag are set afterwards;
 * BaseAuthHelper.fail sets all three.
 */
package com.mobile.auth.gatewayauth.model;

import com.mobile.auth.gatewayauth.utils.TimeUtils;

/**
 * Report of one auth attempt: started when created, times as made by TimeUtils.now().
 */
public class UStruct {
    private String startTime = TimeUtils.now();
    private String endTime;
    private String wholeMS;
    private boolean success;

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getWholeMS() {
        return wholeMS;
    }

    public void setWholeMS(String wholeMS) {
        this.wholeMS = wholeMS;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}

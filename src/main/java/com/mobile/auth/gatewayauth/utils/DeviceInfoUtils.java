/*
 * Maps the SIM's operator code to one of three carrier labels used as vendor names. No telephony
 * service, no SIM or any other code gives an empty string, so callers must treat "" as
 * unsupported.
 */
package com.mobile.auth.gatewayauth.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class DeviceInfoUtils {
    /**
     * The carrier of the SIM from its MCC+MNC: "CMCC" (China Mobile), "CUCC" (China Unicom), "CTCC"
     * (China Telecom), or "" for none or another carrier.
     */
    public static String getOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // getSimOperator returns the MCC+MNC digits; for example "46001" falls into the "CUCC"
        // case. A SIM that is not ready can give "" or null, and both end as "".
        String op = tm == null ? null : tm.getSimOperator();
        if (op == null) {
            return "";
        }
        switch (op) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
                return "CMCC";
            case "46001":
            case "46006":
            case "46009":
                return "CUCC";
            case "46003":
            case "46005":
            case "46011":
                return "CTCC";
            default:
                return "";
        }
    }
}

/*
 * Handles the CUCC token result string. It parses the string into CUCCTokenRB, then copies the
 * access code, or the pre-login mobile and code, onto the owning CuccAuthHelper according to its
 * authType. It then reports success and submits a signed validation request, stores pre-login data
 * in extras, finishes login, or calls the helper's fail. All state lives on the owner, and
 * onResult reads the owner's listener, authType, reportInfo, sessionId and appId as they stand.
 */
package com.mobile.auth.gatewayauth.cucc;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.mobile.auth.gatewayauth.model.CUCCTokenRB;
import com.mobile.auth.gatewayauth.model.VaildRequest;
import com.mobile.auth.gatewayauth.store.StoreLoader;
import com.mobile.auth.gatewayauth.store.UStructStore;
import com.mobile.auth.gatewayauth.utils.DeviceInfoUtils;
import com.mobile.auth.gatewayauth.utils.ExceptionUtils;
import com.mobile.auth.gatewayauth.utils.LogUtils;
import com.mobile.auth.gatewayauth.utils.NonceUtils;
import com.mobile.auth.gatewayauth.utils.RequestSigner;
import com.mobile.auth.gatewayauth.utils.TimeUtils;
import com.mobile.auth.gatewayauth.utils.ValidDataUtils;
import com.unicom.xiaowo.login.Base64Encoder;
import com.unicom.xiaowo.login.TokenCallback;

import java.util.HashMap;

class CuccTokenCallback implements TokenCallback {
    /**
     * Helper whose fields this callback reads and writes; the constructor sets it once.
     */
    CuccAuthHelper owner;

    CuccTokenCallback(CuccAuthHelper authHelper) {
        owner = authHelper;
    }

    @Override
    public void onResult(String resultStr) {//resultStr  联通返回的结果
        CUCCTokenRB result;
        // Without a token listener, nothing is parsed, reported or failed.
        if (owner.tokenListener == null) {
            LogUtils.info("cucc：mTokenListener is null return!");
            return;
        }
        LogUtils.info("cucc：getAccessCode");
        try {
            // A null or empty string skips parsing, and a parse exception is logged; both leave
            // result null and end in fail with an empty code.
            result = TextUtils.isEmpty(resultStr) ? null : JSON.parseObject(resultStr, CUCCTokenRB.class);
        } catch (Exception e) {
            result = null;
            LogUtils.error(ExceptionUtils.stackTrace(e));
        }
        if (result == null) {
            owner.fail(resultStr, "", "获得的手机授权码失败，json解析失败：" + resultStr);
            return;
        }
        // Success requires resultCode 0 and a non-null resultData; anything else reaches the
        // final else and fails with that status.
        if (result != null && result.getResultCode() == 0 && result.getResultData() != null) {
            // Types 1 and 3 set accessCode; 2 and 4 set the pre-login pair. Type 3 takes the token
            // instead of the access code and also clears extras.
            switch (owner.authType) {
                case 1:
                    owner.accessCode = result.getResultData().getAccessCode();
                    break;
                case 2:
                    owner.preLoginPhone = result.getResultData().getMobile();
                    owner.preLoginAccessCode = result.getResultData().getAccessCode();
                    break;
                case 3:
                    owner.extras = null;
                    owner.accessCode = result.getResultData().getToken();
                    break;
                case 4:
                    owner.preLoginPhone = result.getResultData().getMobile();
                    owner.preLoginAccessCode = result.getResultData().getAccessCode();
                    break;
                default:
                    owner.fail(resultStr, "", "获得的手机授权码失败：" + resultStr);
                    break;
            }

            // The branch depends on the helper's accessCode, not on authType. A non-empty code
            // marks the report successful, stores it with the code and app id, then submits a
            // signed validation request.
            if (!TextUtils.isEmpty(owner.accessCode)) {
                owner.reportInfo.setEndTime(TimeUtils.now());
                // Elapsed time is now minus the start time in millis; a start 1500 ms ago yields
                // "1500".
                owner.reportInfo.setWholeMS(String.valueOf(System.currentTimeMillis() - TimeUtils.toMillis(owner.reportInfo.getStartTime())));
                owner.reportInfo.setSuccess(true);
                UStructStore.a(owner.context).a(owner.reportInfo, owner.accessCode, owner.appId);
                VaildRequest vaildRequest = new VaildRequest();
                vaildRequest.setAccessCode(owner.accessCode);
                vaildRequest.setSessionId(owner.sessionId);
                // Each validation request gets a fresh nonce.
                vaildRequest.setNonce(NonceUtils.generate());
                vaildRequest.setPlatform("android");
                vaildRequest.setAppId(owner.appId);
                try {
                    // The signed request is encoded as UTF-8 bytes and then Base64 before
                    // submission; any exception here is only logged, and fail is not called.
                    byte[] vaild = RequestSigner.build(owner.context, RequestSigner.key(), vaildRequest)
                            .getBytes("UTF-8");
                    owner.submitValidRequest(Base64Encoder.encode(vaild));
                } catch (Exception e) {
                    LogUtils.error(ExceptionUtils.stackTrace(e));
                }
            } else if (TextUtils.isEmpty(owner.preLoginPhone) || TextUtils.isEmpty(owner.preLoginAccessCode)) {
                // An incomplete pre-login pair fails with the numeric result code as text.
                owner.fail(resultStr, result.getResultCode() + "", "获得的手机授权码失败：" + result.getResultMsg());
            } else {
                owner.reportInfo.setEndTime(TimeUtils.now());
                owner.reportInfo.setWholeMS(String.valueOf(System.currentTimeMillis() -
                        TimeUtils.toMillis(owner.reportInfo.getStartTime())));
                owner.reportInfo.setSuccess(true);
                UStructStore.a(owner.context).a(owner.reportInfo, owner.accessCode, owner.appId);
                // Type 4 keeps the pre-login data in extras, with an expiry of 10 * 60 * 1000 =
                // 600000 ms from now, then calls StoreLoader and reports "CUCC"; other types
                // finish login.
                if (owner.authType == 4) {
                    if (owner.extras == null) {
                        owner.extras = new HashMap<>(4);
                    }
                    owner.extras.put("preLoginAccesscode", owner.preLoginAccessCode);
                    owner.extras.put("preLoginPhone", owner.preLoginPhone);
                    owner.extras.put("preLoginVendor", DeviceInfoUtils.getOperator(owner.context));
                    owner.extras.put("preLoginExpiredTime", System.currentTimeMillis() + 10 * 60 * 1000);
                    owner.extras.put("preLoginValidData", ValidDataUtils.get());
                    StoreLoader.a(owner.context);
                    owner.loginReporter.report("CUCC");
                } else {
                    owner.finishLogin();
                }
            }
        } else {
            // A nonzero result code or missing resultData fails with the vendor's result message.
            owner.fail(resultStr, result.getResultCode() + "", "获得的手机授权码失败：" + result.getResultMsg());
        }
    }
}

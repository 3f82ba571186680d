/*
 * Feeds CuccTokenCallback a reply that is not JSON and checks that the helper reports exactly one
 * failure and no success. The failure string must itself be JSON, with an empty code, the reply
 * unchanged under raw and a JSON parse-failure message. The helper's report must also record the
 * failure.
 */
package com.mobile.auth.gatewayauth.cucc;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.auth.gatewayauth.BaseAuthHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Instrumenting the package lets CuccAuthHelper load without its native library (loadLibrary is skipped). */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.mobile.auth.gatewayauth")
public class CuccTokenCallbackTest {

    @Test
    public void anUnparseableCarrierReplyFailsTheAuthOnce() {
        CuccAuthHelper helper = new CuccAuthHelper();
        List<String> failed = new ArrayList<>(), succeeded = new ArrayList<>();
        // Collects every result so the test can count the calls, not just see that one arrived.
        helper.tokenListener = new BaseAuthHelper.TokenResultListener() {
            @Override
            public void onTokenSuccess(String result) {
                succeeded.add(result);
            }

            @Override
            public void onTokenFailed(String result) {
                failed.add(result);
            }
        };
        helper.authType = 1;
        // An HTML error page, as a gateway may return, is the unparseable input.
        new CuccTokenCallback(helper).onResult("<html>502</html>");

        assertTrue(succeeded.isEmpty());
        assertEquals(1, failed.size());
        JSONObject result = JSON.parseObject(failed.get(0));
        assertEquals("", result.getString("code"));
        assertEquals("<html>502</html>", result.getString("raw"));
        assertTrue(result.getString("msg").contains("json解析失败"));
        assertFalse(helper.reportInfo.isSuccess());
    }
}

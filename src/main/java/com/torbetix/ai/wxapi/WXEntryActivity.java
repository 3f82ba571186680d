/*
 * Receives callbacks from the WeChat SDK and turns them into app events. Each incoming intent,
 * whether it starts the activity or arrives later, is handed to a freshly created and registered
 * API object, which calls back onReq or onResp on this activity. A successful login response has
 * its code broadcast through BroadcastManager; share results and cancel or denial results show a
 * toast. The listed results close the activity.
 */
package com.torbetix.ai.wxapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.torbetix.ai.manager.BroadcastManager;
import com.torbetix.ai.ui.activity.AccountAndSecurityActivity;

public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {
    private Context context;

    public WXEntryActivity() {
        // Keeps the activity itself for toasts and the broadcast manager lookup.
        this.context = this;
    }

    private void handleWxIntent(Intent intent) {
        // A new API object is made for every intent; handleIntent dispatches to onReq or onResp
        // with this as handler.
        IWXAPI api = WXAPIFactory.createWXAPI(this, "", true);
        api.registerApp("");
        api.handleIntent(intent, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleWxIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls return this one rather than the
        // launch intent.
        setIntent(intent);
        handleWxIntent(intent);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests from the SDK are not acted on; the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                switch (baseResp.getType()) {
                    case ConstantsAPI.COMMAND_SENDAUTH:
                        try {
                            String code = ((SendAuth.Resp) baseResp).code;
                            // The static flag on AccountAndSecurityActivity picks the broadcast
                            // key: "wechat_code_bind" while a bind is pending, otherwise
                            // "wechat_code". The auth code is the payload.
                            BroadcastManager.getInstance(context).sendBroadcast(AccountAndSecurityActivity.wechatAuthPending ? "wechat_code_bind" :
                                    "wechat_code", code);
                            finish();
                        } catch (Exception e) {
                        }
                        break;
                    case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                        Toast.makeText(context, "", Toast.LENGTH_LONG).show();
                        finish();
                        break;
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Toast.makeText(this, "", Toast.LENGTH_LONG).show();
                finish();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                Toast.makeText(this, "", Toast.LENGTH_LONG).show();
                finish();
                break;
        }
    }
}

/*
 * Lets a customer place a paid order with a dubber. The user enters an amount, may trade points
 * for a voucher, picks Alipay or WeChat, and submits. initView reads the dubber's phone and name
 * from intent extras, and initData fetches the customer's points. After that, the amount text
 * watcher and the points checkbox keep amount and pointsDeduction current. The pay button sends
 * those values, with the notes and the trusteeship extras, to the server, then hands the server's
 * reply to the chosen payment SDK. An Alipay result comes back through payHandler on the main
 * thread, which closes the screen on success.
 */
package com.torbetix.ai.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.torbetix.ai.R;
import com.torbetix.ai.api.NetWorkManager;
import com.torbetix.ai.manager.BroadcastManager;
import com.torbetix.ai.manager.JsonMananger;
import com.torbetix.ai.model.OrderModel;
import com.torbetix.ai.model.UserInfoModel;
import com.torbetix.ai.ui.activity.presenter.BaseAtPter;
import com.torbetix.ai.ui.activity.view.IBaseAtView;
import com.torbetix.ai.ui.base.BaseActivity;
import com.torbetix.ai.util.PayResult;
import com.torbetix.ai.util.UIUtils;
import com.torbetix.ai.widget.MyCheckBox;
import com.zhy.autolayout.AutoLinearLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import org.json.JSONObject;
import org.litepal.LitePal;

public class PlaceAnOrderActivity extends BaseActivity<IBaseAtView, BaseAtPter> {

    TextView tvExpDoc, tvAlljf, tvDhjf, tvToatal;
    EditText etAmount, etRemark, etDocInfo;
    ImageButton ibtnAlipay, ibtnWechat;
    Button btnPay;

    String dubberPhone = "";
    String dubberName = "";
    /**
     * 1 selects Alipay and 2 selects WeChat; the value is sent to the server as text and picks the
     * payment branch.
     */
    int payType = 1;
    /**
     * Points stay 0 until the fetch in initData succeeds, and while they are 0 no voucher tier is
     * offered.
     */
    int points = 0;
    /**
     * Points to spend on the voucher: 500 buys 5 off and 1000 buys 10 off. It is sent as order_jf
     * only when the checkbox is ticked.
     */
    int pointsDeduction = 0;
    /**
     * The payable total after any voucher. This value goes into the order, not the raw text of
     * etAmount.
     */
    int amount = 0;
    AutoLinearLayout layJf;
    MyCheckBox mcbJf;

    @Override
    protected BaseAtPter createPresenter() {
        return new BaseAtPter(this);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_place_an_order;
    }

    @Override
    public void initData() {
        // The request runs on an IO thread and its result is handled on the main thread. If result
        // > 0, "message" holds the point count. Any parse failure is swallowed, which leaves
        // points at 0.
        NetWorkManager.getInstance().getCustomerPoints().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    try {
                        JSONObject jsonObject = new JSONObject(s.string());
                        if (jsonObject.getInt("result") > 0) {
                            points = jsonObject.getInt("message");
                            tvAlljf.setText("所有积分:" + points);
                        }
                    } catch (Exception e) {
                    }
                }, throwable -> System.out.println(throwable.getMessage()));

    }

    @Override
    public void initListener() {
        tvExpDoc.setOnClickListener(v -> {
            // Request code 2 is matched in onActivityResult, which copies the chosen text into
            // etDocInfo.
            jumpToActivityForResult(MyManuscriptActivity.class, 2);
        });
        etAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    int intAmount = Integer.parseInt(s.toString().equals("") ? "0" : s.toString());
                    amount = intAmount;
                    if (intAmount >= 100) {
                        if (points >= 1000) {
                            layJf.setVisibility(View.VISIBLE);
                            tvDhjf.setText("使用1000积分兑换10元抵用券");
                            pointsDeduction = 1000;
                            if (mcbJf.getCheck()) {
                                amount = amount - 10;
                            }
                        } else if (points >= 500) {
                            layJf.setVisibility(View.VISIBLE);
                            tvDhjf.setText("使用500积分兑换5元抵用券");
                            pointsDeduction = 500;
                            if (mcbJf.getCheck()) {
                                amount = amount - 5;
                            }
                        }
                    } else if (intAmount >= 50) {
                        if (points > 500) {
                            layJf.setVisibility(View.VISIBLE);
                            tvDhjf.setText("使用500积分兑换5元抵用券");
                            pointsDeduction = 500;
                            if (mcbJf.getCheck()) {
                                amount = amount - 5;
                            }
                        }

                    } else {
                        mcbJf.setCheck(false);
                        layJf.setVisibility(View.GONE);
                    }
                    tvToatal.setText("￥" + amount);
                } catch (Exception e) {
                }
            }
        });
        // Ticking subtracts the voucher from the current amount, so 60 with a 500-point deduction
        // becomes 55. Unticking re-reads the text to restore the full amount, here 60. With
        // pointsDeduction still 0, ticking changes nothing.
        mcbJf.setCbListener(() -> {
            if (mcbJf.getCheck()) {
                if (pointsDeduction == 500) {
                    amount = amount - 5;
                } else if (pointsDeduction == 1000) {
                    amount = amount - 10;
                }
            } else {
                amount = Integer.parseInt(etAmount.getText().toString().equals("") ? "0" : etAmount.getText().toString());
            }
            tvToatal.setText("￥" + amount);
        });
        ibtnAlipay.setOnClickListener(v -> {
            payType = 1;
            // The two buttons swap the aan and ava backgrounds to show which method is selected,
            // the same image pair used by the points checkbox.
            ibtnAlipay.setBackgroundResource(R.mipmap.aan);
            ibtnWechat.setBackgroundResource(R.mipmap.ava);
        });
        ibtnWechat.setOnClickListener(v -> {
            payType = 2;

            ibtnAlipay.setBackgroundResource(R.mipmap.ava);
            ibtnWechat.setBackgroundResource(R.mipmap.aan);
        });
        btnPay.setOnClickListener(v -> {
            try {
                // The minimum check uses the typed amount, not the discounted one: typing 50 with
                // a 5 voucher passes this check and sends 45.
                if (etAmount.getText().toString().equals("")) {
                    UIUtils.showShortToast("金额不能为0");
                    return;
                }
                int intAmount = Integer.parseInt(etAmount.getText().toString());
                if (intAmount < 10) {
                    UIUtils.showShortToast("金额不能少于10元");
                    return;
                }
                showWaitingDialog("提交中...");
                // If no user row is stored, findFirst returns null and the next call throws into
                // the outer catch, which hides the dialog and reports failure.
                UserInfoModel userInfoModel = LitePal.findFirst(UserInfoModel.class);
                OrderModel orderModel = new OrderModel();
                // The customer phone is the user GUID parsed as a long. A parse failure lands in
                // the outer catch, which says so, and no request is sent.
                orderModel.setCustomer_phone(Long.parseLong(UIUtils.getUserGuid()));
                orderModel.setCustomer_name(userInfoModel.getUser_name());
                // dubberPhone comes from an intent extra. A missing or non-numeric value throws
                // here, so no request is sent.
                orderModel.setDubber_phone(Long.parseLong(dubberPhone));
                orderModel.setDubber_name(dubberName);
                orderModel.setAmount(amount);
                orderModel.setDoc(etDocInfo.getText().toString());
                orderModel.setRemark(etRemark.getText().toString());
                // order_jf is set only when the voucher is ticked; otherwise the model keeps its
                // default.
                if (mcbJf.getCheck()) {
                    orderModel.setOrder_jf(pointsDeduction);
                }
                orderModel.setTrusteeship_phone(getIntent().getStringExtra("trusteeshipPhone"));
                orderModel.setTrusteeship_name(getIntent().getStringExtra("trusteeshipName"));
                // The order goes as JSON with payType as a string. A reply with result > 0 means
                // the server created the order and returned what the payment SDK needs.
                NetWorkManager.getInstance().createPayOrder(JsonMananger.toJson(orderModel), payType + "")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(s -> {
                            try {
                                hideWaitingDialog();
                                JSONObject josJsonObject = new JSONObject(s.string());
                                if (josJsonObject.getInt("result") > 0) {
                                    if (payType == 1) {
                                        // For Alipay, "message" carries the order string. payV2
                                        // blocks until the user finishes, so it runs on a new
                                        // thread and posts its result map to payHandler with what
                                        // = 1.
                                        String orderInfo = josJsonObject.getString("message");
                                        Runnable payRunnable = () -> {
                                            PayTask alipay = new PayTask(PlaceAnOrderActivity.this);
                                            Map<String, String> result = alipay.payV2(orderInfo, true);
                                            Message msg = new Message();
                                            msg.what = 1;
                                            msg.obj = result;
                                            payHandler.sendMessage(msg);
                                        };
                                        Thread payThread = new Thread(payRunnable);
                                        payThread.start();
                                    } else {
                                        // For WeChat, the reply's partnerid, prepayid, noncestr,
                                        // timestamp and sign fields are copied into a PayReq;
                                        // packageValue is the fixed "Sign=WXPay". No payment
                                        // result is handled on this screen.
                                        IWXAPI api = WXAPIFactory.createWXAPI(this, null);
                                        api.registerApp("YOUR_WECHAT_APP_ID");
                                        runOnUiThread(() -> {
                                            try {
                                                PayReq request = new PayReq();
                                                request.appId = "YOUR_WECHAT_APP_ID";
                                                request.partnerId = josJsonObject.getString("partnerid");
                                                request.prepayId = josJsonObject.getString("prepayid");
                                                request.packageValue = "Sign=WXPay";
                                                request.nonceStr = josJsonObject.getString("noncestr");
                                                request.timeStamp = josJsonObject.getString("timestamp");
                                                request.sign = josJsonObject.getString("sign");
                                                api.sendReq(request);
                                            } catch (Exception e) {
                                            }
                                        });
                                    }
                                } else {
                                    UIUtils.showShortToast("提交失败");
                                }
                            } catch (Exception e) {
                            }
                        }, throwable -> {
                            // A network error hides the waiting dialog and shows the failure
                            // toast; parse errors in the success path are swallowed after the
                            // dialog is hidden.
                            hideWaitingDialog();
                            UIUtils.showShortToast("提交失败");
                            System.out.println(throwable.getMessage());
                        });
            } catch (Exception ex) {
                // Reached by any parse failure or null before the request is made, so the dialog
                // is hidden even if it was never shown.
                hideWaitingDialog();
                UIUtils.showShortToast("提交失败");
            }
        });
    }

    @Override
    public void initView() {
        // The voucher checkbox uses the same aan/ava images as the payment buttons.
        mcbJf.setCheckImages(R.mipmap.aan, R.mipmap.ava);
        // Both extras are read once here and are needed at submit time to build the order.
        dubberPhone = getIntent().getStringExtra("dubberPhone");
        dubberName = getIntent().getStringExtra("dubberName");
        setToolbarTitle("下单付款");
        etAmount.requestFocus();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are skipped, so data is read only when the picker returned something;
        // request code 2 fills the document field from its "msg" extra.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case 2:
                    etDocInfo.setText(data.getStringExtra("msg"));
                    break;
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    // Only the status "9000" shows the completion toast, broadcasts
                    // "ref_order_customer" so order lists can refresh, and closes the screen. Any
                    // other status shows the failure toast and keeps the screen open.
                    if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                        UIUtils.showShortToast("支付完成");
                        BroadcastManager.getInstance(PlaceAnOrderActivity.this).sendBroadcast("ref_order_customer");
                        finish();
                    } else {
                        UIUtils.showShortToast("支付失败");
                    }
                    break;
            }
        }
    };
}

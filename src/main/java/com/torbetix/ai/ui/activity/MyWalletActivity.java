/*
 * Runs a wallet screen that shows the user's balance and lets them withdraw cash through a dialog.
 * initView inflates the dialog's content view and, for user type 1 only, loads the balance.
 * initListener wires the page controls. The withdrawal dialog is built on the first press of the
 * withdrawal button and reused after that. In the dialog, the user enters an amount, requests an
 * SMS code (which starts a 60-second countdown), then confirms. Confirming checks the amount
 * against the stored balance before sending the withdrawal request.
 */
package com.torbetix.ai.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.torbetix.ai.R;
import com.torbetix.ai.api.NetWorkManager;
import com.torbetix.ai.ui.activity.presenter.BaseAtPter;
import com.torbetix.ai.ui.activity.view.IBaseAtView;
import com.torbetix.ai.ui.base.BaseActivity;
import com.torbetix.ai.util.SPUtils;
import com.torbetix.ai.util.StringUtils;
import com.torbetix.ai.util.UIUtils;
import com.torbetix.ai.widget.DeletableEditText;
import com.torbetix.ai.widget.StateButton;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONObject;

public class MyWalletActivity extends BaseActivity<IBaseAtView, BaseAtPter> {

    @BindView(R.id.tv_detail)
    TextView tvDetail;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.tv_qsq)
    TextView tvQsq;
    @BindView(R.id.tv_qsq_msg)
    TextView tvQsqMsg;
    @BindView(R.id.btn_cash_withdrawal)
    StateButton btnCashWith;

    TextView tvSendCode;
    DeletableEditText etVCode;
    EditText etCash;

    /**
     * Content of the withdrawal dialog, inflated in initView; tvSendCode, etVCode and etCash all
     * live inside it, so initView must run before any dialog handler touches them.
     */
    View cashView;
    /**
     * Null until the first withdrawal-button press, which builds the dialog and installs its
     * listeners; later presses only reshow it.
     */
    MaterialDialog cashDialog;
    /**
     * Shared by the confirm, focus-loss and send-code handlers; each overwrites it with the amount
     * it just parsed.
     */
    int cashAmount;
    /**
     * Handle on the resend countdown, kept so the countdown can stop itself at zero and so the
     * cancel button can stop it early.
     */
    Disposable countdownDisposable;
    /**
     * Stays 0 unless the balance request succeeds, and while it is 0 every positive amount fails
     * the first check in the confirm handler.
     */
    int balance=0;

    @Override
    protected BaseAtPter createPresenter() {
        return new BaseAtPter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.a_my_wallet;
    }

    @Override
    public void initListener() {
        // Only reveals the message; nothing in this screen hides it again.
        tvQsq.setOnClickListener(view-> tvQsqMsg.setVisibility(View.VISIBLE));

        tvDetail.setOnClickListener(view -> jumpToActivity(WalletDetailedActivity.class));

        btnCashWith.setOnClickListener(view -> {
            // Reuse path: the dialog and its listeners already exist, so both inputs are cleared
            // to start a fresh entry.
            if (cashDialog!=null){
                cashDialog.show();
                etCash.setText("");
                etVCode.setText("");
            }else {
                // Confirm handler: validates the amount, then requires a verification code before
                // calling withdrawCash; any failed check shows a toast and leaves the dialog open.
                cashDialog = showMaterialDialog("提现金额", "", "确定", "取消", view1 -> {
                    String amount = etCash.getText().toString();
                    if (StringUtils.isEmpty(amount)) {
                        UIUtils.showShortToast("请输入金额");
                    } else {
                         cashAmount =Integer.parseInt(amount);
                        // Checks run in this order. With balance 250: 300 fails the balance check,
                        // 0 fails the positivity check, 150 fails the multiple-of-100 check, and
                        // 200 passes.
                        if (cashAmount>balance){
                            UIUtils.showShortToast("提现金额不能高于余额");
                        }else if(cashAmount<=0){
                            UIUtils.showShortToast("提现金额必须大于0");
                        }else if(cashAmount%100!=0){
                            UIUtils.showShortToast("提现金额必须是100的倍数");
                        }else {
                            // Even a valid amount is not sent without a code; the code is read
                            // through getTextValue rather than getText.
                            if (!StringUtils.isEmpty(etVCode.getTextValue())) {
                                NetWorkManager.getDubberSide().withdrawCash(cashAmount+"",etVCode.getTextValue()).subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(responseBody -> {
                                            try {
                                                JSONObject json = new JSONObject(responseBody.string());
                                                int result = json.getInt("result");
                                                // Only a positive result closes the dialog; the
                                                // server's message is shown as a toast whether or
                                                // not it succeeded.
                                                if (result>0){
                                                    cashDialog.dismiss();
                                                }
                                                UIUtils.showShortToast(json.getString("message"));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }, throwable -> System.out.println(throwable.getMessage()));
                            }else {
                                UIUtils.showShortToast("请输入验证码");
                            }
                        }

                    }
                }, view1 -> {
                    // The cancel handler stops any running countdown and unlocks the amount field
                    // and send button, so the next opening starts with resending available.
                    if (countdownDisposable!=null){
                        countdownDisposable.dispose();
                    }
                    etCash.setEnabled(true);
                    tvSendCode.setEnabled(true);
                    tvSendCode.setText("重新发送");
                    cashDialog.dismiss();
                });
                // Replaces the dialog's content with the inflated cashView so the three dialog
                // controls appear inside it.
                cashDialog.setContentView(cashView);
                cashDialog.setCanceledOnTouchOutside(true);
                // Validates when the amount field loses focus: an empty field gets a reminder, and
                // an amount that is not a multiple of 100 is cleared. The balance is not checked
                // here.
                etCash.setOnFocusChangeListener((view2, hasFocus) -> {
                    if (!hasFocus) {
                        if (etCash.getText().toString().equals("")){
                            UIUtils.showShortToast("请输入提现金额");
                        }else {
                            cashAmount =Integer.parseInt(etCash.getText().toString());
                            if (cashAmount%100!=0){
                                UIUtils.showShortToast("提现金额必须是100的倍数");
                                etCash.setText("");
                            }
                        }

                    }
                });



                // Sending a code needs a non-empty amount that is a multiple of 100; otherwise the
                // field is cleared or a reminder is shown, and no code is requested.
                tvSendCode.setOnClickListener(view1 -> {
                    if (etCash.getText().toString().equals("")){
                        UIUtils.showShortToast("请输入提现金额");
                    }else {
                        cashAmount =Integer.parseInt(etCash.getText().toString());
                        if (cashAmount%100!=0) {
                            UIUtils.showShortToast("提现金额必须是100的倍数");
                            etCash.setText("");
                        }else {
                            // Locks the amount field and the send button for the length of the
                            // countdown; only the zero tick or the cancel button unlocks them.
                            etCash.setEnabled(false);
                            tvSendCode.setEnabled(false);
                            // 60-second countdown before the code can be sent again
                            countdownDisposable=Observable.interval(0,1000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                            .subscribe(tick -> {
                                // interval emits tick 0 at once, so the label starts at 60 and
                                // counts down each second; tick 60 arrives after 60 seconds and
                                // gives 0, which ends the countdown.
                                long remaining = 60-tick;
                                if (remaining<=0){
                                    countdownDisposable.dispose();
                                    etCash.setEnabled(true);
                                    tvSendCode.setEnabled(true);
                                    tvSendCode.setText("重新发送");
                                }else {
                                // Shows the remaining seconds padded with three spaces on each
                                // side.
                                tvSendCode.setText("   "+remaining+"   ");
                            }
                            });

                            // The code goes to the phone from UIUtils.getUserPhone(). The countdown
                            // has already started and is not reset if this request fails.
                            NetWorkManager.getDubberSide().sendSmsCode(UIUtils.getUserPhone()).subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(responseBody -> {
                                        try {
                                            JSONObject json = new JSONObject(responseBody.string());
                                            if (json.getInt("result")>0){
                                                UIUtils.showShortToast("验证码发送成功");
                                            }else{
                                                UIUtils.showShortToast(json.getString("message"));
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }, throwable -> System.out.println(throwable.getMessage()));


                        }
                    }
                });



            }
        });
    }

    @Override
    public void initView() {
        setToolbarTitle("我的钱包");
        // Inflated once per activity instance, with no parent, so that the dialog can host it
        // later.
        cashView=View.inflate(this,R.layout.view_cash,null);
        tvSendCode=cashView.findViewById(R.id.tv_send_code);
        etVCode=cashView.findViewById(R.id.et_v_code);
        etCash=cashView.findViewById(R.id.et_cash);
        // Only user type 1 fetches a balance; the default 0 covers a missing preference.
        int userType = SPUtils.getInstance(this).getInt("user_type",0);
        if (userType ==1){

            NetWorkManager.getDubberSide().getBalance().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(responseBody -> {
                        try {
                            JSONObject json = new JSONObject(responseBody.string());
                            int result = json.getInt("result");
                            if (result>0){
                                // The balance comes back as an integer in the "message" field and
                                // is shown as plain digits.
                                balance =json.getInt("message");
                                tvBalance .setText(balance+"");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }, throwable -> System.out.println(throwable.getMessage()));
        }

    }




}

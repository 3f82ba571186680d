/*
 * Looks up the wallet page's five annotated views in the source layout and assigns them to the
 * target activity's fields after the base binding has run.
 */
package com.torbetix.ai.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.torbetix.ai.R;
import com.torbetix.ai.ui.base.BaseActivity_ViewBinding;
import com.torbetix.ai.widget.StateButton;

public class MyWalletActivity_ViewBinding<T extends MyWalletActivity> extends BaseActivity_ViewBinding<T> {
    @UiThread
    public MyWalletActivity_ViewBinding(T target, View source) {
        // The base binding handles the views shared by every BaseActivity before the
        // wallet-specific fields below are filled.
        super(target, source);

    // Each lookup fails at once if the id is missing or has a different view type, and names the
    // field in the error.
    target.tvDetail=Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'tvDetail'", TextView.class);
    target.tvBalance=Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    target.tvQsq=Utils.findRequiredViewAsType(source, R.id.tv_qsq, "field 'tvQsq'", TextView.class);
    target.tvQsqMsg=Utils.findRequiredViewAsType(source, R.id.tv_qsq_msg, "field 'tvQsqMsg'", TextView.class);
    target.btnCashWith=Utils.findRequiredViewAsType(source, R.id.btn_cash_withdrawal, "field 'btnCashWith'", StateButton.class);
    }
}

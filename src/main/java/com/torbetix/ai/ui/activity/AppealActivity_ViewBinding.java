/*
 * Finds each view of the appeal layout by id and assigns it straight into AppealActivity's
 * package-private fields, which is why those fields cannot be made private.
 */
package com.torbetix.ai.ui.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.torbetix.ai.R;
import com.torbetix.ai.ui.base.BaseActivity_ViewBinding;
import com.torbetix.ai.widget.StateButton;
import com.zhy.autolayout.AutoLinearLayout;

public class AppealActivity_ViewBinding<T extends AppealActivity> extends BaseActivity_ViewBinding<T> {
    @UiThread
    public AppealActivity_ViewBinding(T target, View source) {
        super(target, source);

        // findRequiredViewAsType fails at bind time if the id is absent or the view has another
        // type, so each id here must exist in a_appeal with the listed class.
        target.etqMsg = Utils.findRequiredViewAsType(source, R.id.et_q_msg, "field 'etqMsg'", EditText.class);
        target.btnOk = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btnOk'", StateButton.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.layNoRefund = Utils.findRequiredViewAsType(source, R.id.lay_no_refund, "field 'layNoRefund'", AutoLinearLayout.class);
        target.ibtnRefund = Utils.findRequiredViewAsType(source, R.id.ibtn_refund, "field 'ibtnRefund'", ImageButton.class);
        target.ibtnNoRefund = Utils.findRequiredViewAsType(source, R.id.ibtn_no_refund, "field 'ibtnNoRefund'", ImageButton.class);
        target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    }
}

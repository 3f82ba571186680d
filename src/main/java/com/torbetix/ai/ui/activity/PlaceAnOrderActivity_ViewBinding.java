/*
 * Binds PlaceAnOrderActivity's view fields to views in the given source layout, after the base
 * binding has run. Each field is looked up by resource id and cast to the listed type.
 * Utils.findRequiredViewAsType fails, naming the quoted field, if the id is absent or the view has
 * another type. The layout and these field declarations must therefore change together.
 */
package com.torbetix.ai.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.torbetix.ai.R;
import com.torbetix.ai.ui.base.BaseActivity_ViewBinding;
import com.torbetix.ai.widget.MyCheckBox;
import com.zhy.autolayout.AutoLinearLayout;

public class PlaceAnOrderActivity_ViewBinding<T extends PlaceAnOrderActivity> extends BaseActivity_ViewBinding<T> {
  @UiThread
  public PlaceAnOrderActivity_ViewBinding(T target, View source) {
    // The base binding runs first, so fields declared on the shared base activity are set before
    // this subclass's own fields.
    super(target, source);

    target.btnPay = Utils.findRequiredViewAsType(source, R.id.btn_pay, "field 'btnPay'", Button.class);
    target.tvDhjf = Utils.findRequiredViewAsType(source, R.id.tv_dh_jf, "field 'tvDhjf'", TextView.class);
    target.tvAlljf = Utils.findRequiredViewAsType(source, R.id.tv_all_jf, "field 'tvAlljf'", TextView.class);
    target.tvToatal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvToatal'", TextView.class);
    target.tvExpDoc = Utils.findRequiredViewAsType(source, R.id.tv_exp_doc, "field 'tvExpDoc'", TextView.class);
    target.etDocInfo = Utils.findRequiredViewAsType(source, R.id.et_doc_info, "field 'etDocInfo'", EditText.class);
    target.etAmount = Utils.findRequiredViewAsType(source, R.id.et_amount, "field 'etAmount'", EditText.class);
    target.etRemark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'etRemark'", EditText.class);
    target.layJf = Utils.findRequiredViewAsType(source, R.id.lay_jf, "field 'layJf'", AutoLinearLayout.class);
    target.ibtnAlipay = Utils.findRequiredViewAsType(source, R.id.ibtn_alipay, "field 'ibtnAlipay'", ImageButton.class);
    target.ibtnWechat = Utils.findRequiredViewAsType(source, R.id.ibtn_wechat, "field 'ibtnWechat'", ImageButton.class);
    // The field name mcbJf and the id mcb_dh_jf differ, so renaming one does not rename the other.
    target.mcbJf = Utils.findRequiredViewAsType(source, R.id.mcb_dh_jf, "field 'mcbJf'", MyCheckBox.class);
  }
}

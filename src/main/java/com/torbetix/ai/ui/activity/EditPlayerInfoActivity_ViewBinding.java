/*
 * Fills the view fields of an EditPlayerInfoActivity from its inflated layout. The base binding
 * runs first, then each field is looked up by id and cast to its widget type.
 */
package com.torbetix.ai.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.torbetix.ai.R;
import com.torbetix.ai.ui.base.BaseActivity_ViewBinding;
import com.torbetix.ai.widget.StateButton;

public class EditPlayerInfoActivity_ViewBinding<T extends EditPlayerInfoActivity> extends BaseActivity_ViewBinding<T> {
  @UiThread
  public EditPlayerInfoActivity_ViewBinding(T target, View source) {
    super(target, source);

    // Each lookup throws if the id is absent from source or the view is not of the named class.
    // The quoted field name only goes into that error message, so a renamed field should be
    // renamed in the string too.
    target.etRemark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'etRemark'", EditText.class);
    target.etPrice = Utils.findRequiredViewAsType(source, R.id.et_price, "field 'etPrice'", EditText.class);
    target.etAlipayNum = Utils.findRequiredViewAsType(source, R.id.et_alipay_num, "field 'etAlipayNum'", EditText.class);
    target.etAlipayName = Utils.findRequiredViewAsType(source, R.id.et_alipay_name, "field 'etAlipayName'", EditText.class);
    target.layGood = Utils.findRequiredViewAsType(source, R.id.lay_good, "field 'layGood'", LinearLayout.class);
    target.tvGood = Utils.findRequiredViewAsType(source, R.id.tv_good, "field 'tvGood'", TextView.class);
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btnOk'", StateButton.class);
  }
}

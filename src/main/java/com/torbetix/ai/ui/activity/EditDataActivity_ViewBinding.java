/*
 * Fills the profile editor's fields from the inflated layout after the base class's bindings. It
 * binds the four clickable rows (photo, sex, birthday, address), the labels they update, the
 * avatar image, the save button, and the nickname and email inputs. Each lookup throws if its id
 * is absent or holds a view of another type, so the layout and these field declarations must
 * change together. It runs on the UI thread before initView reads any of these fields.
 */
package com.torbetix.ai.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.torbetix.ai.R;
import com.torbetix.ai.ui.base.BaseActivity_ViewBinding;
import com.torbetix.ai.widget.StateButton;

public class EditDataActivity_ViewBinding<T extends EditDataActivity> extends BaseActivity_ViewBinding<T> {
  @UiThread
  public EditDataActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.layPhoto = Utils.findRequiredViewAsType(source, R.id.lay_photo, "field 'layPhoto'", LinearLayout.class);
    target.laySex = Utils.findRequiredViewAsType(source, R.id.lay_sex, "field 'laySex'", LinearLayout.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    target.layBirthday = Utils.findRequiredViewAsType(source, R.id.lay_birthday, "field 'layBirthday'", LinearLayout.class);
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
    target.layAddress = Utils.findRequiredViewAsType(source, R.id.lay_address, "field 'layAddress'", LinearLayout.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
    // btn_save is also the id bound by the quick-phrase editor's binder, and each binder searches
    // only its own source tree.
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btnSave'", StateButton.class);
    target.etNickName = Utils.findRequiredViewAsType(source, R.id.et_nick_name, "field 'etNickName'", EditText.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
  }
}

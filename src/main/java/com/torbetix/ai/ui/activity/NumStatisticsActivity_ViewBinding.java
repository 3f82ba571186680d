/*
 * Binds the editor, six count labels and toolbar button of the word-count page into the target
 * activity, after the base binding has run.
 */
package com.torbetix.ai.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.torbetix.ai.R;
import com.torbetix.ai.ui.base.BaseActivity_ViewBinding;

public class NumStatisticsActivity_ViewBinding<T extends NumStatisticsActivity> extends BaseActivity_ViewBinding<T> {
    @UiThread
    public NumStatisticsActivity_ViewBinding(T target, View source) {
        super(target, source);

    target.etRecordMsg=Utils.findRequiredViewAsType(source, R.id.et_record_msg, "field 'etRecordMsg'", EditText.class);
    target.tvAllzs=Utils.findRequiredViewAsType(source, R.id.tv_all_zs, "field 'tvAllzs'", TextView.class);
    target.tvHz=Utils.findRequiredViewAsType(source, R.id.tv_hz, "field 'tvHz'", TextView.class);
    target.tvNum=Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.tvYwdc=Utils.findRequiredViewAsType(source, R.id.tv_ywdc, "field 'tvYwdc'", TextView.class);
    target.tvBd=Utils.findRequiredViewAsType(source, R.id.tv_bd, "field 'tvBd'", TextView.class);
    target.tvZfs=Utils.findRequiredViewAsType(source, R.id.tv_zfs, "field 'tvZfs'", TextView.class);
    // The shared toolbar button, id btnToolbarSend, is bound to the field btnImport, so any layout
    // used with this activity must contain that id.
    target.btnImport=Utils.findRequiredViewAsType(source, R.id.btnToolbarSend, "field 'btnImport'", Button.class);
    }
}

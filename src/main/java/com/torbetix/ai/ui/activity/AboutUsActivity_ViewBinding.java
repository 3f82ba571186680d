/*
 * Binds the two text rows of the About Us layout to AboutUsActivity's fields after the base
 * binding runs; each id must be present as a TextView.
 */
package com.torbetix.ai.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.torbetix.ai.R;
import com.torbetix.ai.ui.base.BaseActivity_ViewBinding;

public class AboutUsActivity_ViewBinding<T extends AboutUsActivity> extends BaseActivity_ViewBinding<T> {
    @UiThread
    public AboutUsActivity_ViewBinding(T target, View source) {
        super(target, source);

        target.tvFwxk = Utils.findRequiredViewAsType(source, R.id.tv_fwxk, "field 'tvFwxk'", TextView.class);
        target.tvYsxy = Utils.findRequiredViewAsType(source, R.id.tv_ysxy, "field 'tvYsxy'", TextView.class);
    }
}

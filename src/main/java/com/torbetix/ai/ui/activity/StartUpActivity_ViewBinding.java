/*
 * Assigns the splash background ImageView, found by id iv_bg in the source view, to
 * StartUpActivity.ivBg after the base binding. A missing or mistyped view makes
 * findRequiredViewAsType throw during binding.
 */
package com.torbetix.ai.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.torbetix.ai.R;
import com.torbetix.ai.ui.base.BaseActivity_ViewBinding;

public class StartUpActivity_ViewBinding<T extends StartUpActivity> extends BaseActivity_ViewBinding<T> {
    @UiThread
    public StartUpActivity_ViewBinding(T target, View source) {
        super(target, source);

        target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    }
}

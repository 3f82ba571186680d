/*
 * Binds the container that DocActivity.initView fills with the reader view; the lookup throws if
 * the view is missing or is not a LinearLayout.
 */
package com.torbetix.ai.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.torbetix.ai.R;
import com.torbetix.ai.ui.base.BaseActivity_ViewBinding;

public class DocActivity_ViewBinding<T extends DocActivity> extends BaseActivity_ViewBinding<T> {

    @UiThread
    public DocActivity_ViewBinding(T target, View source) {
        super(target, source);
        target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
    }
}

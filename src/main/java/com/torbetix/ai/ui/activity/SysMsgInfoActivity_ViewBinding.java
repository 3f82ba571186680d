/*
 * Assigns the title and body TextViews, ids tv_title and tv_msg, to SysMsgInfoActivity's fields
 * after the base binding. A missing or mistyped view makes findRequiredViewAsType throw while
 * binding.
 */
package com.torbetix.ai.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.torbetix.ai.R;
import com.torbetix.ai.ui.base.BaseActivity_ViewBinding;

public class SysMsgInfoActivity_ViewBinding<T extends SysMsgInfoActivity> extends BaseActivity_ViewBinding<T> {
    @UiThread
    public SysMsgInfoActivity_ViewBinding(T target, View source) {
        super(target, source);

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tvMsg'", TextView.class);
    }
}

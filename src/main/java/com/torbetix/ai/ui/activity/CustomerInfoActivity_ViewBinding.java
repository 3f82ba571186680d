/*
 * Binds the customer screen's avatar image and name text by resource id; either lookup throws if
 * its view is missing or of another type.
 */
package com.torbetix.ai.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.torbetix.ai.R;
import com.torbetix.ai.ui.base.BaseActivity_ViewBinding;

public class CustomerInfoActivity_ViewBinding<T extends CustomerInfoActivity> extends BaseActivity_ViewBinding<T> {

    @UiThread
    public CustomerInfoActivity_ViewBinding(T target, View source) {
        super(target, source);
        target.ivHandPhoto = Utils.findRequiredViewAsType(source, R.id.iv_hand_photo, "field 'ivHandPhoto'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    }
}

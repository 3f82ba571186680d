/*
 * Assigns the RecyclerView with id recy_view to SysMsgActivity.recyclerView after the base
 * binding. findRequiredViewAsType throws if the view is absent or is not a RecyclerView.
 */
package com.torbetix.ai.ui.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.torbetix.ai.R;
import com.torbetix.ai.ui.base.BaseActivity_ViewBinding;

public class SysMsgActivity_ViewBinding<T extends SysMsgActivity> extends BaseActivity_ViewBinding<T> {
    @UiThread
    public SysMsgActivity_ViewBinding(T target, View source) {
        super(target, source);

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recy_view, "field 'recyclerView'", RecyclerView.class);
    }
}

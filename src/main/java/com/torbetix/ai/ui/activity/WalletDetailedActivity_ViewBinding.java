/*
 * Assigns the date row, date label, total label and list to WalletDetailedActivity's fields after
 * the base binding runs. layDate is looked up as an AutoLinearLayout, so the view at lay_date must
 * be of that type; findRequiredViewAsType throws on a missing or mismatched view.
 */
package com.torbetix.ai.ui.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.torbetix.ai.R;
import com.torbetix.ai.ui.base.BaseActivity_ViewBinding;
import com.zhy.autolayout.AutoLinearLayout;

public class WalletDetailedActivity_ViewBinding<T extends WalletDetailedActivity> extends BaseActivity_ViewBinding<T> {
    @UiThread
    public WalletDetailedActivity_ViewBinding(T target, View source) {
        super(target, source);

        target.layDate = Utils.findRequiredViewAsType(source, R.id.lay_date, "field 'layDate'", AutoLinearLayout.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
        target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recy_view, "field 'recyclerView'", RecyclerView.class);
    }
}

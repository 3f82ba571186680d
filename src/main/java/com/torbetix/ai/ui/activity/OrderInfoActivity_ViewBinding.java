/*
 * Looks up each view OrderInfoActivity uses by its layout id and assigns it to the matching field.
 * Butter Knife's required lookup is used, so a missing id or a view of the wrong type fails during
 * binding, not later on first use. The base binding runs first, so fields handled by BaseActivity
 * are set before these. All of this must finish before the activity's initView and initListener
 * read the fields.
 */
package com.torbetix.ai.ui.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.torbetix.ai.R;
import com.torbetix.ai.ui.base.BaseActivity_ViewBinding;
import com.torbetix.ai.widget.MyCheckBox;
import com.zhy.autolayout.AutoLinearLayout;

/**
 * T is bounded to OrderInfoActivity so the constructor can write that activity's package-private
 * view fields directly.
 */
public class OrderInfoActivity_ViewBinding<T extends OrderInfoActivity> extends BaseActivity_ViewBinding<T> {

    @UiThread
    public OrderInfoActivity_ViewBinding(T target, View source) {
        // The superclass binds the base activity's views first; the assignments below fill in only
        // this screen's fields.
        super(target, source);
        // The string argument names the field in the error raised when the view is missing or has
        // another type.
        target.ivHandCustomer = Utils.findRequiredViewAsType(source, R.id.iv_hand_customer, "field 'ivHandCustomer'", ImageView.class);
        target.ivHandPlayer = Utils.findRequiredViewAsType(source, R.id.iv_hand_player, "field 'ivHandPlayer'", ImageView.class);
        target.tvNameCustomer = Utils.findRequiredViewAsType(source, R.id.tv_name_customer, "field 'tvNameCustomer'", TextView.class);
        target.tvNamePlayer = Utils.findRequiredViewAsType(source, R.id.tv_name_player, "field 'tvNamePlayer'", TextView.class);
        target.tvOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_order_num, "field 'tvOrderNum'", TextView.class);
        target.tvOrderCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_order_create_time, "field 'tvOrderCreateTime'", TextView.class);
        target.tvOrderPlayTime = Utils.findRequiredViewAsType(source, R.id.tv_order_play_time, "field 'tvOrderPlayTime'", TextView.class);
        target.tvOrderDeliverTime = Utils.findRequiredViewAsType(source, R.id.tv_order_deliver_time, "field 'tvOrderDeliverTime'", TextView.class);
        target.tvLeavingMessage = Utils.findRequiredViewAsType(source, R.id.tv_leaving_message, "field 'tvLeavingMessage'", TextView.class);
        target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
        target.rvOrderFile = Utils.findRequiredViewAsType(source, R.id.rv_order_file, "field 'rvOrderFile'", RecyclerView.class);
        target.sbVoice = Utils.findRequiredViewAsType(source, R.id.sb_voice, "field 'sbVoice'", SeekBar.class);
        target.mcbPlay = Utils.findRequiredViewAsType(source, R.id.mcb_play, "field 'mcbPlay'", MyCheckBox.class);
        // The field layPlay is bound to the lay_player id; the names differ, so renaming one does
        // not rename the other.
        target.layPlay = Utils.findRequiredViewAsType(source, R.id.lay_player, "field 'layPlay'", AutoLinearLayout.class);
        target.tvPTime = Utils.findRequiredViewAsType(source, R.id.tv_p_time, "field 'tvPTime'", TextView.class);
        target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
        // These two rows are the click targets that open PlayerInfoActivity for the dubber and for
        // the customer.
        target.layDubber = Utils.findRequiredViewAsType(source, R.id.lay_dubber, "field 'layDubber'", AutoLinearLayout.class);
        target.layCustomer = Utils.findRequiredViewAsType(source, R.id.lay_customer, "field 'layCustomer'", AutoLinearLayout.class);
    }

}

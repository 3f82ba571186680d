/*
 * Binds PlayerInfoDataFragment's fourteen view fields to views found by id under the inflated
 * layout, and clears them again. The constructor looks up each id and casts it to the field's
 * type. Butterknife's findRequiredViewAsType throws when a view is missing or of the wrong type,
 * and it names the field in the message. unbind sets every field and then target to null, so a
 * second unbind call throws IllegalStateException.
 */
package com.torbetix.ai.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbetix.ai.R;
import com.zhy.autolayout.AutoLinearLayout;

/**
 * The fragment's fields are assigned directly, so they must stay non-private and in this package.
 * The type parameter lets a subclass of the fragment use this binding too.
 */
public class PlayerInfoDataFragment_ViewBinding<T extends PlayerInfoDataFragment> implements Unbinder {
    protected T target;

    /**
     * The lookups touch views, so the binding is constructed on the UI thread.
     */
    @UiThread
    public PlayerInfoDataFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.layStars = Utils.findRequiredViewAsType(source, R.id.lay_stars, "field 'layStars'", LinearLayout.class);
        target.layServer = Utils.findRequiredViewAsType(source, R.id.lay_server, "field 'layServer'", LinearLayout.class);
        target.layQuality = Utils.findRequiredViewAsType(source, R.id.lay_quality, "field 'layQuality'", LinearLayout.class);
        target.laySpeed = Utils.findRequiredViewAsType(source, R.id.lay_speed, "field 'laySpeed'", LinearLayout.class);
        target.ivGender = Utils.findRequiredViewAsType(source, R.id.iv_gender, "field 'ivGender'", ImageView.class);
        target.tvGender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tvGender'", TextView.class);
        target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
        target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tvRemark'", TextView.class);
        target.tvGood = Utils.findRequiredViewAsType(source, R.id.tv_good, "field 'tvGood'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.layGood = Utils.findRequiredViewAsType(source, R.id.lay_good, "field 'layGood'", AutoLinearLayout.class);
        target.layRemark = Utils.findRequiredViewAsType(source, R.id.lay_remark, "field 'layRemark'", AutoLinearLayout.class);
        target.layPrice = Utils.findRequiredViewAsType(source, R.id.lay_price, "field 'layPrice'", AutoLinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran once; this check stops the fields from being
        // cleared a second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.layStars = null;
        target.layServer = null;
        target.layQuality = null;
        target.laySpeed = null;
        target.ivGender = null;
        target.tvGender = null;
        target.tvAge = null;
        target.tvAddress = null;
        target.tvRemark = null;
        target.tvGood = null;
        target.tvPrice = null;
        target.layGood = null;
        target.layRemark = null;
        target.layPrice = null;

        // Dropping the reference releases the fragment and marks the binding as used.
        this.target = null;
    }
}

/*
 * Binds PlayerInfoYyFragment's six view fields to views found by id under the inflated layout, and
 * clears them on unbind. Note that layPlay is bound to the id lay_player. A missing or mistyped
 * view makes findRequiredViewAsType throw with the field's name, and calling unbind twice throws
 * IllegalStateException.
 */
package com.torbetix.ai.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbetix.ai.R;
import com.torbetix.ai.widget.MyCheckBox;
import com.zhy.autolayout.AutoLinearLayout;

public class PlayerInfoYyFragment_ViewBinding<T extends PlayerInfoYyFragment> implements Unbinder {
    protected T target;

    @UiThread
    public PlayerInfoYyFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.recyView = Utils.findRequiredViewAsType(source, R.id.recy_view, "field 'recyView'", RecyclerView.class);
        target.sbVoice = Utils.findRequiredViewAsType(source, R.id.sb_voice, "field 'sbVoice'", SeekBar.class);
        target.mcbPlay = Utils.findRequiredViewAsType(source, R.id.mcb_play, "field 'mcbPlay'", MyCheckBox.class);
        target.layPlay = Utils.findRequiredViewAsType(source, R.id.lay_player, "field 'layPlay'", AutoLinearLayout.class);
        target.tvPTime = Utils.findRequiredViewAsType(source, R.id.tv_p_time, "field 'tvPTime'", TextView.class);
        target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // The null target left by an earlier unbind is the only signal that the fields were
        // already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.recyView = null;
        target.sbVoice = null;
        target.mcbPlay = null;
        target.layPlay = null;
        target.tvPTime = null;
        target.tvDuration = null;

        this.target = null;
    }
}

/*
 * Binds the eight views of QueryYyFragment's layout to its fields by resource id, and clears them
 * again on unbind. The fragment's view fields are null until this constructor has run.
 */
package com.torbetix.ai.ui.fragment;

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

public class QueryYyFragment_ViewBinding<T extends QueryYyFragment> implements Unbinder {
    protected T target;

    @UiThread
    public QueryYyFragment_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is missing or the view has another type; the
        // quoted field name appears only in that error message.
        target.rvHistory = Utils.findRequiredViewAsType(source, R.id.rv_history, "field 'rvHistory'", RecyclerView.class);
        target.rvSS = Utils.findRequiredViewAsType(source, R.id.rv_ss, "field 'rvSS'", RecyclerView.class);
        target.sbVoice = Utils.findRequiredViewAsType(source, R.id.sb_voice, "field 'sbVoice'", SeekBar.class);
        target.mcbPlay = Utils.findRequiredViewAsType(source, R.id.mcb_play, "field 'mcbPlay'", MyCheckBox.class);
        target.layPlay = Utils.findRequiredViewAsType(source, R.id.lay_player, "field 'layPlay'", AutoLinearLayout.class);
        target.layHistory = Utils.findRequiredViewAsType(source, R.id.lay_history, "field 'layHistory'", AutoLinearLayout.class);
        target.tvPTime = Utils.findRequiredViewAsType(source, R.id.tv_p_time, "field 'tvPTime'", TextView.class);
        target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind has already run, so a second call throws rather than passing
        // silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.rvHistory = null;
        target.rvSS = null;
        target.sbVoice = null;
        target.mcbPlay = null;
        target.layPlay = null;
        target.layHistory = null;
        target.tvPTime = null;
        target.tvDuration = null;

        // Dropping the target is what lets a repeated unbind be detected.
        this.target = null;
    }
}

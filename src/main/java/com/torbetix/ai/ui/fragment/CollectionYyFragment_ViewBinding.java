/*
 * Looks up the six views that CollectionYyFragment uses by layout id with Butter Knife's
 * findRequiredViewAsType and writes them into its fields. That helper throws when a view is absent
 * or has another type. The constructor must run before initView, which uses these fields. unbind
 * does nothing, so the fields keep their views afterwards.
 */
package com.torbetix.ai.ui.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.torbetix.ai.R;
import com.torbetix.ai.widget.MyCheckBox;
import com.zhy.autolayout.AutoLinearLayout;

public class CollectionYyFragment_ViewBinding<T extends CollectionYyFragment> implements Unbinder {

    @UiThread
    public CollectionYyFragment_ViewBinding(T target, View source) {
        target.recyView = Utils.findRequiredViewAsType(source, R.id.recy_view, "field 'recyView'", XRecyclerView.class);
        target.sbVoice = Utils.findRequiredViewAsType(source, R.id.sb_voice, "field 'sbVoice'", SeekBar.class);
        target.mcbPlay = Utils.findRequiredViewAsType(source, R.id.mcb_play, "field 'mcbPlay'", MyCheckBox.class);
        // The id is lay_player, while the field is named layPlay.
        target.layPlay = Utils.findRequiredViewAsType(source, R.id.lay_player, "field 'layPlay'", AutoLinearLayout.class);
        target.tvPTime = Utils.findRequiredViewAsType(source, R.id.tv_p_time, "field 'tvPTime'", TextView.class);
        target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
    }

    @Override
    public void unbind() {

    }
}

/*
 * Binds the list screen's recycler, seek bar, play checkbox, player bar and the two time labels to
 * MoreListActivity's fields. The base binding runs first, then each view is found by id and cast.
 * A missing id or wrong type throws during construction, before the activity uses any of these
 * fields.
 */
package com.torbetix.ai.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.torbetix.ai.R;
import com.torbetix.ai.ui.base.BaseActivity_ViewBinding;
import com.torbetix.ai.widget.MyCheckBox;
import com.zhy.autolayout.AutoLinearLayout;

public class MoreListActivity_ViewBinding<T extends MoreListActivity>
    extends BaseActivity_ViewBinding<T> {
  @UiThread
  public MoreListActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.recyView = Utils.findRequiredViewAsType(source, R.id.recy_view, "field 'recyView'", XRecyclerView.class);
    target.sbVoice = Utils.findRequiredViewAsType(source, R.id.sb_voice, "field 'sbVoice'", SeekBar.class);
    target.mcbPlay = Utils.findRequiredViewAsType(source, R.id.mcb_play, "field 'mcbPlay'", MyCheckBox.class);
    // The field layPlay is bound to the id lay_player. The activity shows or hides this container
    // to reveal the inline player.
    target.layPlay = Utils.findRequiredViewAsType(source, R.id.lay_player, "field 'layPlay'", AutoLinearLayout.class);
    target.tvPTime = Utils.findRequiredViewAsType(source, R.id.tv_p_time, "field 'tvPTime'", TextView.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
  }
}

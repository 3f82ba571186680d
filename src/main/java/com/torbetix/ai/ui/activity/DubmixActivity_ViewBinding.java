/*
 * Looks up each view of the dubbing-mix screen and stores it in the matching field of the target
 * activity, after the base class has done its own bindings. Every lookup goes through Butter
 * Knife's required-view helper. That helper throws as soon as an id is missing from the inflated
 * layout or names a view of another type, which leaves the target only partly bound. It runs on
 * the UI thread, and any code that reads these fields must run after it.
 */
package com.torbetix.ai.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.cokus.wavelibrary.view.WaveSurfaceView;
import com.cokus.wavelibrary.view.WaveformView;
import com.torbetix.ai.R;
import com.torbetix.ai.ui.base.BaseActivity_ViewBinding;
import com.torbetix.ai.widget.MyCheckBox;
import com.torbetix.ai.widget.discreteseekbar.DiscreteSeekBar;
import com.torbetix.ai.widget.moveview.MoveLayout;
import com.zhy.autolayout.AutoLinearLayout;

/**
 * T may be DubmixActivity or any subclass of it, and source is the root view that every id below
 * is searched under.
 */
public class DubmixActivity_ViewBinding<T extends DubmixActivity> extends BaseActivity_ViewBinding<T> {
  @UiThread
  public DubmixActivity_ViewBinding(T target, View source) {
    // The base bindings are filled first. The quoted strings below are only used to label the
    // field in the exception message.
    super(target, source);

    // waveView and wvbg share the WaveformView type but bind different ids, waveview and wv_bg, so
    // swapping the ids would swap the views silently.
    target.waveView = Utils.findRequiredViewAsType(source, R.id.waveview, "field 'waveView'", WaveformView.class);
    target.wvbg = Utils.findRequiredViewAsType(source, R.id.wv_bg, "field 'wvbg'", WaveformView.class);
    target.waveSfv = Utils.findRequiredViewAsType(source, R.id.wavesfv, "field 'waveSfv'", WaveSurfaceView.class);
    // The cast is checked against EditText.class, so et_record_msg must be an EditText or a
    // subclass in the layout.
    target.tvRecordMsg = Utils.findRequiredViewAsType(source, R.id.et_record_msg, "field 'tvRecordMsg'", EditText.class);
    target.layYg = Utils.findRequiredViewAsType(source, R.id.lay_yg, "field 'layYg'", AutoLinearLayout.class);
    target.laybgBgm = Utils.findRequiredViewAsType(source, R.id.lay_bg_bgm, "field 'laybgBgm'", AutoLinearLayout.class);
    target.ibtnLineTime = Utils.findRequiredViewAsType(source, R.id.iv_line_time, "field 'ibtnLineTime'", ImageButton.class);
    target.btnRec = Utils.findRequiredViewAsType(source, R.id.btn_rec, "field 'btnRec'", ImageButton.class);
    target.mlLyyg = Utils.findRequiredViewAsType(source, R.id.ml_lyyg, "field 'mlLyyg'", MoveLayout.class);
    target.mlBjyg = Utils.findRequiredViewAsType(source, R.id.ml_bjyg, "field 'mlBjyg'", MoveLayout.class);
    // btnOk is filled from the btnToolbarSend id, which must therefore be found under source,
    // toolbar included.
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btnToolbarSend, "field 'btnOk'", Button.class);
    target.layBgm = Utils.findRequiredViewAsType(source, R.id.lay_bgm, "field 'layBgm'", AutoLinearLayout.class);
    target.layWdwg = Utils.findRequiredViewAsType(source, R.id.lay_wdwg, "field 'layWdwg'", AutoLinearLayout.class);
    target.layWidth = Utils.findRequiredViewAsType(source, R.id.lay_width, "field 'layWidth'", AutoLinearLayout.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.btnPlay = Utils.findRequiredViewAsType(source, R.id.btn_play, "field 'btnPlay'", Button.class);
    target.sbVoice = Utils.findRequiredViewAsType(source, R.id.sb_voice, "field 'sbVoice'", SeekBar.class);
    // sbVolumeBgm and sbVolumeZb are the project's DiscreteSeekBar, while sbVoice above is a
    // platform SeekBar, and each declared type must match its layout view.
    target.sbVolumeBgm = Utils.findRequiredViewAsType(source, R.id.sb_volume_bgm, "field 'sbVolumeBgm'", DiscreteSeekBar.class);
    target.sbVolumeZb = Utils.findRequiredViewAsType(source, R.id.sb_volume_zb, "field 'sbVolumeZb'", DiscreteSeekBar.class);
    target.cbTxtForEnd = Utils.findRequiredViewAsType(source, R.id.cb_txt_for_end, "field 'cbTxtForEnd'", MyCheckBox.class);
    target.cb1 = Utils.findRequiredViewAsType(source, R.id.cb1, "field 'cb1'", MyCheckBox.class);
    target.cbEndsm = Utils.findRequiredViewAsType(source, R.id.cb_end_sm, "field 'cbEndsm'", MyCheckBox.class);
    target.ibtnZb = Utils.findRequiredViewAsType(source, R.id.ibtn_zb, "field 'ibtnZb'", ImageButton.class);
    target.ibtnbgm = Utils.findRequiredViewAsType(source, R.id.ibtn_bgm, "field 'ibtnbgm'", ImageButton.class);
  }
}

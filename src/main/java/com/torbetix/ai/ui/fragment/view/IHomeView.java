/*
 * Accessors HomePter uses to reach the banner, four lists, and the audio player layout, seek bar,
 * time labels and checkbox it drives.
 */
package com.torbetix.ai.ui.fragment.view;

import android.support.v7.widget.RecyclerView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torbetix.ai.widget.MyCheckBox;
import com.youth.banner.Banner;
import com.zhy.autolayout.AutoLinearLayout;

public interface IHomeView {

    Banner getBanner();
    RecyclerView getSampleSoundRecycler();
    RecyclerView getDubberRecycler();
    RecyclerView getHostDubberRecycler();
    RecyclerView getLabelRecycler();
    AutoLinearLayout getPlayerLayout();
    SeekBar getSeekBar();
    TextView getCurrentTimeView();
    TextView getTotalTimeView();
    /**
     * Checked means paused or stopped; HomePter resumes playback when it becomes unchecked.
     */
    MyCheckBox getPlayCheckBox();
}

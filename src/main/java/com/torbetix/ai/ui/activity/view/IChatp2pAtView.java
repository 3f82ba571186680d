/*
 * Lets callers reach a chat screen's widgets: the quick-message and chat lists, the text input,
 * the playback time labels, the checkbox, the seek bar, and the player and quick-panel layouts.
 */
package com.torbetix.ai.ui.activity.view;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torbetix.ai.widget.MyCheckBox;
import com.zhy.autolayout.AutoLinearLayout;

public interface IChatp2pAtView {


    RecyclerView getQuickMsgList();

    RecyclerView getChatList();

    EditText getEditText();

    TextView getPlayTimeText();

    TextView getDurationText();
    MyCheckBox getCheckBox();
    SeekBar getSeekBar();
    AutoLinearLayout getPlayerLayout();
    AutoLinearLayout getQuickPanel();
}

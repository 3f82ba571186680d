/*
 * Fetches the user's records from getVoiceShares on an IO thread, builds the list on the main
 * thread, and plays the tapped item through a single MusicPlayer with a bar made of a seek bar,
 * two time labels and a play checkbox. Playback state is held in selectedPosition and currentPath:
 * the item click handler writes them, and the checkbox listener reads currentPath. A
 * stop_record_play broadcast stops this player. Before starting a track, the fragment sends
 * stop_yy_play so that playback in the sample sound list halts first.
 */
package com.torbetix.ai.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torbetix.ai.R;
import com.torbetix.ai.api.NetWorkManager;
import com.torbetix.ai.manager.BroadcastManager;
import com.torbetix.ai.manager.JsonMananger;
import com.torbetix.ai.model.SampleSoundModel;
import com.torbetix.ai.model.Song;
import com.torbetix.ai.player.MusicPlayer;
import com.torbetix.ai.ui.activity.presenter.BaseAtPter;
import com.torbetix.ai.ui.activity.view.IBaseAtView;
import com.torbetix.ai.ui.adapter.DividerItemDecoration;
import com.torbetix.ai.ui.adapter.MyWorksAdapter;
import com.torbetix.ai.ui.base.BaseActivity;
import com.torbetix.ai.widget.MyCheckBox;
import com.torbetix.ai.widget.SwipeItemLayout;
import com.zhy.autolayout.AutoLinearLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.json.JSONObject;

/**
 * Lists the user's records from getVoiceShares and plays one at a time in the player bar. It inflates
 * f_my_record, the same layout as MySampleSoundFragment.
 */
public class MyRecordFragment extends com.torbetix.ai.ui.base.BaseFragment<IBaseAtView, BaseAtPter> implements IBaseAtView {
    AutoLinearLayout layPlay;
    SeekBar sbVoice;
    RecyclerView recyclerView;

    MyCheckBox mcbPlay;
    TextView tvPTime;
    TextView tvDuration;

    /**
     * Parsed from the response's message field; null until a response arrives with a result of 0
     * or more.
     */
    List<SampleSoundModel> records;
    MusicPlayer player = new MusicPlayer();

    MyWorksAdapter worksAdapter;
    /**
     * Directory prefix taken from the response's filepath field and joined with each item's file
     * name.
     */
    String basePath = "";
    /**
     * Empty until an item is tapped, and the checkbox listener ignores taps while it is empty, so
     * play and pause do nothing until a track has been chosen.
     */
    String currentPath = "";
    /**
     * -1 means nothing is playing. The value is copied to the adapter after each tap and decides
     * whether the player bar is shown.
     */
    int selectedPosition = -1;


    @Override
    protected int getLayoutId() {
        return R.layout.f_my_record;
    }

    @Override
    public void initView(View view) {

        mcbPlay.setCheckImages(R.mipmap.ala, R.mipmap.maa);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        recyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getActivity()));

    }

    @Override
    protected BaseAtPter createPresenter() {
        return new BaseAtPter((BaseActivity) getActivity());
    }

    @Override
    public void registerReceivers() {

        // Registered under a string name, and onDestroy removes it with the same string. Another
        // screen sends this name to silence this player.
        BroadcastManager.getInstance(getActivity())
                .registerReceiver("stop_record_play", new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        player.stop();
                    }
                });
    }

    @Override
    public void initData() {
        NetWorkManager.getInstance()

                .getVoiceShares().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(responseBody -> {
                    try {
                        JSONObject json = new JSONObject(responseBody.string());
                        System.out.println(json.toString());
                        // A negative result skips the whole setup, leaving the list without an
                        // adapter and without a click handler.
                        if (json.getInt("result") >= 0) {
                            basePath = json.getString("filepath");

                            records = JsonMananger.parseArray(json.getString("message"), SampleSoundModel.class);

                            // A new adapter is built for each response, so a repeated initData
                            // replaces the list instead of appending to it.
                            worksAdapter = new MyWorksAdapter(getActivity());
                            worksAdapter.addItems(records);
                            recyclerView.setAdapter(worksAdapter);
                            worksAdapter.setOnItemClickListener((view, model, position) -> {

                                // Tapping the item that is already selected stops it; a tap on any
                                // other item starts that item instead.
                                if (worksAdapter.getSelectedPosition() == position && worksAdapter.getSelectedPosition() != -1) {

                                    // Checked is the paused state, since initListener maps checked
                                    // to pause and unchecked to startPlayback.
                                    mcbPlay.setCheck(true);

                                    selectedPosition = -1;
                                    player.stop();
                                } else {

                                    // stop the sample sound list's playback before playing a record
                                    BroadcastManager.getInstance(getActivity()).sendBroadcast("stop_yy_play");
                                    selectedPosition = position;

                                    // Example: basePath "dir" and file_name "a.mp3" give
                                    // "dir/a.mp3".
                                    currentPath = basePath + "/" + model.getFile_name();

                                    // The seek bar and the labels are passed to the player
                                    // together with the new track.
                                    player.playSong(new Song(currentPath),sbVoice,tvPTime,tvDuration);
                                    layPlay.setVisibility(View.VISIBLE);
                                    // Unchecked is the playing state, which matches the mapping in
                                    // initListener.
                                    mcbPlay.setCheck(false);

                                }

                                worksAdapter.setSelectedPosition(selectedPosition);
                                // Visibility is recomputed from selectedPosition, so the stop
                                // branch hides the bar.
                                layPlay.setVisibility(selectedPosition == -1 ? View.GONE : View.VISIBLE);
                            });

                        }

                    } catch (Exception ex) {
                        // A malformed body or a missing field is only logged, and any list that is
                        // already shown stays as it was.
                        ex.printStackTrace();
                    }

                }, throwable -> {
                    // Network errors are printed and otherwise ignored.
                    System.out.println(throwable.getMessage());
                });
    }


    @Override
    public void initListener() {

        mcbPlay.setCbListener(() -> {
            if (!currentPath.equals("")) {
                // Unchecked resumes playback and checked pauses it, which fits the state set by
                // the click handler.
                if (!mcbPlay.getCheck())
                    player.startPlayback();
                else player.pause();
            }
        });

        sbVoice.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks once, when the user releases the thumb, rather than on every progress
                // change.
                player.seekTo(seekBar.getProgress());
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BroadcastManager.getInstance(getActivity()).unregisterReceiver("stop_record_play");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping here keeps a record from playing on after the fragment leaves the screen.
        player.stop();
    }
}

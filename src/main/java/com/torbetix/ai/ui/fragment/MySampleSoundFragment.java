/*
 * Fetches the user's public sample sounds from getMyPublicVoices on an IO thread, fills a
 * MySampleSoundAdapter on the main thread, and plays the tapped sound in the player bar. The
 * response's voicepath is stored under web_video_path through SPUtils, and each model gets a
 * display value for its subject matter before it is listed. It works with the record list through
 * broadcasts: it listens for stop_yy_play and sends stop_record_play before starting a sound. A
 * play callback also hides the bar and clears the adapter's selection once the current sound has
 * reached the end of the seek bar.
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
import com.torbetix.ai.ui.adapter.MySampleSoundAdapter;
import com.torbetix.ai.ui.base.BaseActivity;
import com.torbetix.ai.util.SPUtils;
import com.torbetix.ai.util.StringUtils;
import com.torbetix.ai.widget.MyCheckBox;
import com.torbetix.ai.widget.SwipeItemLayout;
import com.zhy.autolayout.AutoLinearLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.json.JSONObject;

/**
 * Lists the user's own public sample sounds from getMyPublicVoices. It reuses the f_my_record
 * layout, so its bound views and ids are the same as MyRecordFragment's.
 */
public class MySampleSoundFragment extends com.torbetix.ai.ui.base.BaseFragment<IBaseAtView, BaseAtPter> implements IBaseAtView {
    AutoLinearLayout layPlay;
    SeekBar sbVoice;
    RecyclerView recyclerView;

    MyCheckBox mcbPlay;
    TextView tvPTime;
    TextView tvDuration;


    List<SampleSoundModel> sampleSounds;
    MusicPlayer player = new MusicPlayer();

    MySampleSoundAdapter adapter;
    /**
     * Directory prefix from the response's voicepath field, joined with each item's file name.
     */
    String basePath = "";
    /**
     * Set to the full path of the tapped item; the play callback compares against it.
     */
    String currentPath;
    /**
     * Copied to the adapter after each tap; -1 means nothing is playing.
     */
    int selectedPosition;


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

        // Another screen sends this name before it starts its own playback, so only one of the two
        // lists plays at a time.
        BroadcastManager.getInstance(getActivity()).registerReceiver("stop_yy_play", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                player.stop();
            }
        });
    }

    @Override
    public void initData() {
        NetWorkManager.getInstance()

                .getMyPublicVoices().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(responseBody -> {
                    try {
                        JSONObject json = new JSONObject(responseBody.string());
                        System.out.println(json.toString());
                        // A negative result skips storing the path, building the list and
                        // attaching the click handler.
                        if (json.getInt("result") >= 0) {
                            basePath = json.getString("voicepath");
                            // Each successful response overwrites the stored value under this key.
                            SPUtils.getInstance(getActivity()).putString("web_video_path", basePath);

                            sampleSounds = JsonMananger.parseArray(json.getString("voicelist"), SampleSoundModel.class);

                            // Fills each model's subject-matter display value from its code
                            // through StringUtils.getModelValue before the adapter receives the
                            // list.
                            for (SampleSoundModel model : sampleSounds) {
                                model.setVoice_subject_matter_val(StringUtils.getModelValue(model.getVoice_subject_matter(), 1));
                            }


                            // A new adapter is built for each response, so a repeated initData
                            // replaces the list.
                            adapter = new MySampleSoundAdapter(getActivity());
                            adapter.addItems(sampleSounds);

                            recyclerView.setAdapter(adapter);

                            adapter.setOnItemClickListener((view, model, position) -> {


                                // Tapping the selected item stops it; a tap on any other item
                                // starts that item.
                                if (adapter.getSelectedPosition() == position && adapter.getSelectedPosition() != -1) {

                                    // Checked is the paused state, as mapped by the checkbox
                                    // listener.
                                    mcbPlay.setCheck(true);

                                    selectedPosition = -1;
                                    player.stop();
                                } else {

                                    // stop the record list's playback before playing a sample sound
                                    BroadcastManager.getInstance(getActivity()).sendBroadcast("stop_record_play");
                                    selectedPosition = position;

                                    // Example: basePath "dir" and file_name "b.mp3" give
                                    // "dir/b.mp3".
                                    currentPath = basePath + "/" + model.getFile_name();

                                    player.playSong(new Song(currentPath),sbVoice,tvPTime,tvDuration);
                                    layPlay.setVisibility(View.VISIBLE);
                                    mcbPlay.setCheck(false);

                                }

                                adapter.setSelectedPosition(selectedPosition);
                                // Recomputed from selectedPosition, so the stop branch hides the
                                // bar.
                                layPlay.setVisibility(selectedPosition == -1 ? View.GONE : View.VISIBLE);
                            });

                        }

                    } catch (Exception ex) {
                        // Parse or field errors are only logged, and any list already shown stays
                        // as it was.
                        ex.printStackTrace();
                    }

                }, throwable -> {
                    System.out.println(throwable.getMessage());
                });
    }


    @Override
    public void initListener() {

        // The player calls this with a path. It acts only when that path is the current one and
        // the seek bar is at its maximum, so a callback for a replaced track or a position short
        // of the end leaves the bar alone.
        player.setPlayCallBack(path -> {
            if (path.equals(currentPath) && sbVoice.getMax() == sbVoice.getProgress()){
                layPlay.setVisibility(View.GONE);
                mcbPlay.setCheck(true);
                // Only the adapter's selection is cleared, so a later tap on the same item starts
                // it again instead of stopping it.
                adapter.setSelectedPosition(-1);
            }
        });

        mcbPlay.setCbListener(() -> {
            if (!currentPath.equals("")) {
                // Unchecked resumes playback and checked pauses it.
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
                // Seeks once, on release of the thumb.
                player.seekTo(seekBar.getProgress());
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters under the same name used in registerReceivers.
        BroadcastManager.getInstance(getActivity()).unregisterReceiver("stop_yy_play");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping on pause keeps a sample sound from playing after the fragment leaves the
        // screen.
        player.stop();
    }
}

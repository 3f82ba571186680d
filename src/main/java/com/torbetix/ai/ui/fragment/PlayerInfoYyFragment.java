/*
 * Lists a user's audio samples and plays one of them at a time. The list arrives as JSON on the
 * "get_player_yy_data" broadcast, and each item's subject-matter value is resolved before the
 * adapter shows it. Tapping a row starts that file through the MusicPlayer, which drives the seek
 * bar and time labels, and reports the play to the server. Tapping the row that is already
 * selected stops playback instead. playingFile and playingPosition record the current item and are
 * read by the completion callback and the play/pause checkbox, and playback stops in onPause.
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
import com.torbetix.ai.app.AppConst;
import com.torbetix.ai.manager.BroadcastManager;
import com.torbetix.ai.manager.JsonMananger;
import com.torbetix.ai.model.SampleSoundModel;
import com.torbetix.ai.model.Song;
import com.torbetix.ai.player.MusicPlayer;
import com.torbetix.ai.ui.activity.presenter.BaseAtPter;
import com.torbetix.ai.ui.activity.view.IBaseAtView;
import com.torbetix.ai.ui.adapter.DividerItemDecoration;
import com.torbetix.ai.ui.adapter.PlayerInfoYyAdapter;
import com.torbetix.ai.ui.base.BaseActivity;
import com.torbetix.ai.ui.base.BaseFragment;
import com.torbetix.ai.util.StringUtils;
import com.torbetix.ai.widget.MyCheckBox;
import com.zhy.autolayout.AutoLinearLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class PlayerInfoYyFragment extends BaseFragment<IBaseAtView, BaseAtPter> implements IBaseAtView { //语音
    RecyclerView recyView;
    SeekBar sbVoice;
    MyCheckBox mcbPlay;
    AutoLinearLayout layPlay;
    TextView tvPTime;
    TextView tvDuration;

    /**
     * Holds the full URL built from AppConst.voicePublicUrl and the file name; the completion
     * callback compares against it.
     */
    String playingFile; //正在播放的文件
    /**
     * -1 means nothing is selected; the value is copied into the adapter's selection after each
     * tap.
     */
    int playingPosition; //正在播放的位置
    MusicPlayer player = new MusicPlayer();

    PlayerInfoYyAdapter adapter;

    /**
     * Reports the play without waiting for it: the request runs on the io scheduler, the success
     * body is ignored and errors are only printed.
     */
    private void reportPlay(int id) {
        NetWorkManager.getInstance()
                .playVoice(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(body -> {//成功
                }, e -> System.out.println(e.getMessage()));
    }

    @Override
    public void initView(View v) {
        // In this class the checked state means stopped or paused and unchecked means playing; the
        // stop, play and completion paths all set it that way.
        mcbPlay.setCheckImages(R.mipmap.ala, R.mipmap.maa);
        recyView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    protected BaseAtPter createPresenter() {
        return new BaseAtPter((BaseActivity) getActivity());
    }

    @Override
    public void registerReceivers() {
        BroadcastManager.getInstance(getContext()).registerReceiver("get_player_yy_data", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String jsonStr = intent.getStringExtra("String");
                // Each item gets its subject-matter value resolved with getModelValue(..., 1), and
                // the whole list replaces the adapter's items.
                List<SampleSoundModel> list = JsonMananger.parseArray(jsonStr, SampleSoundModel.class);
                for (SampleSoundModel sampleSoundModel : list) {
                    sampleSoundModel.setVoice_subject_matter_val(StringUtils.getModelValue(sampleSoundModel.getVoice_subject_matter(), 1));
                }
                adapter.setItems(list);
            }
        });
    }

    @Override
    public void initAdapter() {
        adapter = new PlayerInfoYyAdapter(getActivity());
        recyView.setAdapter(adapter);
        recyView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        adapter.setOnItemClickListener((v, model, position) -> {
            // Trace: with row 2 selected, tapping row 2 stops playback and sets the position to
            // -1, while tapping row 4 plays row 4's file and reports its id.
            if (adapter.getSelectedPosition() == position && adapter.getSelectedPosition() != -1) {
                mcbPlay.setCheck(true);
                playingPosition = -1;
                player.stop();
            } else {
                playingPosition = position;
                playingFile = AppConst.voicePublicUrl + model.getFile_name();
                player.playSong(new Song(playingFile), sbVoice, tvPTime, tvDuration);
                layPlay.setVisibility(View.VISIBLE);
                mcbPlay.setCheck(false);

                reportPlay(model.getId());
            }
            // After either branch, the adapter's selection and the player bar's visibility both
            // follow playingPosition, so they match whether a file was started or stopped.
            adapter.setSelectedPosition(playingPosition);
            layPlay.setVisibility(playingPosition == -1 ? View.GONE : View.VISIBLE);
        });
    }

    @Override
    public void initListener() {
        super.initListener();
        player.setPlayCallBack(url -> {
            // A callback counts as completion only for the current URL and with the seek bar at
            // its maximum, so callbacks for an earlier file or from mid-track leave the UI alone.
            if (url.equals(playingFile) && sbVoice.getMax() == sbVoice.getProgress()) { //播放完成
                layPlay.setVisibility(View.GONE);
                mcbPlay.setCheck(true);
                adapter.setSelectedPosition(-1);
            }
        });
        mcbPlay.setCbListener(() -> {
            // An empty playingFile means no row has been played, and then checkbox taps do
            // nothing.
            if (!playingFile.equals("")) {
                if (!mcbPlay.getCheck()) {
                    player.startPlayback();
                } else {
                    player.pause();
                }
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
                // Seeks only when the drag is released, not at every progress step. The bar's
                // progress is passed straight to seekTo, which relies on playSong having set up
                // the bar's scale.
                player.seekTo(seekBar.getProgress());
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.f_player_info_yy;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The player is stopped whenever the fragment pauses.
        player.stop();
    }
}

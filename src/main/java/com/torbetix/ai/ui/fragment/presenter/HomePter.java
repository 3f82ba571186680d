/*
 * Drives the home screen: builds three vertical lists and a label grid, fills the lists from a
 * single top-10 request, and plays sample sounds through one MusicPlayer wired to the view's seek
 * bar, time labels and play checkbox. initView must run first, since it creates the adapters that
 * loadData and initListeners dereference. Playback state lives in playingPath and playingIndex and
 * is shared by the item click, the completion callback, the checkbox and the stop receiver.
 * Starting a sound broadcasts stop_collection_play, and an incoming stop_home_play resets this
 * screen's player.
 */
package com.torbetix.ai.ui.fragment.presenter;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;

import com.torbetix.ai.R;
import com.torbetix.ai.api.NetWorkManager;
import com.torbetix.ai.manager.BroadcastManager;
import com.torbetix.ai.manager.JsonMananger;
import com.torbetix.ai.model.MyClassModel;
import com.torbetix.ai.model.SampleSoundModel;
import com.torbetix.ai.model.Song;
import com.torbetix.ai.model.UserInfoModel;
import com.torbetix.ai.model.UserSearchModel;
import com.torbetix.ai.player.MusicPlayer;
import com.torbetix.ai.ui.activity.PlayerInfoActivity;
import com.torbetix.ai.ui.adapter.DividerItemDecoration;
import com.torbetix.ai.ui.adapter.LabelAdapter;
import com.torbetix.ai.ui.adapter.MySampleSoundAdapter;
import com.torbetix.ai.ui.adapter.QueryPlayerAdapter;
import com.torbetix.ai.ui.adapter.RecyclerItemDecoration;
import com.torbetix.ai.ui.base.BaseActivity;
import com.torbetix.ai.ui.base.BasePresenter;
import com.torbetix.ai.ui.fragment.view.IHomeView;
import com.torbetix.ai.util.StringUtils;
import com.torbetix.ai.util.UIUtils;
import com.torbetix.ai.widget.GlideImageLoader;
import com.torbetix.ai.widget.SwipeItemLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.litepal.LitePal;

public class HomePter extends BasePresenter<IHomeView> {

    LabelAdapter labelAdapter;
    MySampleSoundAdapter sampleSoundAdapter;
    QueryPlayerAdapter dubberAdapter;
    QueryPlayerAdapter hostDubberAdapter;
    /**
     * Base location returned as voicepath by the top-10 response; empty until loadData succeeds,
     * then joined with "/" and an item's file name to form playingPath.
     */
    String voicePath = "";
    /**
     * Full path of the sound last started; the player callback compares its message against it,
     * and it stays null until the first item is tapped.
     */
    String playingPath;
    /**
     * Adapter position of the sound playing, or -1 when stopped; copied to the adapter as its
     * selected position.
     */
    int playingIndex;
    MusicPlayer musicPlayer = new MusicPlayer();
    /**
     * Set once the label grid's spacing decoration is added, so repeated initLabels calls do not
     * stack decorations.
     */
    boolean decorationAdded=false;

    /**
     * Tells the server that the sample with this id was played; the request runs on an io thread,
     * the response body is ignored and failures are only printed.
     */
    private void reportPlay(int id) {
        System.out.println("......................." + id);
        NetWorkManager.getInstance().playVoice(id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(body -> {

        }, t -> System.out.println(t.getMessage()));
    }

    /**
     * Wires the player, checkbox, seek bar and adapter clicks; called from initView after the
     * adapters exist.
     */
    private void initListeners() {
        musicPlayer.setPlayCallBack(msg -> {
            // Callbacks for another path are ignored; a seek bar at its maximum is taken as the
            // end of the track, so the player hides, the checkbox returns to its paused state and
            // no row stays selected.
            if (msg.equals(playingPath))
                if (getView().getSeekBar().getMax() == getView().getSeekBar().getProgress()) {
                    getView().getPlayerLayout().setVisibility(View.GONE);
                    getView().getPlayCheckBox().setCheck(true);
                    sampleSoundAdapter.setSelectedPosition(-1);
                }
        });
        // A checked box means paused or stopped: unchecking resumes, checking pauses, and an empty
        // playingPath makes the toggle do nothing.
        getView().getPlayCheckBox().setCbListener(() -> {
            if (!playingPath.equals("")) {
                if (!getView().getPlayCheckBox().getCheck()) {
                    musicPlayer.startPlayback();
                } else musicPlayer.pause();
            }
        });
        getView().getSeekBar().setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Seeking happens only when the thumb is released, so dragging does not issue a seek
            // on every progress change.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                musicPlayer.seekTo(seekBar.getProgress());
            }
        });
        sampleSoundAdapter.setOnItemClickListener((view, item, i) -> {
            // Tapping the row that is already playing stops it; any other row starts a new sound.
            if (sampleSoundAdapter.getSelectedPosition() == i && sampleSoundAdapter.getSelectedPosition() != -1) {
                getView().getPlayCheckBox().setCheck(true);
                playingIndex = -1;
                musicPlayer.stop();
            } else {
                // The collection screen is told to stop before this one starts its own playback.
                BroadcastManager.getInstance(activity).sendBroadcast("stop_collection_play");
                playingIndex = i;
                // For example, voicePath "v" and file name "a.mp3" give "v/a.mp3".
                playingPath = voicePath + "/" + item.getFile_name();
                // The player is handed the seek bar and both time labels so it can update progress
                // and durations itself.
                musicPlayer.playSong(new Song(playingPath), getView().getSeekBar(),
                        getView().getCurrentTimeView(), getView().getTotalTimeView());
                getView().getPlayerLayout().setVisibility(View.VISIBLE);
                getView().getPlayCheckBox().setCheck(false);
                reportPlay(item.getId());
            }
            // Runs after both branches, so the highlighted row and the player layout always follow
            // playingIndex.
            sampleSoundAdapter.setSelectedPosition(playingIndex);
            getView().getPlayerLayout().setVisibility(playingIndex == -1 ? View.GONE : View.VISIBLE);
        });
        dubberAdapter.setOnItemClickListener((view, item, i) -> {
            // Both dubber lists open the same profile screen, passing the user's phone as a string
            // extra; appending "" converts whatever type the getter returns.
            activity.jumpToActivity(new Intent(activity, PlayerInfoActivity.class).putExtra("phone", item.getUser_phone() + ""));
        });
        hostDubberAdapter.setOnItemClickListener((view, item, i) -> {
            activity.jumpToActivity(new Intent(activity, PlayerInfoActivity.class).putExtra("phone", item.getUser_phone() + ""));
        });
    }

    public HomePter(BaseActivity activity) {
        super(activity);
    }

    /**
     * Gives the three lists vertical linear layouts with dividers; only the sample and dubber
     * lists get the swipe touch listener. Then creates the adapters, requests data and attaches
     * listeners, in that order.
     */
    public void initView() {
        getView().getSampleSoundRecycler().setLayoutManager(new LinearLayoutManager(activity));
        getView().getSampleSoundRecycler().setNestedScrollingEnabled(false);
        getView().getSampleSoundRecycler().addItemDecoration(new DividerItemDecoration(activity, LinearLayoutManager.VERTICAL));
        getView().getSampleSoundRecycler().addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(activity));
        getView().getSampleSoundRecycler().setHasFixedSize(true);
        getView().getSampleSoundRecycler().setFocusable(false);

        getView().getDubberRecycler().setLayoutManager(new LinearLayoutManager(activity));
        getView().getDubberRecycler().setNestedScrollingEnabled(false);
        getView().getDubberRecycler().addItemDecoration(new DividerItemDecoration(activity, LinearLayoutManager.VERTICAL));
        getView().getDubberRecycler().addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(activity));
        getView().getDubberRecycler().setHasFixedSize(true);
        getView().getDubberRecycler().setFocusable(false);

        getView().getHostDubberRecycler().setLayoutManager(new LinearLayoutManager(activity));
        getView().getHostDubberRecycler().setNestedScrollingEnabled(false);
        getView().getHostDubberRecycler().addItemDecoration(new DividerItemDecoration(activity, LinearLayoutManager.VERTICAL));
        getView().getHostDubberRecycler().setHasFixedSize(true);
        getView().getHostDubberRecycler().setFocusable(false);

        sampleSoundAdapter = new MySampleSoundAdapter(activity);
        sampleSoundAdapter.setFromHomeQuery(true);
        dubberAdapter = new QueryPlayerAdapter(activity);
        hostDubberAdapter = new QueryPlayerAdapter(activity);
        // Asynchronous: adapters are attached to their lists only when the response arrives, not
        // here.
        loadData();
        initListeners();
    }

    /**
     * Fetches the top-10 response on an io thread and fills the three lists on the main thread; a
     * result of zero or less leaves every list untouched.
     */
    public void loadData() {
        NetWorkManager.getInstance().getTop10().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(body -> {
            try {
                JSONObject jsonObject = new JSONObject(body.string());
                Log.d("LOG_D", jsonObject.toString());
                if (jsonObject.getInt("result") > 0) {
                    // Stored before any list is filled, so clicks on the new rows build paths from
                    // the new base.
                    voicePath = jsonObject.getString("voicepath");

                    List<SampleSoundModel> sampleSoundModels = JsonMananger.parseArray(jsonObject.getString("voicelist"), SampleSoundModel.class);
                    for (SampleSoundModel item : sampleSoundModels) {
                        // Precomputes each item's display value for its subject matter with
                        // StringUtils.getModelValue.
                        item.setVoice_subject_matter_val(StringUtils.getModelValue(item.getVoice_subject_matter(), 1));
                    }
                    sampleSoundAdapter.setItems(sampleSoundModels);
                    getView().getSampleSoundRecycler().setAdapter(sampleSoundAdapter);

                    List<UserSearchModel> dubberModels = JsonMananger.parseArray(jsonObject.getString("dubberlist"), UserSearchModel.class);
                    dubberAdapter.setItems(dubberModels);
                    getView().getDubberRecycler().setAdapter(dubberAdapter);

                    List<UserSearchModel> hostDubberModels = JsonMananger.parseArray(jsonObject.getString("hostdubberlist"), UserSearchModel.class);
                    hostDubberAdapter.setItems(hostDubberModels);
                    getView().getHostDubberRecycler().setAdapter(hostDubberAdapter);
                }
            } catch (Exception e) {

            }

        }, t -> System.out.println(t.getMessage()));
    }

    /**
     * Only the player stops; the checkbox, selected row and player layout keep their state, unlike
     * the stop_home_play receiver.
     */
    public void stopPlay() {
        musicPlayer.stop();
    }


    /**
     * Registers a receiver for stop_home_play that repeats the stop branch of the item click:
     * checkbox to paused, playingIndex to -1, player stopped, selection cleared and player layout
     * hidden.
     */
    public void registerStopReceiver() {
        BroadcastManager.getInstance(activity).registerReceiver("stop_home_play", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                getView().getPlayCheckBox().setCheck(true);
                playingIndex = -1;
                musicPlayer.stop();
                sampleSoundAdapter.setSelectedPosition(playingIndex);
                getView().getPlayerLayout().setVisibility(playingIndex == -1 ? View.GONE : View.VISIBLE);
            }
        });
    }

    /**
     * Shows three bundled images in the banner, advancing every 3000 ms.
     */
    public void initBanner() {
        List<Integer> images = new ArrayList<>();
        images.add(R.mipmap.img_bar_one);
        images.add(R.mipmap.img_bar_two);
        images.add(R.mipmap.img_bar_three);
        getView().getBanner().setImages(images).setImageLoader(new GlideImageLoader()).setDelayTime(3000).setIndicatorGravity(6).start();
    }

    @SuppressLint("WrongConstant")
    public void initLabels() {
        // Labels are laid out four per row.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 4);
        getView().getLabelRecycler().setLayoutManager(layoutManager);
        // Labels come from the first locally stored UserInfoModel, whose user_voice_type field
        // holds a JSON array; with no stored user or an empty field the grid is shown empty.
        UserInfoModel userInfoModel = LitePal.findFirst(UserInfoModel.class);
        List<MyClassModel> dataModels = new ArrayList<>();
        if (userInfoModel != null && !StringUtils.isEmpty(userInfoModel.getUser_voice_type()))
            dataModels = JsonMananger.parseArray(userInfoModel.getUser_voice_type(), MyClassModel.class);
        // A new adapter is created on every call, replacing the previous one.
        labelAdapter = new LabelAdapter(activity);
        labelAdapter.addItems(dataModels);
        getView().getLabelRecycler().setAdapter(labelAdapter);
        if (!decorationAdded) {
            decorationAdded = true;
            getView().getLabelRecycler().addItemDecoration(new RecyclerItemDecoration(15, 12));
        }
        // Tapping a label only shows a two-second toast pointing the user to the category editor;
        // no search runs here.
        labelAdapter.setOnItemClickListener((view, str, i) -> {
            UIUtils.showToast("请点“编辑我的分类”进行搜索。",2000);
        });
    }

}

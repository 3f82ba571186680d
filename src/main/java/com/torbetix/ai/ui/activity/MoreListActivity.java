/*
 * Shows a paged list with pull-to-refresh whose content depends on the "type" intent extra. Type 1
 * lists the newest sample voices with an inline player bar. Any other type lists dubbers, and
 * tapping one opens PlayerInfoActivity. initView reads listType and creates only the matching
 * adapter, so initListener and initData must run after it, because both branch on listType and use
 * that adapter. loadPage requests page pageIndex off the main thread and handles the reply on the
 * main thread. musicPlayer, playUrl and playingPosition are shared by item taps, the play
 * checkbox, the seek bar and the completion callback.
 */
package com.torbetix.ai.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.torbetix.ai.R;
import com.torbetix.ai.api.NetWorkManager;
import com.torbetix.ai.app.AppConst;
import com.torbetix.ai.manager.JsonMananger;
import com.torbetix.ai.model.SampleSoundModel;
import com.torbetix.ai.model.Song;
import com.torbetix.ai.model.UserSearchModel;
import com.torbetix.ai.player.MusicPlayer;
import com.torbetix.ai.ui.activity.presenter.BaseAtPter;
import com.torbetix.ai.ui.activity.view.IBaseAtView;
import com.torbetix.ai.ui.adapter.DividerItemDecoration;
import com.torbetix.ai.ui.adapter.MySampleSoundAdapter;
import com.torbetix.ai.ui.adapter.QueryPlayerAdapter;
import com.torbetix.ai.ui.base.BaseActivity;
import com.torbetix.ai.util.StringUtils;
import com.torbetix.ai.widget.MyCheckBox;
import com.torbetix.ai.widget.SwipeItemLayout;
import com.zhy.autolayout.AutoLinearLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.json.JSONObject;

public class MoreListActivity extends BaseActivity<IBaseAtView, BaseAtPter> {
    XRecyclerView recyView;
    SeekBar sbVoice;
    MyCheckBox mcbPlay;
    AutoLinearLayout layPlay;
    TextView tvPTime;
    TextView tvDuration;
    MySampleSoundAdapter sampleSoundAdapter;
    QueryPlayerAdapter playerAdapter;
    String playUrl;
    /**
     * playingPosition is the row whose voice is loaded, or -1 for none. listType selects the mode:
     * 1 means voices, anything else means dubbers.
     */
    int playingPosition, listType;
    /**
     * There is one player per screen. onPause stops it and onDestroy releases it.
     */
    MusicPlayer musicPlayer = new MusicPlayer();
    /**
     * pageIndex is 1-based and moves forward only after a full page of pageSize items arrives.
     */
    int pageIndex = 1, pageSize = 10;

    @Override
    protected BaseAtPter createPresenter() {
        return new BaseAtPter(this);
    }

    @Override
    public void initData() {
        loadPage();
    }

    @Override
    public void initListener() {
        if (listType == 1) {
            // Runs when the player reports a url. The bar is hidden and the selection cleared only
            // when that url is the current one and the seek bar sits at its maximum, meaning the
            // clip played to the end.
            musicPlayer.setPlayCallBack(url -> {
                if (url.equals(playUrl) && sbVoice.getMax() == sbVoice.getProgress()) {
                    layPlay.setVisibility(View.GONE);
                    mcbPlay.setCheck(true);
                    sampleSoundAdapter.setSelectedPosition(-1);
                }
            });
            // mcbPlay being checked marks the not-playing state: a stop sets it true and a new
            // play sets it false. So unchecked starts playback and checked pauses it.
            mcbPlay.setCbListener(() -> {
                if(!playUrl.equals("")) {
                    if (!mcbPlay.getCheck()) {
                        musicPlayer.startPlayback();
                    } else {
                        musicPlayer.pause();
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
                    // Seeks only when the user lets go of the thumb, not on every progress change.
                    // The seek bar's progress value is passed unchanged to seekTo.
                    musicPlayer.seekTo(seekBar.getProgress());
                }
            });
            sampleSoundAdapter.setOnItemClickListener((view, model, position) -> {
                // Tapping the row that is already selected stops playback and clears the
                // selection. For example, with row 2 selected, tapping 2 gives -1, while tapping 4
                // starts row 4's file and selects 4.
                if (sampleSoundAdapter.getSelectedPosition() == position && sampleSoundAdapter.getSelectedPosition() != -1) {
                    mcbPlay.setCheck(true);
                    playingPosition = -1;
                    musicPlayer.stop();
                } else {
                    playingPosition = position;
                    // The stream address is the public voice base plus "/" plus the item's file
                    // name.
                    playUrl = AppConst.voicePublicUrl + "/" + model.getFile_name();
                    musicPlayer.playSong(new Song(playUrl), sbVoice, tvPTime, tvDuration);
                    layPlay.setVisibility(View.VISIBLE);
                    mcbPlay.setCheck(false);
                }
                // Both the adapter's highlight and the bar's visibility are set from
                // playingPosition after either branch, so they always agree.
                sampleSoundAdapter.setSelectedPosition(playingPosition);
                layPlay.setVisibility(playingPosition == -1 ? View.GONE : View.VISIBLE);
            });
        } else {
            // The phone value is concatenated with "" so the extra is a String whatever type
            // getUser_phone returns.
            playerAdapter.setOnItemClickListener((view, model, position) -> jumpToActivity(new Intent(MoreListActivity.this, PlayerInfoActivity.class).putExtra("phone", model.getUser_phone()+"")));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.a_more_list;
    }

    @Override
    public void initView() {
        super.initView();
        // When the extra is absent the default is 0, which takes the dubber branch.
        listType = getIntent().getIntExtra("type", 0);
        mcbPlay.setCheckImages(R.mipmap.ala, R.mipmap.maa);
        recyView.setLayoutManager(new LinearLayoutManager(this));
        SwipeItemLayout.setxRecyclerView(recyView);
        recyView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));
        recyView.setPullRefreshEnabled(true);
        // Only pull-to-refresh is enabled here, so more pages are requested only through
        // onLoadMore.
        recyView.setLoadingMoreEnabled(false);
        recyView.setNestedScrollingEnabled(false);
        recyView.setHasFixedSize(false);
        recyView.setRefreshProgressStyle(R.drawable.progressbar);
        recyView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onLoadMore() {
                loadPage();
            }

            @Override
            public void onRefresh() {
                // Resetting to page 1 makes the reply replace the list instead of appending to it.
                pageIndex = 1;
                loadPage();
            }
        });
        if (listType == 1) {
            setToolbarTitle("最新样音");
            sampleSoundAdapter = new MySampleSoundAdapter(this);
            sampleSoundAdapter.setFromHomeQuery(true);
            recyView.setAdapter(sampleSoundAdapter);
        } else {
            // Type 2 and every other non-1 type share the dubber adapter and differ only in the
            // toolbar title.
            setToolbarTitle(listType == 2 ? "最新配音员" : "挑选配音员");
            playerAdapter = new QueryPlayerAdapter(this);
            recyView.setAdapter(playerAdapter);
        }
    }

    /**
     * 加载数据
     */
    private void loadPage() {
        // Both branches follow the same steps. Each requests pageIndex and pageSize as strings and
        // stops the refresh spinner. When "result" is at least 0, each parses the "voicelist"
        // array into the adapter.
        if (listType == 1) {
            NetWorkManager.getInstance().listNewestVoices(pageIndex + "", pageSize + "").
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(body -> {
                    try {
                        // Called before parsing, so the spinner stops even if the body is not
                        // valid JSON and the catch swallows the error.
                        recyView.refreshComplete();
                        JSONObject jsonObject = new JSONObject(body.string());

                        if (jsonObject.getInt("result") >= 0) {
                            List<SampleSoundModel> voiceList = JsonMananger.parseArray(jsonObject.getString("voicelist"), SampleSoundModel.class);
                            for (SampleSoundModel ssm : voiceList) {
                                // Fills each voice's display value for its subject-matter code
                                // through StringUtils.getModelValue with kind 1.
                                ssm.setVoice_subject_matter_val(StringUtils.getModelValue(ssm.getVoice_subject_matter(), 1));
                            }
                            // Page 1 replaces the adapter's items and later pages append to them.
                            if (pageIndex == 1) {
                                sampleSoundAdapter.setItems(voiceList);
                            } else {
                                sampleSoundAdapter.addItems(voiceList);
                            }
                            // With pageSize 10, a reply of 10 items moves pageIndex to 2. A reply
                            // of 7 leaves it unchanged, so the next load asks for the same page
                            // again.
                            if(voiceList.size()==pageSize){
                                pageIndex++;
                            }
                        }
                    } catch (Exception e) {

                    }
                }, throwable -> {recyView.refreshComplete();System.out.println(throwable.getMessage());});
        } else {
            // The dubber list is read from the same "voicelist" key, parsed as UserSearchModel,
            // and gets no subject-matter mapping.
            NetWorkManager.getInstance().listNewestDubbers(pageIndex + "", pageSize + "").
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(body -> {
                    try {
                        recyView.refreshComplete();
                        JSONObject jsonObject = new JSONObject(body.string());

                        if (jsonObject.getInt("result") >= 0) {
                            List<UserSearchModel> voiceList = JsonMananger.parseArray(jsonObject.getString("voicelist"), UserSearchModel.class);
                            if (pageIndex == 1) {
                                playerAdapter.setItems(voiceList);
                            } else {
                                playerAdapter.addItems(voiceList);
                            }

                            if(voiceList.size()==pageSize){
                                pageIndex++;
                            }
                        }
                    } catch (Exception e) {

                    }
                }, throwable -> {recyView.refreshComplete();System.out.println(throwable.getMessage());});
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        musicPlayer.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping on pause keeps audio from playing on after the screen leaves the foreground.
        musicPlayer.stop();
    }
}

/*
 * Shows the signed-in user's favourite voice samples in a pull-to-refresh list and plays one
 * sample at a time through a MusicPlayer with a bottom player bar. loadCollection fetches the list
 * over the network, parses each entry into a SampleSoundModel and stores the result in samples,
 * which the adapter shows. The adapter, samples, playingPosition and playPath are shared by the
 * click listener, the player callback and the broadcast receivers. Broadcasts reload the list,
 * stop playback or filter it by a query. initView creates the adapter, so it has to run before
 * initListener and before any load result arrives.
 */
package com.torbetix.ai.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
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
import com.torbetix.ai.ui.adapter.CollectionYyAdapter;
import com.torbetix.ai.ui.adapter.DividerItemDecoration;
import com.torbetix.ai.ui.base.BaseActivity;
import com.torbetix.ai.util.StringUtils;
import com.torbetix.ai.widget.MyCheckBox;
import com.torbetix.ai.widget.SwipeItemLayout;
import com.zhy.autolayout.AutoLinearLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CollectionYyFragment extends com.torbetix.ai.ui.base.BaseFragment<IBaseAtView, BaseAtPter> implements IBaseAtView {

    /**
     * These view fields are filled by CollectionYyFragment_ViewBinding from the layout ids, so
     * they stay null until that binding has run.
     */
    XRecyclerView recyView;
    SeekBar sbVoice;
    MyCheckBox mcbPlay;
    AutoLinearLayout layPlay;
    TextView tvPTime;
    TextView tvDuration;
    /**
     * Holds the full, unfiltered list from the last successful load; the query receiver rebuilds
     * the adapter's items from it.
     */
    List<SampleSoundModel> samples = new ArrayList<>();
    CollectionYyAdapter adapter;
    /**
     * Holds the adapter position of the sample that is playing, or -1 when nothing plays; it is 0
     * until the first click or stop.
     */
    int playingPosition;
    /**
     * Holds the URL of the sample most recently started from a click; it is null until an item is
     * first clicked.
     */
    String playPath;
    MusicPlayer player = new MusicPlayer();

    /**
     * 获取收藏用声数据
     */
    private void loadCollection() {

        // The request runs on the io scheduler and the result is handled on the main thread, so
        // the callbacks below may touch views.
        NetWorkManager.getInstance().getFavoriteVoices().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(body -> {
                    // The refresh spinner is cleared before parsing, so it stops even when the
                    // body fails to parse.
                    recyView.refreshComplete();
                    try {
                        JSONObject object = new JSONObject(body.string());
                        int result = object.getInt("result");
                        // A negative "result" leaves samples and the adapter as they were.
                        if (result >= 0) {
                            samples = new ArrayList<>();
                            JSONArray array = new JSONArray(object.getString("list"));
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject objSample = array.getJSONObject(i);
                                // Each entry's "voice_json" is a JSON string parsed on its own;
                                // the outer "id" becomes the webid, so
                                // {"id":7,"voice_json":"{...}"} yields a model with webid 7.
                                SampleSoundModel sample = JsonMananger.parseObject(objSample.getString("voice_json"), SampleSoundModel.class);
                                sample.setWebid(objSample.getInt("id"));
                                samples.add(sample);
                            }
                            for (SampleSoundModel model : samples){
                                // Fills in the display value of the subject matter; the query
                                // filter compares against this value, so it must be set before a
                                // query arrives.
                                model.setVoice_subject_matter_val(StringUtils.getModelValue(model.getVoice_subject_matter(),1));
                            }
                            adapter.setItems(samples);
                        }
                    } catch (Exception e) {
                    }
                }, e -> {
                    recyView.refreshComplete();
                    System.out.println(e.getMessage());
                });
    }

    @Override
    public void initView(View view) {

        mcbPlay.setCheckImages(R.mipmap.ala, R.mipmap.maa);
        recyView.setLayoutManager(new LinearLayoutManager(getActivity()));
        SwipeItemLayout.setxRecyclerView(recyView);
        recyView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getActivity()));
        recyView.setPullRefreshEnabled(true);
        // Only pull-to-refresh is on; onLoadMore is left empty because one request returns the
        // whole list.
        recyView.setLoadingMoreEnabled(false);
        recyView.setNestedScrollingEnabled(false);
        recyView.setHasFixedSize(false);
        recyView.setRefreshProgressStyle(R.drawable.progressbar);
        recyView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        recyView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadCollection();
            }

            @Override
            public void onLoadMore() {
            }
        });
        adapter = new CollectionYyAdapter(getActivity());
        recyView.setAdapter(adapter);
    }

    @Override
    protected BaseAtPter createPresenter() {
        return new BaseAtPter((BaseActivity) getActivity());
    }

    @Override
    public void registerReceivers() {
        BroadcastManager.getInstance(getActivity()).registerReceiver("ref_collection_yy", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loadCollection();
            }
        });
        BroadcastManager.getInstance(getActivity()).registerReceiver("login_ref_data", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loadCollection();
            }
        });
        BroadcastManager.getInstance(getActivity()).registerReceiver("stop_collection_play", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A checked mcbPlay is the paused look, since the toggle listener pauses when
                // checked and resumes when unchecked.
                mcbPlay.setCheck(true);
                playingPosition = -1;
                player.stop();
                adapter.setSelectedPosition(playingPosition);
                layPlay.setVisibility(playingPosition == -1 ? View.GONE : View.VISIBLE);
            }
        });

        BroadcastManager.getInstance(getActivity()).registerReceiver("query_collection_yy", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent data) {

                // Each query rebuilds the adapter from samples, and an empty string restores every
                // item; otherwise a model is kept when its voice name, file name or subject value
                // contains the query as a case-sensitive substring, so "abc" matches a name
                // "xabcx" but not "ABC".
                adapter.clearItems();
                String query = data.getStringExtra("String");
                if(query.equals("")){
                    adapter.addItems(samples);
                }else{
                    for(SampleSoundModel model : samples){
                        if(model.getVoice_name().contains(query)||model.getFile_name().contains(query)||model.getVoice_subject_matter_val().contains(query)){
                            adapter.addItem(model);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        loadCollection();
    }

    @Override
    public void initListener() {
        player.setPlayCallBack(url -> {
            // Hides the bar only when the callback URL is the current playPath and the seek bar is
            // at its end, for example max 120 and progress 120, so a callback for an earlier song
            // does not close the bar of the current one.
            if (url.equals(playPath) && sbVoice.getMax() == sbVoice.getProgress()) {
                layPlay.setVisibility(View.GONE);
                mcbPlay.setCheck(true);
                adapter.setSelectedPosition(-1);
            }
        });
        mcbPlay.setCbListener(() -> {
            // With a non-empty playPath, unchecking resumes playback and checking pauses it.
            if (!playPath.equals("")) {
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
                // Seeks only when the user lets go of the thumb; onProgressChanged is empty, so
                // dragging does not seek until release.
                player.seekTo(seekBar.getProgress());
            }
        });
        adapter.setOnItemClickListener((view, model, position) -> {
            // Clicking the item that is already selected stops playback; the -1 check keeps a
            // stopped list from matching.
            if (adapter.getSelectedPosition() == position && adapter.getSelectedPosition() != -1) {
                mcbPlay.setCheck(true);
                playingPosition = -1;
                player.stop();
            } else {
                // Tells the home screen to stop its player before this one starts, so the two do
                // not play together.
                BroadcastManager.getInstance(getActivity()).sendBroadcast("stop_home_play");
                playingPosition = position;
                // The URL joins AppConst.voicePublicUrl, a slash and the file name, so a file
                // "a.mp3" plays from the base URL + "/a.mp3".
                playPath = AppConst.voicePublicUrl + "/" + model.getFile_name();
                player.playSong(new Song(playPath), sbVoice, tvPTime, tvDuration);
                layPlay.setVisibility(View.VISIBLE);
                mcbPlay.setCheck(false);
            }
            // Both branches meet here, so the list highlight and the bar's visibility always
            // follow playingPosition.
            adapter.setSelectedPosition(playingPosition);
            layPlay.setVisibility(playingPosition == -1 ? View.GONE : View.VISIBLE);
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_collection_yy;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the four receivers that registerReceivers added, one per name.
        BroadcastManager.getInstance(getActivity()).unregisterReceiver("ref_collection_yy");
        BroadcastManager.getInstance(getActivity()).unregisterReceiver("login_ref_data");
        BroadcastManager.getInstance(getActivity()).unregisterReceiver("stop_collection_play");
        BroadcastManager.getInstance(getActivity()).unregisterReceiver("query_collection_yy");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the player is stopped here; mcbPlay, the selected item and the bar keep their
        // state.
        player.stop();
    }

}

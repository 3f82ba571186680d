/*
 * Shows sample voice recordings filtered by the logged-in user's saved voice-type choices, and
 * plays the one the user taps. initData builds comma-separated filter strings from the stored user
 * row and requests the list. Each response, whether from that request or from a "ref_q_yy"
 * broadcast, goes through parseSampleResponse, which stores the base path and fills the adapter. A
 * tap joins voicePath with the item's file name into playingPath, which the end-of-track callback
 * and the play/pause toggle then compare against. initListener dereferences the adapter created in
 * initData, so initData must have run first.
 */
package com.torbetix.ai.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torbetix.ai.R;
import com.torbetix.ai.api.NetWorkManager;
import com.torbetix.ai.manager.BroadcastManager;
import com.torbetix.ai.manager.JsonMananger;
import com.torbetix.ai.model.MyClassModel;
import com.torbetix.ai.model.SampleSoundModel;
import com.torbetix.ai.model.Song;
import com.torbetix.ai.model.UserInfoModel;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.litepal.LitePal;

public class QueryYyFragment extends com.torbetix.ai.ui.base.BaseFragment<IBaseAtView, BaseAtPter> implements IBaseAtView {
    RecyclerView rvHistory;
    RecyclerView rvSS;
    SeekBar sbVoice;
    MyCheckBox mcbPlay;
    AutoLinearLayout layPlay;
    AutoLinearLayout layHistory;
    TextView tvPTime;
    TextView tvDuration;
    MySampleSoundAdapter adapter;
    List<SampleSoundModel> sampleList;
    /**
     * Base location taken from the "voicepath" of the last good response, and prefixed to each
     * file name; it is empty until a response arrives.
     */
    String voicePath = "";
    MusicPlayer player = new MusicPlayer();
    /**
     * Adapter row being played, or -1 for none; it is pushed into the adapter so the row shows as
     * selected.
     */
    int selectedPosition;
    /**
     * Full path of the track last started from a tap; the play callback uses it to ignore events
     * from other tracks.
     */
    String playingPath;

    @Override
    public void initView(View view) {
        mcbPlay.setCheckImages(R.mipmap.ala, R.mipmap.maa);

        // The history list is laid out as a four-column grid; this file gives it no adapter.
        rvHistory.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        rvSS.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    protected BaseAtPter createPresenter() {
        return new BaseAtPter((BaseActivity) getActivity());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_query_yy;
    }

    @Override
    public void registerReceivers() {
        super.registerReceivers();
        // A broadcast on "ref_q_yy" carries a raw response in its "String" extra, in the same JSON
        // shape as the search reply, so it refreshes the list the same way.
        BroadcastManager.getInstance(getActivity()).registerReceiver("ref_q_yy", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                parseSampleResponse(intent.getStringExtra("String"));
            }
        });
    }

    @Override
    public void initData() {
        adapter = new MySampleSoundAdapter(getActivity());
        rvSS.setAdapter(adapter);
        rvSS.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        rvSS.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getActivity()));

        // The first stored UserInfoModel row is read and dereferenced without a check, so a saved
        // user row is a precondition.
        UserInfoModel loginInfo = LitePal.findFirst(UserInfoModel.class);
        String lang = "", gender = "", accent = "", cate = "";
        List<MyClassModel> voiceTypes = new ArrayList<>();
        if (!StringUtils.isEmpty(loginInfo.getUser_voice_type()))
            voiceTypes = JsonMananger.parseArray(loginInfo.getUser_voice_type(), MyClassModel.class);
        // Types 1, 2 and 3 append their numbers to category, language and accent, each followed by
        // a comma; any other type is ignored. For entries (1,3), (1,5), (2,1), cate becomes "3,5,"
        // and lang "1,".
        for (MyClassModel model : voiceTypes) {
            switch (model.getType()) {
                case 1:
                    cate = cate + model.getNum() + ",";
                    break;
                case 2:
                    lang = lang + model.getNum() + ",";
                    break;
                case 3:
                    accent = accent + model.getNum() + ",";
                    break;
                case 4:
                    // Gender keeps only the last type-4 entry: number 2 widens the filter to
                    // "0,1", and any other number is sent as itself.
                    gender = model.getNum() == 2 ? "0,1" : "" + model.getNum();
                    break;
            }
        }
        // Drop the trailing comma
        if (!StringUtils.isEmpty(lang))
            lang = lang.substring(0, lang.length() - 1);
        if (!StringUtils.isEmpty(cate))
            cate = cate.substring(0, cate.length() - 1);
        if (!StringUtils.isEmpty(accent))
            accent = accent.substring(0, accent.length() - 1);

        // Filters left empty are sent as "". The request runs on the io scheduler, and the reply
        // is parsed on the main thread because parsing touches the adapter; failures are only
        // printed.
        NetWorkManager.getInstance().searchVoices(cate, lang, gender, accent, "1", "20").subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        it -> parseSampleResponse(it.string())
                        , e -> System.out.println(e.getMessage()));
    }

    @Override
    public void initListener() {
        // Hide the player once the current track has played to the end
        player.setPlayCallBack(path -> {
            // A callback counts as the end of the track only when it names the current playingPath
            // and the seek bar sits at its maximum; checking mcbPlay shows the paused state, and
            // -1 clears the row highlight.
            if (path.equals(playingPath) && sbVoice.getMax() == sbVoice.getProgress()) {
                layPlay.setVisibility(View.GONE);
                mcbPlay.setCheck(true);
                adapter.setSelectedPosition(-1);
            }
        });

        // The check state is read after the tap: unchecked resumes playback and checked pauses it.
        // An empty playingPath means nothing has been chosen yet.
        mcbPlay.setCbListener(() -> {
            if (!playingPath.equals("")) {
                if (!mcbPlay.getCheck())
                    player.startPlayback();
                else
                    player.pause();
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
                // The player seeks only when the thumb is released, so dragging does not trigger a
                // stream of seeks; the bar's range was set up by playSong.
                player.seekTo(seekBar.getProgress());
            }
        });
        adapter.setOnItemClickListener((view, item, position) -> {
            // Tapping the row that is already selected stops playback and clears the selection;
            // tapping any other row starts that file.
            if (adapter.getSelectedPosition() == position && adapter.getSelectedPosition() != -1) {
                mcbPlay.setCheck(true);
                selectedPosition = -1;
                player.stop();
            } else {
                selectedPosition = position;
                playingPath = voicePath + "/" + item.getFile_name();
                player.playSong(new Song(playingPath), sbVoice, tvPTime, tvDuration);
                layPlay.setVisibility(View.VISIBLE);
                mcbPlay.setCheck(false);
            }
            adapter.setSelectedPosition(selectedPosition);
            // Visibility is taken from the final selectedPosition, so both branches leave the
            // player panel in step with the selection.
            layPlay.setVisibility(selectedPosition == -1 ? View.GONE : View.VISIBLE);
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback stops whenever the fragment leaves the foreground.
        player.stop();
    }

    /**
     * A result of 0 or more counts as success. The base path is saved under "web_video_path", each
     * item gets its subject display value from StringUtils.getModelValue, and the list goes to the
     * adapter. Malformed JSON or a missing key is caught and printed, and the list is left as it
     * was.
     */
    private void parseSampleResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            int result = json.getInt("result");
            if (result >= 0) {
                voicePath = json.getString("voicepath");
                SPUtils.getInstance(getActivity()).putString("web_video_path", voicePath);
                sampleList = JsonMananger.parseArray(json.getString("voicelist"), SampleSoundModel.class);
                for (SampleSoundModel model : sampleList)
                    model.setVoice_subject_matter_val(StringUtils.getModelValue(model.getVoice_subject_matter(), 1));
                adapter.setItems(sampleList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

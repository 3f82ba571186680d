/*
 * Drives the home screen. It lends its views to HomePter through the IHomeView getters so that the
 * presenter fills the banner, the label list and the sample and dubber lists and runs the player
 * bar. It also routes taps to other screens. The query, search and my-class entries read the
 * stored "user_guid" and open LoginActivity when it is empty; the "more" entries open
 * MoreListActivity with a "type" extra. Presenter setup runs in initView, playback stops in
 * onPause and broadcast receivers are removed in onDestroy.
 */
package com.torbetix.ai.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torbetix.ai.R;
import com.torbetix.ai.manager.BroadcastManager;
import com.torbetix.ai.ui.activity.HomeQueryActivity;
import com.torbetix.ai.ui.activity.LoginActivity;
import com.torbetix.ai.ui.activity.MoreListActivity;
import com.torbetix.ai.ui.activity.MyClassActivity;
import com.torbetix.ai.ui.base.BaseActivity;
import com.torbetix.ai.ui.fragment.presenter.HomePter;
import com.torbetix.ai.ui.fragment.view.IHomeView;
import com.torbetix.ai.util.SPUtils;
import com.torbetix.ai.util.StringUtils;
import com.torbetix.ai.widget.MyCheckBox;
import com.torbetix.ai.widget.StateButton;
import com.youth.banner.Banner;
import com.zhy.autolayout.AutoLinearLayout;

public class HomeFragment extends com.torbetix.ai.ui.base.BaseFragment<IHomeView, HomePter> implements IHomeView {

    AutoLinearLayout layQuery;
    Banner banner;
    TextView tvMoreClass;
    StateButton btnChosePayMore;
    RecyclerView recyView;
    RecyclerView rvYy;
    RecyclerView rvNewestPlayer;
    RecyclerView rvHostPlayer;
    AutoLinearLayout laySearch;
    TextView tvMoreYy;
    TextView tvMorePlayer;
    SeekBar sbVoice;
    MyCheckBox mcbPlay;
    AutoLinearLayout layPlay;
    TextView tvPTime;
    TextView tvDuration;
    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public MyCheckBox getPlayCheckBox() {
        // The getters return fields that stay null until the view binding has run, so the
        // presenter must not call them earlier.
        return mcbPlay;
    }

    @Override
    public SeekBar getSeekBar() {
        return sbVoice;
    }

    @Override
    public TextView getCurrentTimeView() {
        return tvPTime;
    }

    @Override
    public TextView getTotalTimeView() {
        return tvDuration;
    }

    @Override
    public AutoLinearLayout getPlayerLayout() {
        return layPlay;
    }

    @Override
    public RecyclerView getLabelRecycler() {
        return recyView;
    }

    @Override
    public Banner getBanner() {
        return banner;
    }

    @Override
    public RecyclerView getSampleSoundRecycler() {
        return rvYy;
    }

    @Override
    public RecyclerView getDubberRecycler() {
        return rvNewestPlayer;
    }

    @Override
    public RecyclerView getHostDubberRecycler() {
        return rvHostPlayer;
    }

    private void openMyClassOrLogin() {
        // An empty or absent "user_guid" opens LoginActivity and a stored one opens
        // MyClassActivity; request code 121 is handled in onActivityResult.
        String guid = SPUtils.getInstance(getActivity()).getString("user_guid", "");
        Intent intent = new Intent(getActivity(), StringUtils.isEmpty(guid) ? LoginActivity.class : MyClassActivity.class);
        startActivityForResult(intent, 121);
    }

    @Override
    protected HomePter createPresenter() {
        return new HomePter((BaseActivity) getActivity());
    }

    @Override
    public void registerReceivers() {
        // The base registration runs first, then the "ref_my_class" receiver is added.
        super.registerReceivers();
        BroadcastManager.getInstance(getActivity()).registerReceiver("ref_my_class", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Reloads the label list whenever a "ref_my_class" broadcast arrives.
                presenter.initLabels();
            }
        });
    }

    @Override
    public void initView(View view) {

        mcbPlay.setCheckImages(R.mipmap.ala, R.mipmap.maa);
        // The presenter is dereferenced here, so createPresenter must already have run.
        presenter.initBanner();
        presenter.initLabels();
        presenter.initView();
        presenter.registerStopReceiver();
    }

    @Override
    public void initListener() {
        // Each "more" entry opens MoreListActivity with its own type: 3 here, 1 for tvMoreYy and 2
        // for tvMorePlayer.
        btnChosePayMore.setOnClickListener(v -> startActivity(new Intent(getActivity(), MoreListActivity.class).putExtra("type", 3)));
        tvMoreClass.setOnClickListener(v -> openMyClassOrLogin());
        layQuery.setOnClickListener(v -> {
            String guid = SPUtils.getInstance(getActivity()).getString("user_guid", "");
            Intent intent = new Intent(getActivity(), StringUtils.isEmpty(guid) ? LoginActivity.class : HomeQueryActivity.class);
            startActivity(intent);
        });
        // Matches layQuery, but also sets "isEnb" to true on the intent.
        laySearch.setOnClickListener(v -> {
            String guid = SPUtils.getInstance(getActivity()).getString("user_guid", "");
            Intent intent = new Intent(getActivity(), StringUtils.isEmpty(guid) ? LoginActivity.class : HomeQueryActivity.class);
            intent.putExtra("isEnb", true);
            startActivity(intent);
        });
        swipeRefreshLayout.setOnRefreshListener(() -> {
            presenter.loadData();
            // The spinner is turned off as soon as loadData() returns, not when any loaded data
            // arrives.
            swipeRefreshLayout.setRefreshing(false);
        });
        tvMoreYy.setOnClickListener(v -> startActivity(new Intent(getActivity(), MoreListActivity.class).putExtra("type", 1)));
        tvMorePlayer.setOnClickListener(v -> startActivity(new Intent(getActivity(), MoreListActivity.class).putExtra("type", 2)));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result but RESULT_CANCELED from request 121 opens search with "isEnb" set,
        // whichever screen was shown.
        if (resultCode != Activity.RESULT_CANCELED) {
            if (requestCode == 121) {
                // "user_guid" is read again after the result, so a guid stored in the meantime
                // leads to HomeQueryActivity instead of login.
                String guid = SPUtils.getInstance(getActivity()).getString("user_guid", "");
                Intent intent = new Intent(getActivity(), StringUtils.isEmpty(guid) ? LoginActivity.class : HomeQueryActivity.class);
                intent.putExtra("isEnb", true);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BroadcastManager.getInstance(getActivity()).unregisterReceiver("ref_my_class");
        // Also removes "stop_home_play", the name CollectionYyFragment broadcasts before it starts
        // its own playback.
        BroadcastManager.getInstance(getActivity()).unregisterReceiver("stop_home_play");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback is stopped through the presenter each time the fragment pauses.
        presenter.stopPlay();
    }

}

/*
 * Lists the device's audio files and hands the chosen one back as the picker's result. The list is
 * loaded from MediaManager when the view is built. A tap sets RESULT_OK on the host activity, so
 * the result belongs to that activity rather than to this fragment, and the activity is then
 * closed.
 */
package com.torbetix.ai.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torbetix.ai.R;
import com.torbetix.ai.manager.MediaManager;
import com.torbetix.ai.ui.activity.presenter.BaseAtPter;
import com.torbetix.ai.ui.activity.view.IBaseAtView;
import com.torbetix.ai.ui.adapter.BgmAdapter;
import com.torbetix.ai.ui.adapter.DividerItemDecoration;
import com.torbetix.ai.ui.base.BaseActivity;
import com.torbetix.ai.ui.base.BaseFragment;

/**
 * "本地音乐" tab of BgmSelectActivity: the device's audio files. Tapping one returns its path
 * ("path") and duration in ms ("length") to the activity that started the picker and closes it.
 */
public class BgmBdFragment extends BaseFragment<IBaseAtView, BaseAtPter> implements IBaseAtView {

    RecyclerView recyclerView;
    BgmAdapter adapter;

    @Override
    public void initView(View view) {
        // The view is looked up by hand; this fragment declares no ButterKnife fields.
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        // The adapter is created here, so it exists before initData fills it and before
        // initListener attaches to it, following the base class's hook order.
        adapter = new BgmAdapter(getActivity());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        adapter.setItems(MediaManager.getInstance().getSongs(getActivity()));
    }

    @Override
    public void initListener() {
        adapter.setOnItemClickListener((view, item, position) -> {
            // The extra keys "path" and "length" are what the starting activity reads, so renaming
            // them breaks the result.
            getActivity().setResult(Activity.RESULT_OK, new Intent()
                    .putExtra("path", item.getData())
                    .putExtra("length", item.getDuration()));
            getActivity().finish();
        });
    }

    @Override
    protected BaseAtPter createPresenter() {
        // The presenter takes a BaseActivity, so the host must extend it or this cast throws.
        return new BaseAtPter((BaseActivity) getActivity());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.f_bgm_bd;
    }
}

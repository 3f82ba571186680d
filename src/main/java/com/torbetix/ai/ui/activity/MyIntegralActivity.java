/*
 * Shows the point total passed in the "integral" extra above a list. The list's adapter is filled
 * in initData with two placeholder items. initView sets the layout manager and divider, and
 * initData attaches the adapter.
 */
package com.torbetix.ai.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.torbetix.ai.R;
import com.torbetix.ai.ui.activity.presenter.BaseAtPter;
import com.torbetix.ai.ui.activity.view.IBaseAtView;
import com.torbetix.ai.ui.adapter.BaseRecyclerViewAdapter;
import com.torbetix.ai.ui.adapter.BaseViewHolder;
import com.torbetix.ai.ui.adapter.DividerItemDecoration;
import com.torbetix.ai.ui.adapter.MyIntegralAdapter;
import com.torbetix.ai.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MyIntegralActivity extends BaseActivity<IBaseAtView, BaseAtPter> {
    RecyclerView recyView;
    TextView tvMyIntegral;

    @Override
    protected BaseAtPter createPresenter() {
        return new BaseAtPter(this);
    }

    @Override
    public void initData() {
        // The list holds exactly two empty strings, so MyIntegralAdapter gets two rows whose data
        // carries no content.
        List<String> mList = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            mList.add("");
        }
        BaseRecyclerViewAdapter<BaseViewHolder, String> mAdapter = new MyIntegralAdapter(this);
        mAdapter.addItems(mList);
        recyView.setAdapter(mAdapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.a_my_integral;
    }

    @Override
    public void initView() {
        setToolbarTitle("我的积分");
        recyView.setLayoutManager(new LinearLayoutManager(this));
        recyView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        // The text comes straight from the "integral" string extra that the launching screen must
        // supply.
        tvMyIntegral.setText(getIntent().getStringExtra("integral"));

    }
}

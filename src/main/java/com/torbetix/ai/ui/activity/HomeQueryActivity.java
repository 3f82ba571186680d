/*
 * Hosts a search screen in one of two modes, chosen by the isEnb intent extra. One mode shows a
 * single QueryYyFragment page with a titled app bar. The other shows two tabbed pages under an
 * editable search box. The cancel text also acts as a submit button: a text watcher sets its label
 * from the input length, and the click handler reads that label back to choose between finishing
 * and the presenter's search.
 */
package com.torbetix.ai.ui.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.torbetix.ai.R;
import com.torbetix.ai.ui.activity.presenter.HomeQueryAtPter;
import com.torbetix.ai.ui.activity.view.IHomeQueryAtView;
import com.torbetix.ai.ui.adapter.TabFragmentPagerAdapter;
import com.torbetix.ai.ui.base.BaseActivity;
import com.torbetix.ai.ui.fragment.QueryPlayerFragment;
import com.torbetix.ai.ui.fragment.QueryYyFragment;
import com.torbetix.ai.util.UIUtils;
import com.torbetix.ai.widget.DeletableEditText;
import com.torbetix.ai.widget.NoScrollViewPager;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class HomeQueryActivity extends BaseActivity<IHomeQueryAtView, HomeQueryAtPter> implements
        IHomeQueryAtView {

    TabLayout tabLayout;
    NoScrollViewPager viewPager;

    private TabFragmentPagerAdapter pagerAdapter;
    TextView tvCancel;
    DeletableEditText mEtQuery;
    AutoLinearLayout layEdit;

    @Override
    public void initView() {
        // A missing extra counts as false, so the two-tab search is the default.
        if (getIntent().getBooleanExtra("isEnb", false)) {
            List<Fragment> fragmentList = new ArrayList<>();
            fragmentList.add(new QueryYyFragment());
            tabLayout.setVisibility(View.GONE);
            pagerAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(),
                    fragmentList, null);
            viewPager.setAdapter(pagerAdapter);
            mAppBar.setVisibility(View.VISIBLE);
            setToolbarTitle("搜索结果");
            mEtQuery.setEtEnable(false);
            layEdit.setVisibility(View.GONE);
            // The input stays disabled for 1000 ms after opening and is then re-enabled, while the
            // edit row itself stays hidden.
            UIUtils.postDelayed(() -> mEtQuery.setEtEnable(true), 1000);
            UIUtils.showLongToast("增加分类标签，可扩大搜索范围");
        } else {
            List<Fragment> fragmentList = new ArrayList<>();
            fragmentList.add(new QueryYyFragment());
            fragmentList.add(new QueryPlayerFragment());
            List<String> titleList = new ArrayList<>();
            titleList.add("样音");
            titleList.add("配音员");
            pagerAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(),
                    fragmentList, titleList);
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setupWithViewPager(viewPager);
            viewPager.setOffscreenPageLimit(2);
        }
    }

    @Override
    public void initListener() {
        tvCancel.setOnClickListener(v -> {
            // The label carries the state: 取消 means the box is empty and closes the screen, while
            // any other label runs the presenter's search.
            if (tvCancel.getText().toString().equals("取消")) {
                finish();
            } else {
                mPresenter.search();
            }
        });
        mEtQuery.setOnFocusChangeListener((view, hasFocus) -> {});
        mEtQuery.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.length();
                // An empty box, including one emptied by deleting all its text, sets 取消. One
                // character or more sets 完成.
                tvCancel.setText(length > 0 ? "完成" : "取消");
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_query;
    }

    @Override
    protected HomeQueryAtPter createPresenter() {
        return new HomeQueryAtPter(this);
    }

    @Override
    public DeletableEditText getSearchInput() {
        return mEtQuery;
    }
}

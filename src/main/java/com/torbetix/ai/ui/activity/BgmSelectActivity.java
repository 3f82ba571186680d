/*
 * Music selection screen that puts an online-music fragment and a local-music fragment into a
 * tabbed pager. Tab titles come from a parallel list of strings handed to TabFragmentPagerAdapter
 * together with the fragments.
 */
package com.torbetix.ai.ui.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;

import com.torbetix.ai.R;
import com.torbetix.ai.ui.activity.presenter.BaseAtPter;
import com.torbetix.ai.ui.activity.view.IBaseAtView;
import com.torbetix.ai.ui.adapter.TabFragmentPagerAdapter;
import com.torbetix.ai.ui.base.BaseActivity;
import com.torbetix.ai.ui.fragment.BgmBdFragment;
import com.torbetix.ai.ui.fragment.BgmOnLineFragment;
import com.torbetix.ai.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class BgmSelectActivity extends BaseActivity<IBaseAtView, BaseAtPter> implements IBaseAtView {

    NoScrollViewPager viewPager;
    TabLayout tabLayout;

    private TabFragmentPagerAdapter pagerAdapter;

    @Override
    protected BaseAtPter createPresenter() {
        return new BaseAtPter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.a_bgm_select;
    }

    @Override
    public void initView() {
        setToolbarTitle("音乐选择");
        // Fragments and titles are matched by index, so the two lists must keep the same order and
        // length.
        List<Fragment> lists = new ArrayList<>();
        lists.add(new BgmOnLineFragment());
        lists.add(new BgmBdFragment());
        List<String> tabs = new ArrayList<>();
        tabs.add("在线音乐");
        tabs.add("本地音乐");
        pagerAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), lists, tabs);
        viewPager.setAdapter(pagerAdapter);
        // Linking the TabLayout to the pager creates tabs from the adapter, so the adapter must be
        // set on the pager first.
        tabLayout.setupWithViewPager(viewPager);
        // With two pages, a limit of 2 keeps both fragments alive when switching tabs instead of
        // recreating them.
        viewPager.setOffscreenPageLimit(2);
    }

}

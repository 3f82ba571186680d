/*
 * Shows two tabbed pages, recent chats and the contact list, in a pager. The pager's adapter
 * receives the fragments and the tab titles as two lists matched by index. Both lists are built
 * together in initView, and the tabs are wired to the pager only after the adapter is set.
 */
package com.torbetix.ai.ui.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;

import com.torbetix.ai.R;
import com.torbetix.ai.ui.activity.presenter.BaseAtPter;
import com.torbetix.ai.ui.activity.view.IBaseAtView;
import com.torbetix.ai.ui.adapter.TabFragmentPagerAdapter;
import com.torbetix.ai.ui.base.BaseActivity;
import com.torbetix.ai.ui.fragment.ChatListFragment;
import com.torbetix.ai.ui.fragment.ChatMailListFragment;
import com.torbetix.ai.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class FriendSelectActivity extends BaseActivity<IBaseAtView, BaseAtPter> implements IBaseAtView {

    NoScrollViewPager viewPager;
    TabLayout tabLayout;
    private TabFragmentPagerAdapter pagerAdapter;

    @Override
    public void initView() {
        setToolbarTitle("好友选择");
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new ChatListFragment());
        fragmentList.add(new ChatMailListFragment());
        List<String> titleList = new ArrayList<>();
        titleList.add("最近联系");
        titleList.add("通讯录");
        pagerAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(),
                fragmentList, titleList);
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager takes the tab titles from the adapter, so it has to run after
        // setAdapter.
        tabLayout.setupWithViewPager(viewPager);
        // A limit of 2 covers both pages, so neither fragment is torn down while the other one is
        // shown.
        viewPager.setOffscreenPageLimit(2);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.a_bgm_select;
    }

    @Override
    protected BaseAtPter createPresenter() {
        return new BaseAtPter(this);
    }
}

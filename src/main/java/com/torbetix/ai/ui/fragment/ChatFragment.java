/*
 * Hosts the two contact lists in a tabbed pager. Both child fragments are created in initView and
 * wrapped with their titles in TabFragmentPagerAdapter, and the TabLayout takes its tabs from the
 * pager's titles. NoScrollViewPager is used in place of a plain ViewPager.
 */
package com.torbetix.ai.ui.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;

import com.torbetix.ai.R;
import com.torbetix.ai.ui.activity.presenter.BaseAtPter;
import com.torbetix.ai.ui.activity.view.IBaseAtView;
import com.torbetix.ai.ui.adapter.TabFragmentPagerAdapter;
import com.torbetix.ai.ui.base.BaseActivity;
import com.torbetix.ai.ui.base.BaseFragment;
import com.torbetix.ai.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat tab of MainActivity: recent contacts and the address book as two tabs, the same pair
 * FriendSelectActivity shows.
 */
public class ChatFragment extends BaseFragment<IBaseAtView, BaseAtPter> implements IBaseAtView {

    TabLayout tabLayout;
    NoScrollViewPager viewPager;

    TabFragmentPagerAdapter pagerAdapter;

    @Override
    public void initView(View view) {
        tabLayout = view.findViewById(R.id.tab_layout);
        viewPager = view.findViewById(R.id.view_pager);

        // Fragments and titles are matched by position.
        List<Fragment> fragments = new ArrayList<>();
        // Position 0 is recent contacts and position 1 the address book, matching the order of the
        // titles.
        fragments.add(new ChatListFragment());
        fragments.add(new ChatMailListFragment());
        List<String> titles = new ArrayList<>();
        titles.add("最近联系");
        titles.add("通讯录");

        // Pages live inside this fragment, so they use its child fragment manager.
        pagerAdapter = new TabFragmentPagerAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager builds the tabs from getPageTitle, so it must run after setAdapter;
        // run earlier, it finds no pages.
        tabLayout.setupWithViewPager(viewPager);
        // Keeps both pages alive, so their receivers stay registered while the other tab shows.
        viewPager.setOffscreenPageLimit(2);
    }

    @Override
    protected BaseAtPter createPresenter() {
        // The cast requires the host to extend BaseActivity.
        return new BaseAtPter((BaseActivity) getActivity());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.f_chat;
    }
}

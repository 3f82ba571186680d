package com.torbetix.ai.ui.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;

import com.torbetix.ai.R;
import com.torbetix.ai.ui.adapter.TabFragmentPagerAdapter;
import com.torbetix.ai.ui.base.BaseActivity;
import com.torbetix.ai.ui.base.BaseFragment;
import com.torbetix.ai.ui.fragment.presenter.CollectionPter;
import com.torbetix.ai.ui.fragment.view.ICollectionView;
import com.torbetix.ai.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the customer and voice-actor order pages as tabs.
 */
public class OrderFragment extends BaseFragment<ICollectionView,CollectionPter> implements ICollectionView {

    TabFragmentPagerAdapter pagerAdapter;
    TabLayout tabLayout;
    NoScrollViewPager viewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order;
    }

    @Override
    public void initView(View view) {
        // fragments and titles are index-matched. setupWithViewPager shows each title on the tab for the
        // page at the same position.
        List<Fragment> fragments=new ArrayList<>();
        List<String> titles=new ArrayList<>();
        fragments.add(new OrderCustomerFragment());
        titles.add("客户");
        fragments.add(new OrderPlayerFragment());
        titles.add("配音员");

        // Pages live inside this fragment, so they use its child fragment manager.
        pagerAdapter=new TabFragmentPagerAdapter(getChildFragmentManager(),fragments,titles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Keeps both pages alive so switching tabs does not rebuild them and reload their lists.
        viewPager.setOffscreenPageLimit(2);
    }

    @Override
    protected CollectionPter createPresenter() {
        return new CollectionPter((BaseActivity) getActivity());
    }
}

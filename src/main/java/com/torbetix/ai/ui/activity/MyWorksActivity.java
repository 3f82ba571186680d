/*
 * Shows the user's works in two tabs, recordings and uploaded sample sounds, each held by its own
 * fragment. initView builds the fragment list and title list in matching order and hands both to a
 * pager adapter. It then links the tab layout to the pager so that tab labels come from the
 * adapter.
 */
package com.torbetix.ai.ui.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;

import butterknife.BindView;

import com.torbetix.ai.R;
import com.torbetix.ai.ui.activity.presenter.BaseAtPter;
import com.torbetix.ai.ui.activity.view.IBaseAtView;
import com.torbetix.ai.ui.adapter.TabFragmentPagerAdapter;
import com.torbetix.ai.ui.base.BaseActivity;
import com.torbetix.ai.ui.fragment.MyRecordFragment;
import com.torbetix.ai.ui.fragment.MySampleSoundFragment;
import com.torbetix.ai.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class MyWorksActivity extends BaseActivity<IBaseAtView, BaseAtPter> {

    @BindView(R.id.view_pager)
    NoScrollViewPager viewPager;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    private TabFragmentPagerAdapter pagerAdapter;

    @Override
    protected BaseAtPter createPresenter() {
        return new BaseAtPter(this);
    }

    @Override
    protected int getLayoutId() {
        // Reuses the a_bgm_select layout, which must provide both view_pager and tab_layout for
        // binding to succeed.
        return R.layout.a_bgm_select;
    }


    @Override
    public void initView() {
        setToolbarTitle("我的作品");
        // Fragments and titles are paired by index, so the two lists must stay the same length and
        // order: index 0 holds the recordings and index 1 the sample sounds.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new MyRecordFragment());
        fragments.add(new MySampleSoundFragment());
        List<String> titles=new ArrayList<>();
        titles.add("我的录音");
        titles.add("已上传的样音");
        pagerAdapter=new TabFragmentPagerAdapter(getSupportFragmentManager(),fragments,titles);
        viewPager.setAdapter(pagerAdapter);
        // Must come after setAdapter, because the tab layout builds its tabs from the adapter's
        // titles.
        tabLayout.setupWithViewPager(viewPager);
        // A limit of 2 keeps both fragments alive while the user switches tabs, so neither is torn
        // down and rebuilt.
        viewPager.setOffscreenPageLimit(2);

    }



}

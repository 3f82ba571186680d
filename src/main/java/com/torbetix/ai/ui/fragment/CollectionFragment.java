/*
 * Hosts two tabbed child lists, sample recordings and favorite dubbers, under one search field.
 * Searches are not run here: the query text is sent by broadcast to both children, and each
 * filters its own data. Clearing the field sends an empty query, which tells the children to show
 * their full lists again.
 */
package com.torbetix.ai.ui.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageButton;

import com.torbetix.ai.R;
import com.torbetix.ai.manager.BroadcastManager;
import com.torbetix.ai.ui.adapter.TabFragmentPagerAdapter;
import com.torbetix.ai.ui.base.BaseActivity;
import com.torbetix.ai.ui.base.BaseFragment;
import com.torbetix.ai.ui.fragment.presenter.CollectionPter;
import com.torbetix.ai.ui.fragment.view.ICollectionView;
import com.torbetix.ai.util.UIUtils;
import com.torbetix.ai.widget.DeletableEditText;
import com.torbetix.ai.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class CollectionFragment extends BaseFragment<ICollectionView, CollectionPter> implements ICollectionView {


    DeletableEditText etQuery;
    ImageButton ibtnOk;
    TabLayout tabLayout;
    NoScrollViewPager viewPager;

    TabFragmentPagerAdapter pagerAdapter;

    @Override
    public void initView(View view) {
        List<Fragment> fragments = new ArrayList<>();
        // Fragments and titles are matched by index, so the order of these adds must match the
        // order of the titles below.
        fragments.add(new CollectionYyFragment());
        fragments.add(new CollectionPlayerFragment());
        List<String> titles = new ArrayList<>();
        titles.add("样音");
        titles.add("配音员");

        pagerAdapter = new TabFragmentPagerAdapter(getChildFragmentManager(), fragments, titles);

        // The adapter must be set before setupWithViewPager so that the tabs take their labels
        // from its titles.
        viewPager.setAdapter(pagerAdapter);
        /**
         *此方法就是让tablayout和ViewPager联动
         */
        tabLayout.setupWithViewPager(viewPager);
        // A limit of 2 covers both tabs, so neither child is torn down while the other is
        // selected.
        viewPager.setOffscreenPageLimit(2);

    }

    @Override
    protected CollectionPter createPresenter() {
        return new CollectionPter((BaseActivity) getActivity());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_collection;
    }

    @Override
    public void initListener() {

        etQuery.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The confirm button is shown only while there is text to search for.
                ibtnOk.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                // An empty field sends an empty query to both children at once, so the filter
                // resets without a button press.
                if (s.length() == 0) {
                    BroadcastManager.getInstance(getActivity()).sendBroadcast("query_collection_yy", "");
                    BroadcastManager.getInstance(getActivity()).sendBroadcast("query_collection_player", "");
                    UIUtils.hideKeyboard(getActivity());
                }
            }
        });


        // Tapping the button sends the current text to both children, so the two tabs always
        // filter on the same query.
        ibtnOk.setOnClickListener(v -> {
            UIUtils.hideKeyboard(getActivity());
            BroadcastManager.getInstance(getActivity()).sendBroadcast("query_collection_yy", etQuery.getTextValue());
            BroadcastManager.getInstance(getActivity()).sendBroadcast("query_collection_player", etQuery.getTextValue());
        });
    }
}

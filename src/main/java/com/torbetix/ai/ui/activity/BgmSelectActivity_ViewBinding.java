/*
 * Binds the music screen's pager and tab bar from a_bgm_select into BgmSelectActivity's fields; a
 * missing id or wrong view type fails at bind time.
 */
package com.torbetix.ai.ui.activity;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.internal.Utils;

import com.torbetix.ai.R;
import com.torbetix.ai.ui.base.BaseActivity_ViewBinding;
import com.torbetix.ai.widget.NoScrollViewPager;

public class BgmSelectActivity_ViewBinding<T extends BgmSelectActivity> extends BaseActivity_ViewBinding<T> {
    @UiThread
    public BgmSelectActivity_ViewBinding(T target, View source) {
        super(target, source);

        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", NoScrollViewPager.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    }
}

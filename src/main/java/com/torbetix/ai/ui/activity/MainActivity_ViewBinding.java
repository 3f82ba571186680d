/*
 * Binds MainActivity's pager, five tab containers and three badge TextViews to the inflated layout
 * by id, checking each view's type. A missing view fails at binding time. The order of the tab
 * assignments here does not matter; the tab order comes from initView, where the containers are
 * added to tabLayouts. The base binding handles views shared through BaseActivity.
 */
package com.torbetix.ai.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.torbetix.ai.R;
import com.torbetix.ai.ui.base.BaseActivity_ViewBinding;
import com.torbetix.ai.widget.NoScrollViewPager;

public class MainActivity_ViewBinding<T extends MainActivity> extends BaseActivity_ViewBinding<T> {
    @UiThread
    public MainActivity_ViewBinding(T target, View source) {
        super(target, source);

        target.mVpCts = Utils.findRequiredViewAsType(source, R.id.vp_cts, "field 'mVpCts'", NoScrollViewPager.class);
        target.layHome = Utils.findRequiredViewAsType(source, R.id.lay_home, "field 'layHome'", LinearLayout.class);
        target.layCollection = Utils.findRequiredViewAsType(source, R.id.lay_collection, "field 'layCollection'", LinearLayout.class);
        target.layChat = Utils.findRequiredViewAsType(source, R.id.lay_chat, "field 'layChat'", LinearLayout.class);
        target.layOrder = Utils.findRequiredViewAsType(source, R.id.lay_order, "field 'layOrder'", LinearLayout.class);
        target.layMine = Utils.findRequiredViewAsType(source, R.id.lay_mine, "field 'layMine'", LinearLayout.class);

        target.tvChatNum = Utils.findRequiredViewAsType(source, R.id.tv_chat_num, "field 'tvChatNum'", TextView.class);
        target.tvOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_order_num, "field 'tvOrderNum'", TextView.class);
        target.tvMineNum = Utils.findRequiredViewAsType(source, R.id.tv_mine_num, "field 'tvMineNum'", TextView.class);

    }
}

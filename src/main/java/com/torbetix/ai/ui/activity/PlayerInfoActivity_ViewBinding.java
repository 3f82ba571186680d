/*
 * Runs the base binding, then assigns fifteen PlayerInfoActivity view fields by resource id.
 * Utils.findRequiredViewAsType fails, naming the quoted field, when an id is missing or the view
 * has another type, so layout edits must keep these ids and types.
 */
package com.torbetix.ai.ui.activity;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.torbetix.ai.R;
import com.torbetix.ai.ui.base.BaseActivity_ViewBinding;
import com.torbetix.ai.widget.NoScrollViewPager;
import com.torbetix.ai.widget.StateButton;
import com.zhy.autolayout.AutoLinearLayout;

/**
 * Assigns PlayerInfoActivity's view fields from the inflated layout. Each id must resolve to a
 * view of the listed type, since initData and initListener use these fields directly.
 */
public class PlayerInfoActivity_ViewBinding<T extends PlayerInfoActivity> extends BaseActivity_ViewBinding<T> {
  @UiThread
  public PlayerInfoActivity_ViewBinding(T target, View source) {
    // Fields from the base activity are bound before the ones below.
    super(target, source);

    // btnCall, btnPlay and btnNo are shown and hidden together by work state in initData.
    target.btnCall = Utils.findRequiredViewAsType(source, R.id.btn_call, "field 'btnCall'", StateButton.class);
    target.btnPlay = Utils.findRequiredViewAsType(source, R.id.btn_play, "field 'btnPlay'", StateButton.class);
    target.btnNo = Utils.findRequiredViewAsType(source, R.id.btn_no, "field 'btnNo'", StateButton.class);
    target.btnAddMailList = Utils.findRequiredViewAsType(source, R.id.btn_add_mail_list, "field 'btnAddMailList'", StateButton.class);
    // ibtnShare binds to the toolbar id ibToolbarMore, so the layout must include that toolbar
    // view.
    target.ibtnShare = Utils.findRequiredViewAsType(source, R.id.ibToolbarMore, "field 'ibtnShare'", ImageButton.class);
    target.ivHandPhoto = Utils.findRequiredViewAsType(source, R.id.iv_hand_photo, "field 'ivHandPhoto'", ImageView.class);
    target.ibtnCollection = Utils.findRequiredViewAsType(source, R.id.ibtn_collection, "field 'ibtnCollection'", ImageButton.class);
    target.tvRankPay = Utils.findRequiredViewAsType(source, R.id.tv_rank_pay, "field 'tvRankPay'", TextView.class);
    target.tvCollectNum = Utils.findRequiredViewAsType(source, R.id.tv_collect_num, "field 'tvCollectNum'", TextView.class);
    target.layWorkState = Utils.findRequiredViewAsType(source, R.id.lay_work_state, "field 'layWorkState'", AutoLinearLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    // This is the pager that initView gives the tab adapter and links to tabLayout.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", NoScrollViewPager.class);
    target.tvGzzt = Utils.findRequiredViewAsType(source, R.id.tv_gzzt, "field 'tvGzzt'", TextView.class);
    // initData shows or hides this label according to the work state and user state.
    target.tvTggn = Utils.findRequiredViewAsType(source, R.id.tv_tggn, "field 'tvTggn'", TextView.class);
  }
}

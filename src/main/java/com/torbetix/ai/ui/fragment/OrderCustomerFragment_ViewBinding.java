package com.torbetix.ai.ui.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.torbetix.ai.R;
import com.zhy.autolayout.AutoLinearLayout;

/**
 * Sets the fragment's view fields from the layout. They stay null until this runs, and initView
 * reads them all.
 */
public class OrderCustomerFragment_ViewBinding<T extends OrderCustomerFragment> implements Unbinder {
  @UiThread
  public OrderCustomerFragment_ViewBinding(T target, View source) {
    target.recyViewAll = Utils.b(source, R.id.recy_view_all, "field 'recyViewAll'", XRecyclerView.class);
    target.recyViewDwc = Utils.b(source, R.id.recy_view_dwc, "field 'recyViewDwc'", XRecyclerView.class);
    target.recyViewYwc = Utils.b(source, R.id.recy_view_ywc, "field 'recyViewYwc'", XRecyclerView.class);
    target.rvAppealOne = Utils.b(source, R.id.rv_appeal_one, "field 'rvAppealOne'", XRecyclerView.class);
    target.rvAppealTwo = Utils.b(source, R.id.rv_appeal_two, "field 'rvAppealTwo'", XRecyclerView.class);
    target.rvAppealThree = Utils.b(source, R.id.rv_appeal_three, "field 'rvAppealThree'", XRecyclerView.class);
    // The id and field names differ here (rv_appeal_four to rvAppealEasy, and tv_ordinary to
    // tvEasy at the next line), so renaming either side needs this line updated.
    target.rvAppealEasy = Utils.b(source, R.id.rv_appeal_four, "field 'rvAppealEasy'", XRecyclerView.class);
    target.tvAll = Utils.b(source, R.id.tv_all, "field 'tvAll'", TextView.class);
    target.tvDwc = Utils.b(source, R.id.tv_dwc, "field 'tvDwc'", TextView.class);
    target.tvYwc = Utils.b(source, R.id.tv_ywc, "field 'tvYwc'", TextView.class);
    target.tvAppeal = Utils.b(source, R.id.tv_appeal, "field 'tvAppeal'", TextView.class);
    target.layAppeal = Utils.b(source, R.id.lay_appeal, "field 'layAppeal'", AutoLinearLayout.class);
    target.tvProcessing = Utils.b(source, R.id.tv_processing, "field 'tvProcessing'", TextView.class);
    target.tvSuccessRefund = Utils.b(source, R.id.tv_success_refund, "field 'tvSuccessRefund'", TextView.class);
    target.tvReject = Utils.b(source, R.id.tv_reject, "field 'tvReject'", TextView.class);
    target.tvEasy = Utils.b(source, R.id.tv_ordinary, "field 'tvEasy'", TextView.class);
  }
}

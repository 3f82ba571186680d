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
    target.recyViewAll = Utils.findRequiredViewAsType(source, R.id.recy_view_all, "field 'recyViewAll'", XRecyclerView.class);
    target.recyViewDwc = Utils.findRequiredViewAsType(source, R.id.recy_view_dwc, "field 'recyViewDwc'", XRecyclerView.class);
    target.recyViewYwc = Utils.findRequiredViewAsType(source, R.id.recy_view_ywc, "field 'recyViewYwc'", XRecyclerView.class);
    target.rvAppealOne = Utils.findRequiredViewAsType(source, R.id.rv_appeal_one, "field 'rvAppealOne'", XRecyclerView.class);
    target.rvAppealTwo = Utils.findRequiredViewAsType(source, R.id.rv_appeal_two, "field 'rvAppealTwo'", XRecyclerView.class);
    target.rvAppealThree = Utils.findRequiredViewAsType(source, R.id.rv_appeal_three, "field 'rvAppealThree'", XRecyclerView.class);
    // The id and field names differ here (rv_appeal_four to rvAppealEasy, and tv_ordinary to
    // tvEasy at the next line), so renaming either side needs this line updated.
    target.rvAppealEasy = Utils.findRequiredViewAsType(source, R.id.rv_appeal_four, "field 'rvAppealEasy'", XRecyclerView.class);
    target.tvAll = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'tvAll'", TextView.class);
    target.tvDwc = Utils.findRequiredViewAsType(source, R.id.tv_dwc, "field 'tvDwc'", TextView.class);
    target.tvYwc = Utils.findRequiredViewAsType(source, R.id.tv_ywc, "field 'tvYwc'", TextView.class);
    target.tvAppeal = Utils.findRequiredViewAsType(source, R.id.tv_appeal, "field 'tvAppeal'", TextView.class);
    target.layAppeal = Utils.findRequiredViewAsType(source, R.id.lay_appeal, "field 'layAppeal'", AutoLinearLayout.class);
    target.tvProcessing = Utils.findRequiredViewAsType(source, R.id.tv_processing, "field 'tvProcessing'", TextView.class);
    target.tvSuccessRefund = Utils.findRequiredViewAsType(source, R.id.tv_success_refund, "field 'tvSuccessRefund'", TextView.class);
    target.tvReject = Utils.findRequiredViewAsType(source, R.id.tv_reject, "field 'tvReject'", TextView.class);
    target.tvEasy = Utils.findRequiredViewAsType(source, R.id.tv_ordinary, "field 'tvEasy'", TextView.class);
  }

  @Override
  public void unbind() {

  }
}

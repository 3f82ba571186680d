/*
 * Shows a fixed screen: the activity only supplies the base presenter and the a_business_coo
 * layout, with no behavior of its own.
 */
package com.torbetix.ai.ui.activity;

import com.torbetix.ai.R;
import com.torbetix.ai.ui.activity.presenter.BaseAtPter;
import com.torbetix.ai.ui.activity.view.IBaseAtView;
import com.torbetix.ai.ui.base.BaseActivity;

public class BusinessCooActivity extends BaseActivity<IBaseAtView, BaseAtPter> {
    @Override
    protected BaseAtPter createPresenter() {
        return new BaseAtPter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.a_business_coo;
    }
}

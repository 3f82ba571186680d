package com.torbetix.ai.ui.activity;

import com.torbetix.ai.R;
import com.torbetix.ai.ui.activity.presenter.BaseAtPter;
import com.torbetix.ai.ui.activity.view.IBaseAtView;
import com.torbetix.ai.ui.base.BaseActivity;

/**
 * Shows the a_id_check layout with a title only. It binds no views and sets no
 * listeners.
 */
public class IDCheckActivity extends BaseActivity<IBaseAtView, BaseAtPter> {

    @Override
    protected int getLayoutId() {
        return R.layout.a_id_check;
    }

    @Override
    protected BaseAtPter createPresenter() {
        return new BaseAtPter(this);
    }

    @Override
    public void initView() {
        setToolbarTitle("身份验证");
    }
}

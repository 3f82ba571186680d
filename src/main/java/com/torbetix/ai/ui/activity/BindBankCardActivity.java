/*
 * Bank card binding screen that only supplies its layout and toolbar title to BaseActivity; it has
 * no listeners or network calls.
 */
package com.torbetix.ai.ui.activity;

import com.torbetix.ai.R;
import com.torbetix.ai.ui.activity.presenter.BaseAtPter;
import com.torbetix.ai.ui.activity.view.IBaseAtView;
import com.torbetix.ai.ui.base.BaseActivity;

public class BindBankCardActivity extends BaseActivity<IBaseAtView, BaseAtPter> {

    @Override
    protected BaseAtPter createPresenter() {
        return new BaseAtPter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.a_bind_bankcard;
    }

    @Override
    public void initView() {
        setToolbarTitle("绑定银行卡");
    }
}

/*
 * Notice screen with agree and disagree buttons, assigned by SettledInActivity_ViewBinding. Both
 * handlers only call finish, so either choice closes the screen without storing a flag or
 * returning a result.
 */
package com.torbetix.ai.ui.activity;

import com.torbetix.ai.R;
import com.torbetix.ai.ui.activity.presenter.BaseAtPter;
import com.torbetix.ai.ui.activity.view.IBaseAtView;
import com.torbetix.ai.ui.base.BaseActivity;
import com.torbetix.ai.widget.StateButton;

/**
 * 功能: 需知
 */
public class SettledInActivity extends BaseActivity<IBaseAtView,BaseAtPter> {

    StateButton btnAgree;
    StateButton btnNoAgree;


    @Override
    protected BaseAtPter createPresenter() {
        return new BaseAtPter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.a_settledin;
    }

    @Override
    public void initListener() {
        btnAgree.setOnClickListener(v->{
            finish();
        });

        btnNoAgree.setOnClickListener(v->{
            finish();
        });

    }


}

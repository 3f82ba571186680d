/*
 * Shows the identity authentication screen. Its only action is a row that opens IDCheckActivity.
 * The row field layIDCheck is filled in by IDAuthActivity_ViewBinding.
 */
package com.torbetix.ai.ui.activity;

import android.widget.LinearLayout;

import com.torbetix.ai.R;
import com.torbetix.ai.ui.activity.presenter.BaseAtPter;
import com.torbetix.ai.ui.activity.view.IBaseAtView;
import com.torbetix.ai.ui.base.BaseActivity;

public class IDAuthActivity extends BaseActivity<IBaseAtView, BaseAtPter> {

    LinearLayout layIDCheck;

    @Override
    public void initListener() {
        layIDCheck.setOnClickListener(v -> {
            jumpToActivity(IDCheckActivity.class);
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.a_id_auth;
    }

    @Override
    protected BaseAtPter createPresenter() {
        return new BaseAtPter(this);
    }

    @Override
    public void initView() {
        setToolbarTitle("身份认证");
    }
}

/*
 * Shows the About Us screen. Two text rows each open AgreementActivity, one with the user
 * agreement page and the title 用户协议, the other with the privacy policy page and the title 隐私政策.
 * Each click passes the page as the "url" extra and the title as "tit".
 */
package com.torbetix.ai.ui.activity;

import android.content.Intent;
import android.widget.TextView;

import com.torbetix.ai.R;
import com.torbetix.ai.ui.activity.presenter.BaseAtPter;
import com.torbetix.ai.ui.activity.view.IBaseAtView;
import com.torbetix.ai.ui.base.BaseActivity;

public class AboutUsActivity extends BaseActivity<IBaseAtView, BaseAtPter> {

    TextView tvFwxk;
    TextView tvYsxy;

    

    @Override
    protected BaseAtPter createPresenter() {
        return new BaseAtPter(this);
    }

    @Override
    public void initListener() {
        super.initListener();

        // The two rows differ only in the page and title they pass.
        tvFwxk.setOnClickListener(v -> {
            jumpToActivity(new Intent(this,AgreementActivity.class)
                    .putExtra("url","http://www.app-site.example/serviceagreement.html")
                    .putExtra("tit","用户协议"));
        });

        tvYsxy.setOnClickListener(v -> {
            jumpToActivity(new Intent(this,AgreementActivity.class)
                    .putExtra("url","http://www.app-site.example/private.html")
                    .putExtra("tit","隐私政策"));
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.a_about_us;
    }

    @Override
    public void initView() {
        super.initView();

        setToolbarTitle("关于我们");
    }
}

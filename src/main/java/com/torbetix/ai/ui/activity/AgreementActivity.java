package com.torbetix.ai.ui.activity;

import android.webkit.WebView;

import com.torbetix.ai.R;
import com.torbetix.ai.ui.activity.presenter.BaseAtPter;
import com.torbetix.ai.ui.activity.view.IBaseAtView;
import com.torbetix.ai.ui.base.BaseActivity;

public class AgreementActivity extends BaseActivity<IBaseAtView, BaseAtPter> {


    WebView webView;


    @Override
    protected BaseAtPter createPresenter() {
        return new BaseAtPter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.a_agreement;
    }

    /**
     * The title and page come from the "tit" and "url" extras. Every caller in this package sets
     * both extras.
     */
    @Override
    public void initView() {
        System.out.println(getIntent().getStringExtra("url"));
        
        setToolbarTitle(getIntent().getStringExtra("tit"));
        
        webView.loadUrl(getIntent().getStringExtra("url"));
        
    }
}

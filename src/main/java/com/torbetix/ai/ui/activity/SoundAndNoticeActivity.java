/*
 * Two MyCheckBox toggles backed by SPUtils booleans. initView sets their images, initData loads
 * the stored values, and initListener writes each box's state back under the same key whenever its
 * listener fires.
 */
package com.torbetix.ai.ui.activity;

import com.torbetix.ai.R;
import com.torbetix.ai.ui.activity.presenter.BaseAtPter;
import com.torbetix.ai.ui.activity.view.IBaseAtView;
import com.torbetix.ai.ui.base.BaseActivity;
import com.torbetix.ai.util.SPUtils;
import com.torbetix.ai.widget.MyCheckBox;

public class SoundAndNoticeActivity extends BaseActivity<IBaseAtView, BaseAtPter> {
    MyCheckBox mcbNews;
    MyCheckBox mcbShock;

    @Override
    protected BaseAtPter createPresenter() {
        return new BaseAtPter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.a_sound_and_notice;
    }

    @Override
    public void initView() {
        setToolbarTitle("音效与通知");
        mcbNews.setCheckImages(R.mipmap.aao,R.mipmap.haa);
        mcbShock.setCheckImages(R.mipmap.aao,R.mipmap.haa);
    }

    @Override
    public void initData() {
        // The defaults differ: with nothing stored yet, the news box shows checked and the shock
        // box unchecked.
        mcbNews.setCheck(SPUtils.getInstance(this).getBoolean("set_new_message",true));
        mcbShock.setCheck(SPUtils.getInstance(this).getBoolean("set_shock_remind",false));
    }

    @Override
    public void initListener() {
        // Each listener reads getCheck() at the moment it fires and stores it under the key
        // initData reads, so the choice is shown again on the next visit.
        mcbNews.setCbListener(()-> SPUtils.getInstance(this).putBoolean("set_new_message",mcbNews.getCheck()));
        mcbShock.setCbListener(()->SPUtils.getInstance(this).putBoolean("set_shock_remind",mcbShock.getCheck()));
    }
}

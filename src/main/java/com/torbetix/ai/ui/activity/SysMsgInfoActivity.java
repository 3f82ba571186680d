/*
 * Message detail screen: initView parses the "json" string extra into a PublicMessageModel and
 * shows its title and body.
 */
package com.torbetix.ai.ui.activity;

import android.content.Intent;
import android.widget.TextView;

import com.torbetix.ai.R;
import com.torbetix.ai.manager.JsonMananger;
import com.torbetix.ai.model.PublicMessageModel;
import com.torbetix.ai.ui.activity.presenter.BaseAtPter;
import com.torbetix.ai.ui.activity.view.IBaseAtView;
import com.torbetix.ai.ui.base.BaseActivity;

public class SysMsgInfoActivity extends BaseActivity<IBaseAtView, BaseAtPter> {
    TextView tvTitle;
    TextView tvMsg;

    @Override
    protected BaseAtPter createPresenter() {
        return new BaseAtPter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.a_sys_msg_info;
    }

    @Override
    public void initView() {
        setToolbarTitle("消息详情");
        Intent intent = getIntent();
        // The starting intent must carry a "json" extra that parses to a PublicMessageModel. A
        // null result here would make the next line throw a NullPointerException.
        PublicMessageModel message = JsonMananger.parseObject(intent.getStringExtra("json"), PublicMessageModel.class);
        tvTitle.setText(message.getMessage_title());
        tvMsg.setText(message.getMessage_body());
    }
}

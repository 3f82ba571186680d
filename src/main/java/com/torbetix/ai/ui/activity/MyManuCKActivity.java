/*
 * Shows reference copy text fetched from the server when the screen opens. getDocConsult runs on
 * an io thread and the reply is handled on the main thread. When "result" is positive, doc_content
 * from the "doclist" object is put into tvMsg. Parse errors and request failures are ignored, so
 * tvMsg keeps its layout text.
 */
package com.torbetix.ai.ui.activity;

import android.widget.TextView;

import com.torbetix.ai.R;
import com.torbetix.ai.api.NetWorkManager;
import com.torbetix.ai.ui.activity.presenter.BaseAtPter;
import com.torbetix.ai.ui.activity.view.IBaseAtView;
import com.torbetix.ai.ui.base.BaseActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

public class MyManuCKActivity extends BaseActivity<IBaseAtView,BaseAtPter> {
    TextView tvMsg;

    @Override
    protected BaseAtPter createPresenter() {
        return new BaseAtPter(this);
    }

    @Override
    public void initData() {
        NetWorkManager.getInstance().getDocConsult().
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(body -> {
                    try {
                        JSONObject jsonObject = new JSONObject(body.string());
                        // Here only a strictly positive result counts as success. A result of 0
                        // leaves the text unchanged.
                        if (jsonObject.getInt("result") > 0) {
                            tvMsg.setText(jsonObject.getJSONObject("doclist").getString("doc_content"));
                        }
                    } catch (Exception e) {
                    }
                }, throwable -> {});
    }

    @Override
    protected int getLayoutId() {
        return R.layout.a_manu_ck;
    }

    @Override
    public void initView() {
        setToolbarTitle("文案参考");
    }

}

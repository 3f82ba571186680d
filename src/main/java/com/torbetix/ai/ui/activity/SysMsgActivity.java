/*
 * System-message list. initData first shows the messages stored in LitePal, newest create_datetime
 * first, then requests messages from the server, passing the value from
 * UIUtils.getPublicMessageTime. A reply with a positive result is parsed, put at the top of the
 * adapter and saved. A non-positive result shows the server's message as a toast, and a failed
 * request shows a generic one.
 */
package com.torbetix.ai.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.torbetix.ai.R;
import com.torbetix.ai.api.NetWorkManager;
import com.torbetix.ai.manager.JsonMananger;
import com.torbetix.ai.model.PublicMessageModel;
import com.torbetix.ai.ui.activity.presenter.BaseAtPter;
import com.torbetix.ai.ui.activity.view.IBaseAtView;
import com.torbetix.ai.ui.adapter.SysMsgAdapter;
import com.torbetix.ai.ui.base.BaseActivity;
import com.torbetix.ai.util.SPMainUtils;
import com.torbetix.ai.util.TimeUtils;
import com.torbetix.ai.util.UIUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.json.JSONObject;
import org.litepal.LitePal;

public class SysMsgActivity extends BaseActivity<IBaseAtView, BaseAtPter> {

    RecyclerView recyclerView;
    SysMsgAdapter msgAdapter;


    @Override
    protected BaseAtPter createPresenter() {
        return new BaseAtPter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.a_sys_msg;
    }

    @Override
    public void initView() {
        setToolbarTitle("系统消息");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void initData() {

        msgAdapter = new SysMsgAdapter(this);
        recyclerView.setAdapter(msgAdapter);

        // Stored rows appear before the request returns. The server batch is later inserted at
        // index 0, in its own order, above them.
        List<PublicMessageModel> models = LitePal.order("create_datetime desc").find(PublicMessageModel.class);
        msgAdapter.setItems(models);

        NetWorkManager.getInstance()
                .getPublicMessages(UIUtils.getPublicMessageTime())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseBody -> {
                    try {
                        // JSON errors, such as a missing "result" or "list" key, are caught and
                        // only printed, so the list keeps just the stored rows.
                        JSONObject jsonObject = new JSONObject(responseBody.string());
                        if(jsonObject.getInt("result")>0){
                            // The fetch time moves forward only once the list below is parsed and
                            // saved.
                            String fetched = TimeUtils.getCurrentTime();
                            List<PublicMessageModel> list = JsonMananger.parseArray(jsonObject.getString("list"), PublicMessageModel.class);
                            msgAdapter.insertItems(0,list);
                            // The key joins the user guid with "get_publicmessage_time", so each
                            // user keeps a separate value. It is written only when saveAll returns
                            // true, so a failed save leaves the earlier value in place even though
                            // the adapter already shows the new rows.
                            if (LitePal.saveAll(list))
                                SPMainUtils.getInstance(this).put(UIUtils.getUserGuid() + "get_publicmessage_time",fetched);
                        }else{
                            UIUtils.showShortToast(jsonObject.getString("message"));
                        }
                    }catch (Exception e){
                        System.out.println(e.getMessage());
                    }
                },throwable -> {
                    UIUtils.showShortToast("接口异常");
                });
    }

}

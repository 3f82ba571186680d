/*
 * Lists the user's manuscripts, fetched with getManuScripts. An empty adapter is attached first
 * and later filled with the parsed "doclist". When the screen was started for a result, tapping an
 * item returns its text. After a successful load, a long-press offers copy or share, and share
 * hands the item as JSON to FriendSelectActivity. The toolbar button inserts a blank manuscript at
 * the top. The consult row opens MyManuCKActivity.
 */
package com.torbetix.ai.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.torbetix.ai.R;
import com.torbetix.ai.api.NetWorkManager;
import com.torbetix.ai.manager.JsonMananger;
import com.torbetix.ai.model.ManuScriptModel;
import com.torbetix.ai.model.SelModel;
import com.torbetix.ai.ui.activity.presenter.BaseAtPter;
import com.torbetix.ai.ui.activity.view.IBaseAtView;
import com.torbetix.ai.ui.adapter.ManuscriptAdapter;
import com.torbetix.ai.ui.base.BaseActivity;
import com.torbetix.ai.util.StringUtils;
import com.torbetix.ai.util.TimeUtils;
import com.torbetix.ai.util.UIUtils;
import com.torbetix.ai.widget.ListViewDialog;
import com.zhy.autolayout.AutoLinearLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyManuscriptActivity extends BaseActivity<IBaseAtView, BaseAtPter> {
    AutoLinearLayout layoutConsult;
    RecyclerView recyView;
    Button btnNew;
    List<ManuScriptModel> manuscriptList;
    ManuscriptAdapter manuscriptAdapter;

    @Override
    protected BaseAtPter createPresenter() {
        return new BaseAtPter(this);
    }

    @Override
    public void initData() {
    	// The adapter starts with an empty list and is attached before the request. This lets the
    	// toolbar button's insertItem work before, or without, a successful load.
    	manuscriptList = new ArrayList<>();
        manuscriptAdapter = new ManuscriptAdapter(this);
        manuscriptAdapter.setItems(manuscriptList);
        recyView.setAdapter(manuscriptAdapter);
        // Opened for a result (DubmixActivity, PlaceAnOrderActivity), a tap returns the text as "msg".
        if (getCallingActivity() != null)
            manuscriptAdapter.setOnItemClickListener((view, model, position) -> {
                setResult(RESULT_OK, new Intent().putExtra("msg", model.getDoc_content()));
                finish();
            });

      NetWorkManager.getInstance().getManuScripts().
              subscribeOn(Schedulers.io()).
              observeOn(AndroidSchedulers.mainThread()).
              subscribe(body -> {
                  try {
                      JSONObject jsonObject = new JSONObject(body.string());
                      if (jsonObject.getInt("result") > 0) {
                          // parseArray can yield null, which is swapped for an empty list so
                          // setItems always gets a list.
                          manuscriptList = JsonMananger.parseArray(jsonObject.getString("doclist"), ManuScriptModel.class);
                          if(manuscriptList == null) {
                              manuscriptList = new ArrayList<>();
                          }
                          manuscriptAdapter.setItems(manuscriptList);
                          // 长按分享
                          manuscriptAdapter.setOnItemLongClickListener((view, model, position) -> {
                              List<SelModel> selList = new ArrayList<>();
                              selList.add(new SelModel("复制"));
                              selList.add(new SelModel("分享"));
                              // Dialog position 0 is the first entry and copies the manuscript
                              // text. Any other position shares it.
                              new ListViewDialog(this, selList, (itemView, pos) -> {
                                  if (pos == 0) {
                                      StringUtils.copyToClipboard(model.getDoc_content());
                                      UIUtils.showShortToast("复制成功");
                                  } else {
                                      Intent intent = new Intent(this, FriendSelectActivity.class);
                                      // The whole model is serialized to JSON under "manuJson",
                                      // and the activity is started with request code 1.
                                      intent.putExtra("manuJson", JsonMananger.toJson(model));
                                      jumpToActivityForResult(intent, 1);
                                  }
                              }).show();
                          });
                      }
                  } catch (Exception e) {

                  }
              }, throwable -> {
              });

    }

    @Override
    public void initListener() {
        btnNew.setOnClickListener(v -> {
            // The new entry gets the user guid as its phone, the current time and setAdd(true). It
            // is inserted only into the adapter at index 0, and nothing is sent to the server
            // here.
            ManuScriptModel msm = new ManuScriptModel();
            msm.setUser_phone(UIUtils.getUserGuid());
            msm.setCreate_datetime(TimeUtils.getCurrentTime());
            msm.setAdd(true);
            manuscriptAdapter.insertItem(0, msm);
        });

        layoutConsult.setOnClickListener(v -> jumpToActivity(MyManuCKActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_manuscript;
    }

    @Override
    public void initView() {
        setToolbarTitle("我的文稿");
        btnNew.setVisibility(View.VISIBLE);
        // The toolbar button is recoloured grey and relabelled, because it is the shared
        // btnToolbarSend view.
        btnNew.setTextColor(Color.parseColor("#7e7e7e"));
        btnNew.setText("新增文稿");
        recyView.setLayoutManager(new LinearLayoutManager(this));
    }

}

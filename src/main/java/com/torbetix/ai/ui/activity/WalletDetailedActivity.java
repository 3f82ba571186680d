package com.torbetix.ai.ui.activity;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.torbetix.ai.R;
import com.torbetix.ai.api.NetWorkManager;
import com.torbetix.ai.manager.JsonMananger;
import com.torbetix.ai.model.WalletDetailedModel;
import com.torbetix.ai.ui.activity.presenter.BaseAtPter;
import com.torbetix.ai.ui.activity.view.IBaseAtView;
import com.torbetix.ai.ui.adapter.DividerItemDecoration;
import com.torbetix.ai.ui.adapter.WalletDetailedAdapter;
import com.torbetix.ai.ui.base.BaseActivity;
import com.torbetix.ai.util.TimeUtils;
import com.zhy.autolayout.AutoLinearLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.json.JSONObject;

public class WalletDetailedActivity extends BaseActivity<IBaseAtView, BaseAtPter> {
    AutoLinearLayout layDate;
    TextView tvDate;
    TextView tvTotal;
    RecyclerView recyclerView;

    WalletDetailedAdapter walletAdapter;

    //统计总价
    private void showTotal(List<WalletDetailedModel> list){
        // Only records with cash_state 1 count toward the total; all others are still listed but
        // left out. For example, amounts 100 (state 1), 50 (state 0) and 30 (state 1) show
        // "总计：￥130".
        int totalAmount = 0;
        for (WalletDetailedModel wdm : list) {
            if(wdm.getCash_state()==1){
                totalAmount += wdm.getAmount();
            }
        }
        tvTotal.setText("总计：￥"+totalAmount);
    }

    @Override
    protected BaseAtPter createPresenter() {
        return new BaseAtPter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.a_wallet_detailed;
    }

    @Override
    public void initView() {
        setToolbarTitle("提现明细");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this,1));
        walletAdapter = new WalletDetailedAdapter(this);
        recyclerView.setAdapter(walletAdapter);
    }

    @Override
    public void initData() {
        NetWorkManager.getInstance()
                .getFavorites()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseBody -> {
                    try {
                        JSONObject jsonObject = new JSONObject(responseBody.string());
                        // When result is zero or below, the list and total keep whatever they
                        // showed before.
                        if(jsonObject.getInt("result")>0){
                            List<WalletDetailedModel> list = JsonMananger.parseArray(jsonObject.getString("list"), WalletDetailedModel.class);
                            walletAdapter.setItems(list);
                            showTotal(list);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                },throwable -> {
                    System.out.println(throwable.getMessage());
                });
    }

    @Override
    public void initListener() {
        // Picking a month replaces both the list and the total with that month's records only.
        layDate.setOnClickListener(v->{
            //年月选择器
            new TimePickerView.Builder(this, (date, v1) -> {
                // Only the year and month reach the request; the day and time of the picked date
                // are dropped.
                String dataStr = TimeUtils.formatDate(date,"yyyy-MM");
                // The label changes before the request is made, so it shows the new month even if
                // the request fails and the old records remain.
                tvDate.setText(dataStr);
                NetWorkManager.getInstance()
                        .getMonthlyStats(dataStr)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(responseBody -> {
                            try {
                                JSONObject jsonObject = new JSONObject(responseBody.string());
                                if(jsonObject.getInt("result")>0){
                                    List<WalletDetailedModel> list = JsonMananger.parseArray(jsonObject.getString("list"), WalletDetailedModel.class);
                                    walletAdapter.setItems(list);
                                    showTotal(list);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        },throwable -> {
                            System.out.println(throwable.getMessage());
                        });
            }).setType(new boolean[]{true, true, false, false, false, false}).setCancelText("取消")
                    .setSubmitText("确定")
                    .isCyclic(true)
                    .setSubmitColor(Color.parseColor("#FF6E00"))
                    .isCenterLabel(false).build().show();
        });
    }
}

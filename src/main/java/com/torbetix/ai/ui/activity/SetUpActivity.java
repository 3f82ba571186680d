/*
 * Settings screen whose handlers are all wired in initListener, while initView fills the
 * cache-size label once. Four rows open other screens, and the cache row clears the cache only
 * after a confirm dialog. The exit button fires a token request without waiting for it, wipes
 * local user data, broadcasts "mine_login" and closes the screen.
 */
package com.torbetix.ai.ui.activity;

import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.torbetix.ai.R;
import com.torbetix.ai.api.NetWorkManager;
import com.torbetix.ai.manager.BroadcastManager;
import com.torbetix.ai.model.HistorySearchModel;
import com.torbetix.ai.model.PublicMessageModel;
import com.torbetix.ai.model.QuickMsgModel;
import com.torbetix.ai.model.UserInfoModel;
import com.torbetix.ai.ui.activity.presenter.BaseAtPter;
import com.torbetix.ai.ui.activity.view.IBaseAtView;
import com.torbetix.ai.ui.base.BaseActivity;
import com.torbetix.ai.util.CleanDataUtils;
import com.torbetix.ai.util.SPUtils;
import com.torbetix.ai.widget.StateButton;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.litepal.LitePal;

/**
 * 功能: 设置界面
 */
public class SetUpActivity extends BaseActivity<IBaseAtView, BaseAtPter> {

    /**
     * Assigned by SetUpActivity_ViewBinding; initListener and initView dereference every one of
     * these, so binding has to happen before either runs.
     */
    LinearLayout layAC;
    LinearLayout laySN;
    LinearLayout layFB;
    LinearLayout layAboutUs;
    LinearLayout layCleanCache;
    StateButton btnExit;
    TextView tvCacheSize;


    @Override
    protected BaseAtPter createPresenter() {
        return new BaseAtPter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.a_set_up;
    }

    @Override
    public void initListener() {

        layAC.setOnClickListener(v->{
            jumpToActivity(AccountAndSecurityActivity.class);
        });

        laySN.setOnClickListener(v->{
            jumpToActivity(SoundAndNoticeActivity.class);
        });

        layFB.setOnClickListener(v->{
            jumpToActivity(FeedBackActivity.class);
        });

        layAboutUs.setOnClickListener(v->{
            jumpToActivity(AboutUsActivity.class);
        });

        layCleanCache.setOnClickListener(v->{

            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("确定要清空缓存吗?")
                    .setContentText("")
                    .setCancelText("取消")
                    .setConfirmText("确定")
                    .showCancelButton(true)
                    .setCancelClickListener(sweetAlertDialog -> {
                        sweetAlertDialog.dismiss();
                    })
                    .setConfirmClickListener(sweetAlertDialog -> {
                        // The dialog is dismissed first, then the cache is cleared and its size
                        // read again. An exception from either CleanDataUtils call is caught and
                        // dropped, so the label keeps its previous text.
                        try {
                            sweetAlertDialog.dismiss();
                            CleanDataUtils.clearCache(this);
                            String cacheSize = CleanDataUtils.getTotalCacheSize(this);
                            tvCacheSize.setText(cacheSize);
                        }catch (Exception e){
                        }
                    })
                    .show();
        });

        btnExit.setOnClickListener(v->{

            // The logout request runs on the io scheduler and nothing waits for it. The local wipe
            // below runs at once whatever the server replies, and a failure is only printed.
            NetWorkManager.getInstance()
                    .clearToken()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(responseBody -> {

                    },throwable -> {
                        System.out.println(throwable.getMessage());
                    });

            // Four LitePal tables and every SPUtils entry are removed before listeners of
            // "mine_login" are told and the screen finishes, so anything reacting to the broadcast
            // already sees the emptied stores.
            LitePal.deleteAll(UserInfoModel.class);
            LitePal.deleteAll(QuickMsgModel.class);
            LitePal.deleteAll(HistorySearchModel.class);
            LitePal.deleteAll(PublicMessageModel.class);
            SPUtils.getInstance(this).clear();
            BroadcastManager.getInstance(this).sendBroadcast("mine_login");
            finish();

        });
    }

    @Override
    public void initView() {
        setToolbarTitle("设置");

        // If the size cannot be read, only the stack trace is printed and the label keeps whatever
        // text it had.
        try {
            String cacheSize = CleanDataUtils.getTotalCacheSize(this);
            tvCacheSize.setText(cacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Shows a profile page for the user whose number arrives in the "phone" intent extra, with two tab
 * fragments. The fragments get their data from broadcasts rather than direct calls. initView
 * builds the pager and tabs. initData fetches the super_tel number and the profile, fills the
 * header views, then broadcasts the voice samples and the profile JSON to the tabs. initListener
 * wires four buttons that send users who are not logged in to LoginActivity. The chat, order and
 * add-friend handlers act only once userInfo is set, and chat and order also read the super_tel
 * preference that loadSuperTel saves asynchronously.
 */
package com.torbetix.ai.ui.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.signature.StringSignature;
import com.torbetix.ai.R;
import com.torbetix.ai.api.NetWorkManager;
import com.torbetix.ai.app.AppConst;
import com.torbetix.ai.manager.BroadcastManager;
import com.torbetix.ai.manager.JsonMananger;
import com.torbetix.ai.model.FriendModel;
import com.torbetix.ai.model.UserInfoModel;
import com.torbetix.ai.ui.activity.presenter.BaseAtPter;
import com.torbetix.ai.ui.activity.view.IBaseAtView;
import com.torbetix.ai.ui.adapter.TabFragmentPagerAdapter;
import com.torbetix.ai.ui.base.BaseActivity;
import com.torbetix.ai.ui.fragment.PlayerInfoDataFragment;
import com.torbetix.ai.ui.fragment.PlayerInfoYyFragment;
import com.torbetix.ai.util.MD5Utils;
import com.torbetix.ai.util.SPUtils;
import com.torbetix.ai.util.StringUtils;
import com.torbetix.ai.util.TimeUtils;
import com.torbetix.ai.util.UIUtils;
import com.torbetix.ai.widget.GlideCircleTransform;
import com.torbetix.ai.widget.NoScrollViewPager;
import com.torbetix.ai.widget.StateButton;
import com.zhy.autolayout.AutoLinearLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The view fields below are assigned by PlayerInfoActivity_ViewBinding.
 */
public class PlayerInfoActivity extends BaseActivity<IBaseAtView, BaseAtPter> {


    /**
     * btnNo has no click listener in this class; it is only made visible when the work state is
     * -1.
     */
    StateButton btnCall;
    StateButton btnPlay;
    StateButton btnNo;
    StateButton btnAddMailList;
    ImageButton ibtnShare;
    ImageView ivHandPhoto;

    ImageButton ibtnCollection;
    TextView tvRankPay;
    TextView tvCollectNum;
    AutoLinearLayout layWorkState;
    TextView tvName;
    TabLayout tabLayout;
    NoScrollViewPager viewPager;
    TextView tvGzzt;
    TextView tvTggn;

    /**
     * Starts empty and is replaced in initData. It becomes null if the intent carries no "phone"
     * extra.
     */
    String phone="";

    TabFragmentPagerAdapter pagerAdapter;

    /**
     * Null until getPlayerInfo succeeds. Until then the chat, order and add-friend taps do nothing.
     */
    UserInfoModel userInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.a_player_info;
    }

    @Override
    public void initView() {
        // Default title; initData replaces it when the loaded profile has user type 0.
        setToolbarTitle("配音员详情");
        // Fragments and titles are built as two parallel lists in the same order, samples first
        // and profile second, so an entry added to one list needs a matching entry in the other.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new PlayerInfoYyFragment());
        fragments.add(new PlayerInfoDataFragment());
        List<String> titles = new ArrayList<>();
        titles.add("TA的样音");
        titles.add("TA的资料");

        pagerAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // With only two pages, an offscreen limit of 2 keeps both fragments created while the
        // other page is shown.
        viewPager.setOffscreenPageLimit(2);
    }

    @Override
    protected BaseAtPter createPresenter() {
        return new BaseAtPter(this);
    }

    @Override
    public void initData() {
        try {
            // Started before the profile request and not awaited, so the two requests run
            // concurrently and super_tel may still be unset when the profile appears.
            loadSuperTel();
            phone = getIntent().getStringExtra("phone");
            NetWorkManager.getInstance().getPlayerInfo(phone)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        try {
                            JSONObject response = new JSONObject(result.string());
                            // Only a positive result counts as success here, while the collect,
                            // friend and super_tel calls also accept zero.
                            if (response.getInt("result") > 0) {
                                String json = response.getString("dubbermodel");
                                // If parsing yields null, the header is left unchanged, but both
                                // broadcasts below are still attempted.
                                userInfo = JsonMananger.parseObject(json, UserInfoModel.class);
                                if(userInfo!=null){
                                    // The avatar URL is userImageUrl plus the MD5 of the phone
                                    // plus ".jpg". For example, phone 12345 gives userImageUrl +
                                    // md5("12345") + ".jpg".
                                    String imgUrl = AppConst.userImageUrl + MD5Utils.md5(userInfo.getUser_phone() + "") + ".jpg";
                                    // Stores this phone's update time in the avatar cache, using
                                    // an empty string when the time is null.
                                    UIUtils.saveHandCache(userInfo.getUser_phone() + "", userInfo.getUser_update_datetime() == null ? "" : userInfo.getUser_update_datetime());
                                    Glide.with(this)
                                            .load(imgUrl)
                                            .error(R.mipmap.ic_default_avatar)
                                            .signature(new StringSignature(userInfo.getUser_update_datetime() != null ? userInfo.getUser_update_datetime() : ""))
                                            .transform(new CenterCrop(this), new GlideCircleTransform(this))
                                            .into(ivHandPhoto);
                                    tvName.setText(userInfo.getUser_name());
                                    tvCollectNum.setText("收藏  " + userInfo.getFavorite_num());
                                    // User type 0 is shown as a customer profile: rank, favourite
                                    // count, work state and the order button are hidden, while
                                    // chat and add-friend remain.
                                    if(userInfo.getUser_type()==0){
                                        setToolbarTitle("客户资料");
                                        tvRankPay.setVisibility(View.GONE);
                                        tvCollectNum.setVisibility(View.GONE);
                                        layWorkState.setVisibility(View.GONE);
                                        btnPlay.setVisibility(View.GONE);
                                    }else {
                                        // Grade 0 shows the trainee label; any other grade n shows
                                        // n followed by the rank suffix, so grade 3 shows "3" plus
                                        // the suffix.
                                        tvRankPay.setText(userInfo.getUser_grade() == 0 ? "见习配音员" : (userInfo.getUser_grade() + "阶配音员"));
                                        // Work state 0 shows the working label; every other value,
                                        // -1 included, shows the resting label.
                                        tvGzzt.setText(userInfo.getUser_work_state() == 0 ? "工作中" : "休息中");
                                        // tvTggn appears only when the work state is 0 and
                                        // user_state is -1. That user_state is the same one that
                                        // routes chat and orders through super_tel.
                                        if(userInfo.getUser_work_state()==0&&userInfo.getUser_state()==-1){
                                            tvTggn.setVisibility(View.VISIBLE);
                                        }else {
                                            tvTggn.setVisibility(View.GONE);
                                        }
                                        // Work state -1 swaps chat and order for btnNo. For other
                                        // non-zero states both buttons stay visible, and the chat
                                        // and order handlers check the work state again on tap.
                                        if(userInfo.getUser_work_state()==-1){
                                            btnNo.setVisibility(View.VISIBLE);
                                            btnCall.setVisibility(View.GONE);
                                            btnPlay.setVisibility(View.GONE);
                                        }
                                    }
                                }
                                // If dobbervoice is absent, getString throws here, before either
                                // broadcast is sent.
                                BroadcastManager.getInstance(this).sendBroadcast("get_player_yy_data", response.getString("dobbervoice"));
                                BroadcastManager.getInstance(this).sendBroadcast("get_player_info_data", json);
                            } else {
                                UIUtils.showShortToast(response.getString("message"));
                            }
                        } catch (Exception e) {
                        }
                    }, throwable -> System.out.println(throwable.getMessage()));
        } catch (Exception e) {
        }
    }

    @Override
    public void initListener() {
        super.initListener();

        ibtnCollection.setOnClickListener(v -> {
            // An empty stored user_guid means no one is logged in; the other three buttons use the
            // same check.
            if (StringUtils.isEmpty(SPUtils.getInstance(this).getString("user_guid", ""))) {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
            } else {
                    // Uses the intent phone rather than userInfo, so collecting works before the
                    // profile has loaded.
                    NetWorkManager
                            .getInstance()
                            .collectPlayer(phone)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(result -> {
                                try {
                                    JSONObject response = new JSONObject(result.string());
                                    // Zero and positive results both count as success, and success
                                    // also broadcasts ref_collection_player.
                                    if (response.getInt("result") >= 0) {
                                        UIUtils.showShortToast("收藏成功");
                                        BroadcastManager.getInstance(PlayerInfoActivity.this).sendBroadcast("ref_collection_player");
                                    } else {
                                        UIUtils.showShortToast(response.getString("message"));
                                    }
                                } catch (Exception e) {
                                    // Reached when the body is not valid JSON or lacks a key;
                                    // network errors go to the throwable handler instead.
                                    UIUtils.showShortToast("收藏失败");
                                }
                            }, throwable -> System.out.println(throwable.getMessage()));
            }
        });

        btnCall.setOnClickListener(v -> {
            if (StringUtils.isEmpty(SPUtils.getInstance(this).getString("user_guid", ""))) {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
            } else if (userInfo != null) {
                Intent intent;
                // For user_state -1 or user_adminadd 1, the chat account is super_tel and
                // inforPhone carries the viewed user's phone. The work-state check is skipped on
                // this branch.
                if(userInfo.getUser_state()==-1||userInfo.getUser_adminadd()==1){
                    intent = new Intent(PlayerInfoActivity.this, Chatp2pActivity.class);
                    intent.putExtra("account", SPUtils.getInstance(this).getString("super_tel", ""));
                    intent.putExtra("inforPhone", userInfo.getUser_phone()+"");
                    // user_adminadd 1 keeps the plain name and its own tgMsg text; the user_state
                    // -1 case adds a suffix to the name and uses a different tgMsg.
                    if(userInfo.getUser_adminadd()==1){
                        intent.putExtra("name", userInfo.getUser_name());
                        intent.putExtra("tgMsg", "来自" + userInfo.getUser_name() + userInfo.getUser_phone() + "特殊配音员");
                    }else {
                        intent.putExtra("name", userInfo.getUser_name()+"-托管中");
                        intent.putExtra("tgMsg", "来自" + userInfo.getUser_name() + userInfo.getUser_phone() + "的托管");
                    }
                }else {
                    // Direct chat requires work state 0; any other value shows a toast and returns
                    // without opening chat.
                    if (userInfo.getUser_work_state() != 0) {
                        UIUtils.showShortToast("配音员休息中，不能聊天");
                        return;
                    }
                    intent = new Intent(PlayerInfoActivity.this, Chatp2pActivity.class);
                    // Direct chat uses the intent phone as the account and the name currently
                    // shown in tvName.
                    intent.putExtra("account", phone);
                    intent.putExtra("name", tvName.getText().toString());
                    intent.putExtra("inforPhone", userInfo.getUser_phone()+"");
                }
                jumpToActivity(intent);
            }
        });
        btnPlay.setOnClickListener(v -> {
            if (StringUtils.isEmpty(SPUtils.getInstance(this).getString("user_guid", ""))) {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
            } else if (userInfo != null) {
                String msg;
                // A stored user_type of 1 blocks ordering for the logged-in user, whatever the
                // viewed profile's state.
                int userType = SPUtils.getInstance(this).getInt("user_type", 0);
                if(userType==1){
                    msg="抱歉，配音员不能下单";
                }else {
                    if (userInfo.getUser_work_state() == 0) {
                        Intent intent = new Intent(PlayerInfoActivity.this, PlaceAnOrderActivity.class);
                        // For user_state -1 or user_adminadd 1, the order goes to super_tel under
                        // the viewed user's name. trusteeshipPhone and trusteeshipName always
                        // carry the viewed user, so in the other case both pairs name the same
                        // user.
                        intent.putExtra("dubberPhone", userInfo.getUser_state() == -1 || userInfo.getUser_adminadd()==1 ? SPUtils.getInstance(this).getString("super_tel", "")  : phone);
                        intent.putExtra("dubberName", userInfo.getUser_state() == -1 || userInfo.getUser_adminadd()==1  ? userInfo.getUser_name() : tvName.getText().toString());
                        intent.putExtra("trusteeshipPhone", phone);
                        intent.putExtra("trusteeshipName", tvName.getText().toString());
                        jumpToActivity(intent);
                        // Returning here means the shared toast below shows only in the refusal
                        // cases.
                        return;
                    } else {
                        msg="配音员休息中，不接单";
                    }
                }
                UIUtils.showShortToast(msg);
            }
        });

        btnAddMailList.setOnClickListener(v -> {
            if (StringUtils.isEmpty(SPUtils.getInstance(this).getString("user_guid", ""))) {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
            } else if (userInfo != null) {
                // Passing true shows the outcome as a toast; false would still broadcast
                // ref_friend on success, but silently.
                addFriend(true);
            }
        });

    }

    /**
     * 加载超级客服
     */
    private void loadSuperTel(){
        NetWorkManager.getInstance()
                .getSuperTel()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    try {
                        JSONObject response = new JSONObject(result.string());
                        if (response.getInt("result") >= 0) {
                            // message is itself a JSON string, and its user_phone is saved as
                            // super_tel only when the result is not negative.
                            JSONObject message = new JSONObject(response.getString("message"));
                            SPUtils.getInstance(this).putString("super_tel", message.getString("user_phone"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, throwable -> System.out.println(throwable.getMessage()));
    }

    /**
     * 添加好友
     */
    private void addFriend(boolean isToast) {
        FriendModel model = new FriendModel();
        // Both phones are parsed as long values. A null or non-numeric value throws
        // NumberFormatException here, before any request is sent.
        model.setUser_phone(Long.parseLong(UIUtils.getUserPhone()));
        model.setUser_nickname(UIUtils.getUserNickName());
        model.setFriend_phone(Long.parseLong(phone));
        model.setFriend_nickname(userInfo.getUser_name());
        model.setCreate_datetime(TimeUtils.getCurrentTime());
        NetWorkManager.getInstance()
                .saveFriend(JsonMananger.toJson(model))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    try {
                        JSONObject response = new JSONObject(result.string());
                        if (response.getInt("result") >= 0) {
                            // ref_friend is broadcast on every success, whether or not a toast
                            // follows.
                            BroadcastManager.getInstance(this).sendBroadcast("ref_friend");
                            if(!isToast){
                                return;
                            }
                            UIUtils.showShortToast("添加成功");
                        }else {
                            if(!isToast){
                                return;
                            }
                            UIUtils.showShortToast(response.getString("message"));
                        }
                    } catch (Exception e) {
                    }
                }, throwable -> System.out.println(throwable.getMessage()));
    }


}

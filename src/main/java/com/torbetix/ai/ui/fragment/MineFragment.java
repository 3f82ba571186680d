/*
 * Shows the signed-in user's profile page and routes its taps either to other screens or to server
 * calls. refreshUserInfo reads the first stored UserInfoModel and fills the header, the work and
 * hosting switches and the badges. When a user exists it also starts the message and points
 * requests; when none exists it broadcasts zero counts. The toggle handlers in onClick share
 * isWorking, isHosting and userInfo with that refresh and change them only after the server
 * reports success. Broadcasts rerun the refresh or the message fetch until onDestroy unregisters
 * them.
 */
package com.torbetix.ai.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.signature.StringSignature;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.torbetix.ai.R;
import com.torbetix.ai.api.NetWorkManager;
import com.torbetix.ai.manager.BroadcastManager;
import com.torbetix.ai.manager.JsonMananger;
import com.torbetix.ai.model.PublicMessageModel;
import com.torbetix.ai.model.UserInfoModel;
import com.torbetix.ai.ui.activity.DubmixActivity;
import com.torbetix.ai.ui.activity.EditDataActivity;
import com.torbetix.ai.ui.activity.EditPlayerInfoActivity;
import com.torbetix.ai.ui.activity.FeedBackActivity;
import com.torbetix.ai.ui.activity.LoginActivity;
import com.torbetix.ai.ui.activity.MyIntegralActivity;
import com.torbetix.ai.ui.activity.MyManuCKActivity;
import com.torbetix.ai.ui.activity.MyManuscriptActivity;
import com.torbetix.ai.ui.activity.MyWalletActivity;
import com.torbetix.ai.ui.activity.MyWorksActivity;
import com.torbetix.ai.ui.activity.NumStatisticsActivity;
import com.torbetix.ai.ui.activity.SetUpActivity;
import com.torbetix.ai.ui.activity.SettledInActivity;
import com.torbetix.ai.ui.activity.SysMsgActivity;
import com.torbetix.ai.ui.activity.presenter.BaseAtPter;
import com.torbetix.ai.ui.activity.view.IBaseAtView;
import com.torbetix.ai.ui.base.BaseActivity;
import com.torbetix.ai.ui.base.BaseFragment;
import com.torbetix.ai.util.MD5Utils;
import com.torbetix.ai.util.SPMainUtils;
import com.torbetix.ai.util.SPUtils;
import com.torbetix.ai.util.StringUtils;
import com.torbetix.ai.util.TimeUtils;
import com.torbetix.ai.util.UIUtils;
import com.torbetix.ai.util.WeChatShareUtil;
import com.torbetix.ai.widget.GlideCircleTransform;
import com.torbetix.ai.widget.ShareDialog;
import com.zhy.autolayout.AutoLinearLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;
import org.litepal.LitePal;

/**
 * Serves as its own view and click listener. createPresenter casts the host activity to
 * BaseActivity, so the fragment must be placed in such an activity.
 */
public class MineFragment extends BaseFragment<IBaseAtView, BaseAtPter> implements IBaseAtView, View.OnClickListener {
    AutoLinearLayout layUserInfo;
    ImageButton btnMail;
    Button btnSetup;
    ImageView ivHandPhoto;
    TextView tvName;
    AutoLinearLayout layMyWallet;
    ImageView ivGzzt;
    TextView tvGzzt;
    AutoLinearLayout layRecord;
    ImageView ivTggn;
    TextView tvTggn;
    TextView tvCollection;
    TextView tvLogin;
    AutoLinearLayout layBtnMain;
    AutoLinearLayout layMyWorks;
    AutoLinearLayout layNumStatistics;
    AutoLinearLayout layMyManuscript;
    TextView tvTip;
    TextView tvRecommendCode;
    AutoLinearLayout layShare;
    /**
     * Mirrors the stored work state. The iv_gzzt handler reads it to choose which state to
     * request, so it must match the record before a tap.
     */
    boolean isWorking = false;
    /**
     * Mirrors the stored hosting state. The iv_tggn handler reads it to pick the opposite state to
     * send.
     */
    boolean isHosting = false;
    /**
     * Local record loaded by refreshUserInfo, or null when nothing is stored. Both toggle handlers
     * write into this same object and save it back.
     */
    UserInfoModel userInfo;
    /**
     * Badge on the mail button. It shows how many public messages the last successful fetch
     * returned.
     */
    TextView tvNum;
    /**
     * Filled from the points response. Its current text is passed to MyIntegralActivity as the
     * integral extra.
     */
    TextView tvMyIntegral;
    AutoLinearLayout layMyIntegral;
    AutoLinearLayout layoutManuCk;
    AutoLinearLayout laySettledIn;
    AutoLinearLayout layEditPlayerInfo;
    AutoLinearLayout layFeedback;
    /**
     * Row that holds the hosting switch. It is hidden whenever the user is not working.
     */
    AutoLinearLayout layoutTg;
    /**
     * Can run many times: the share helpers are created once, and each call rereads the database,
     * so changes saved elsewhere show up. Any exception, for example from a view that was never
     * bound, is only logged and can leave the screen partly filled.
     */
    private void refreshUserInfo() {
        try {
            // Created lazily here. The share dialog options and shareToQQ/shareToQZone depend on
            // these fields, so a refresh must run before any sharing.
            if (weChatShareUtil == null)
                weChatShareUtil = WeChatShareUtil.getInstance(getActivity());
            if (tencent == null) {
                tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getActivity());
                qqShareListener = new QQShareListener();
            }
            // findFirst yields null on an empty table, and that null is what the rest of the
            // method treats as logged out.
            userInfo = LitePal.findFirst(UserInfoModel.class);
            tvLogin.setVisibility(userInfo == null ? View.VISIBLE : View.GONE);
            layUserInfo.setVisibility(userInfo == null ? View.INVISIBLE : View.VISIBLE);
            if (userInfo != null) {
                // Only user type 1 gets the grade tag. Grade 0 shows the entry label; any other
                // grade is put in front of the tier suffix, so grade 3 shows as "3阶配音员".
                if (userInfo.getUser_type() == 1) {
                    tvTip.setText(userInfo.getUser_grade() == 0 ? "见习配音员" : userInfo.getUser_grade() + "阶配音员");
                    tvTip.setVisibility(View.VISIBLE);
                } else {
                    tvTip.setVisibility(View.GONE);
                }
                tvCollection.setText("收藏  " + userInfo.getFavorite_num());
                // Comes from the server_id preference, not from userInfo, and shows 0 when that
                // preference is unset.
                tvRecommendCode.setText("推荐码：" + SPUtils.getInstance(getActivity()).getInt("server_id", 0));
                // Falls back to the phone number when the name is empty.
                tvName.setText(StringUtils.isEmpty(userInfo.getUser_name()) ? "" + userInfo.getUser_phone() : userInfo.getUser_name());
                try {
                    // Joins the stored portrait directory, the MD5 of the phone number and ".jpg",
                    // so each account maps to one fixed file name.
                    String headPic = SPUtils.getInstance(getActivity()).getString("user_portrait_path", "") + MD5Utils.md5("" + userInfo.getUser_phone()) + ".jpg";
                    // The update timestamp serves as the Glide signature, so a new timestamp
                    // forces a reload instead of reusing the cached image for the same path. If
                    // loading fails, the default avatar is shown.
                    Glide.with(getActivity()).load(headPic).error(R.mipmap.qaa)
                            .signature(new StringSignature(userInfo.getUser_update_datetime() != null ? userInfo.getUser_update_datetime() : "")).transform(new CenterCrop(getActivity()), new GlideCircleTransform(getActivity()))
                            .into(ivHandPhoto);
                } catch (Exception ignored) {
                }
                // work state 0 means the user is working
                isWorking = userInfo.getUser_work_state() == 0;
                ivGzzt.setImageResource(isWorking ? R.mipmap.aao : R.mipmap.haa);
                tvGzzt.setText(isWorking ? "工作中" : "休息中");
                if (isWorking) {
                    // user state -1 means hosting is switched on
                    isHosting = userInfo.getUser_state() == -1;
                    ivTggn.setImageResource(isHosting ? R.mipmap.aao : R.mipmap.haa);
                    tvTggn.setText(isHosting ? "开启" : "关闭");
                } else {
                    layoutTg.setVisibility(View.GONE);
                }
                // Both requests start only for a stored user. Their results arrive later on the
                // main thread.
                loadPublicMessages();
                loadIntegral();
            } else {
                // With no user, the avatar is reset and all three badge channels receive "0", so
                // other screens clear their counts too.
                ivHandPhoto.setImageResource(R.mipmap.qaa);
                tvNum.setVisibility(View.GONE);
                BroadcastManager.getInstance(getActivity()).sendBroadcast("ref_mine_num", "0");
                BroadcastManager.getInstance(getActivity()).sendBroadcast("ref_order_num", "0");
                BroadcastManager.getInstance(getActivity()).sendBroadcast("ref_chat_num", "0");
            }
        } catch (Exception e) {
            Log.d("LOG_D",e.getMessage());
        }
    }

    /**
     * Reads user_type from preferences (default 1) rather than from userInfo to choose between the
     * dubber and customer points endpoints. The server's message becomes the points text only when
     * result is positive; parse failures and request errors keep the previous text.
     */
    private void loadIntegral() {
        Observable<ResponseBody> integralRequest;
        if (SPUtils.getInstance(getActivity()).getInt("user_type", 1) == 1) {
            // subscribeOn moves the request to the IO pool, and observeOn brings the result back
            // to the main thread, where the TextView can be updated.
            integralRequest = NetWorkManager.getDubberSide().getDubberPoints().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            integralRequest.subscribe(responseBody -> {
                try {
                    JSONObject jsonObject = new JSONObject(responseBody.string());
                    if (jsonObject.getInt("result") > 0) {
                        tvMyIntegral.setText(jsonObject.getString("message"));
                    }
                } catch (Exception ignored) {
                }
            }, throwable -> System.out.println(throwable.getMessage()));
        } else {
            integralRequest = NetWorkManager.getDubberSide().getCustomerPoints().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            integralRequest.subscribe(responseBody -> {
                try {
                    JSONObject jsonObject = new JSONObject(responseBody.string());
                    if (jsonObject.getInt("result") > 0) {
                        tvMyIntegral.setText(jsonObject.getString("message"));
                    }
                } catch (Exception ignored) {
                }
            }, throwable -> System.out.println(throwable.getMessage()));
        }
    }

    @Override
    public void initView(View v) {
        // Fills the screen from the local record as soon as the view is created.
        refreshUserInfo();
    }

    @Override
    protected BaseAtPter createPresenter() {
        return new BaseAtPter((BaseActivity) getActivity());
    }

    @Override
    public void registerReceivers() {
        // Calls the base registration first, then adds this screen's two channels.
        super.registerReceivers();
        // A login elsewhere sends mine_login, which reruns the whole refresh, including the lazy
        // share setup.
        BroadcastManager.getInstance(getActivity()).registerReceiver("mine_login", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshUserInfo();
            }
        });
        // ref_sys_msg refetches only the public messages and leaves the profile fields untouched.
        BroadcastManager.getInstance(getActivity()).registerReceiver("ref_sys_msg", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loadPublicMessages();
            }
        });
    }

    @Override
    public void initListener() {
        // Every listed view routes to onClick. The ivGzzt and ivTggn images themselves act as the
        // two switches.
        btnMail.setOnClickListener(this);
        btnSetup.setOnClickListener(this);

        layBtnMain.setOnClickListener(this);
        layMyWallet.setOnClickListener(this);
        layMyIntegral.setOnClickListener(this);
        laySettledIn.setOnClickListener(this);
        layMyWorks.setOnClickListener(this);
        layRecord.setOnClickListener(this);
        ivGzzt.setOnClickListener(this);
        ivTggn.setOnClickListener(this);
        layShare.setOnClickListener(this);
        layMyManuscript.setOnClickListener(this);
        layNumStatistics.setOnClickListener(this);
        layEditPlayerInfo.setOnClickListener(this);
        layoutManuCk.setOnClickListener(this);
        layFeedback.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        // With no stored user_guid, every tap, even on an id the switch would ignore, opens
        // LoginActivity. The id switch runs only for a logged-in user.
        if (StringUtils.isEmpty(SPUtils.getInstance(getActivity()).getString("user_guid", ""))) {
            intent = new Intent(getActivity(), LoginActivity.class);
        } else {
            switch (v.getId()) {
                case R.id.btn_mail:
                    // Opening messages hides the badge here and broadcasts "0" so other badges
                    // agree.
                    tvNum.setVisibility(View.GONE);
                    BroadcastManager.getInstance(getActivity()).sendBroadcast("ref_mine_num", "0");
                    intent = new Intent(getActivity(), SysMsgActivity.class);
                    break;
                case R.id.btn_setup:
                    intent = new Intent(getActivity(), SetUpActivity.class);
                    break;
                case R.id.layBtn_main:
                    intent = new Intent(getActivity(), EditDataActivity.class);
                    break;
                case R.id.lay_share:
                    // Passes type 2 to the dialog. Each option does its share and then dismisses
                    // the dialog.
                    shareDialog = new ShareDialog(getActivity(), 2, new ShareDialog.OnClickBack() {
                        @Override
                        public void onWeChatFriend() {
                            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.img_wx_share);
                            // Differs from onWeChatMoments only in the last argument, 0 here and 1
                            // there. The image comes from a bundled resource.
                            weChatShareUtil.shareWebpage("https://a.app.qq.com/o/simple.jsp?pkgname=com.torbetix.ai&from=singlemessage", "【推荐】《示例应用》", bmp, "您的对面就是配音员！\n让客户真实对接到配音员，实现配音员更高价值，实现客户更优质体验，提高双方工作效率，更快、更便捷、更有效益。", 0);
                            shareDialog.dismiss();
                        }

                        @Override
                        public void onFeedback() {
                            startActivity(new Intent(getActivity(), FeedBackActivity.class));
                            shareDialog.dismiss();
                        }

                        @Override
                        public void onQQ() {
                            shareToQQ();
                            shareDialog.dismiss();
                        }

                        @Override
                        public void onWeChatMoments() {
                            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.img_wx_share);
                            weChatShareUtil.shareWebpage("https://a.app.qq.com/o/simple.jsp?pkgname=com.torbetix.ai&from=singlemessage", "【推荐】《示例应用》", bmp, "您的对面就是配音员！\n让客户真实对接到配音员，实现配音员更高价值，实现客户更优质体验，提高双方工作效率，更快、更便捷、更有效益。", 1);
                            shareDialog.dismiss();
                        }

                        @Override
                        public void onQZone() {
                            shareToQZone();
                            shareDialog.dismiss();
                        }
                    });
                    // Anchored at the bottom centre of the activity's main view. The return skips
                    // startActivity because no intent was built.
                    shareDialog.showAtLocation(getActivity().findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    return;
                case R.id.lay_my_wallet:
                    // The wallet, recording and player-info screens are only for user_type 1.
                    // Other users get a toast and no navigation.
                    if (SPUtils.getInstance(getActivity()).getInt("user_type", 1) == 1) {
                        intent = new Intent(getActivity(), MyWalletActivity.class);
                    } else {
                        UIUtils.showShortToast("抱歉您不是配音员");
                        return;
                    }
                    break;
                case R.id.lay_my_integral:
                    // Sends whatever points text is on screen, which is still the layout default
                    // if the points request has not answered yet.
                    intent = new Intent(getActivity(), MyIntegralActivity.class).putExtra("integral", tvMyIntegral.getText().toString());
                    break;
                case R.id.lay_record:
                    if (SPUtils.getInstance(getActivity()).getInt("user_type", 1) == 1) {
                        intent = new Intent(getActivity(), DubmixActivity.class);
                    } else {
                        UIUtils.showShortToast("抱歉您不是配音员");
                        return;
                    }
                    break;
                case R.id.iv_gzzt:
                    // Requests the opposite state, -1 when working and 0 when resting. The flag,
                    // icon, label, saved record and hosting row change only on a positive result;
                    // otherwise the server's message is shown as a toast.
                    NetWorkManager.getDubberSide().setWorkState(isWorking ? "-1" : "0").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(responseBody -> {
                        try {
                            JSONObject jsonObject = new JSONObject(responseBody.string());
                            if (jsonObject.getInt("result") > 0) {
                                isWorking = !isWorking;
                                ivGzzt.setImageResource(isWorking ? R.mipmap.aao : R.mipmap.haa);
                                tvGzzt.setText(isWorking ? "工作中" : "休息中");
                                userInfo.setUser_work_state(isWorking ? 0 : -1);
                                userInfo.save();
                                layoutTg.setVisibility(isWorking ? View.VISIBLE : View.GONE);
                                // going off work also switches hosting off
                                if (!isWorking) {
                                    // Chained inside the success of the work-state change, so it
                                    // is sent only after going off work has succeeded. The hosting
                                    // fields change only on this request's own positive result.
                                    NetWorkManager.getDubberSide().setHostingState("0").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(hostingBody -> {
                                                try {
                                                    JSONObject hostingJson = new JSONObject(hostingBody.string());
                                                    if (hostingJson.getInt("result") > 0) {
                                                        isHosting = false;
                                                        ivTggn.setImageResource(R.mipmap.haa);
                                                        tvTggn.setText("关闭");
                                                        userInfo.setUser_state(0);
                                                        userInfo.save();
                                                    }
                                                } catch (Exception ignored) {
                                                }
                                            }, hostingError -> System.out.println(hostingError.getMessage()));
                                }
                            } else {
                                UIUtils.showShortToast(jsonObject.getString("message"));
                            }
                        } catch (Exception ignored) {
                        }
                    }, throwable -> System.out.println(throwable.getMessage()));
                    return;
                case R.id.iv_tggn:
                    // Sends 0 to turn hosting off or -1 to turn it on. Local state flips only on a
                    // positive result, and user_state is saved as -1 or 0 to match.
                    NetWorkManager.getDubberSide().setHostingState(isHosting ? "0" : "-1").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(responseBody -> {
                        try {
                            JSONObject jsonObject = new JSONObject(responseBody.string());
                            if (jsonObject.getInt("result") > 0) {
                                isHosting = !isHosting;
                                ivTggn.setImageResource(isHosting ? R.mipmap.aao : R.mipmap.haa);
                                tvTggn.setText(isHosting ? "开启" : "关闭");
                                userInfo.setUser_state(isHosting ? -1 : 0);
                                userInfo.save();
                                // The notice dialog appears only right after hosting has been
                                // turned on.
                                if (isHosting) {
                                    new SweetAlertDialog(getActivity())
                                            .setTitleText("提示")
                                            .setContentText("您已开启托管服务，所有客户对您的访问与下单均引流到本APP后台客服接应。客户选择了您配音，我们将与您联系合作事宜，请保持有效的联系方式")
                                            .setConfirmText("知道了")
                                            .show();
                                }
                            } else {
                                UIUtils.showShortToast(jsonObject.getString("message"));
                            }
                        } catch (Exception ignored) {
                        }
                    }, throwable -> System.out.println(throwable.getMessage()));
                    return;
                case R.id.lay_my_works:
                    intent = new Intent(getActivity(), MyWorksActivity.class);
                    break;
                case R.id.lay_num_statistics:
                    intent = new Intent(getActivity(), NumStatisticsActivity.class);
                    break;
                case R.id.lay_my_manuscript:
                    intent = new Intent(getActivity(), MyManuscriptActivity.class);
                    break;
                case R.id.lay_settled_in:
                    intent = new Intent(getActivity(), SettledInActivity.class);
                    break;
                case R.id.lay_edit_player_info:
                    if (SPUtils.getInstance(getActivity()).getInt("user_type", 1) == 1) {
                        intent = new Intent(getActivity(), EditPlayerInfoActivity.class);
                    } else {
                        UIUtils.showShortToast("不是配音员无需填写");
                        return;
                    }
                    break;
                case R.id.layout_manu_ck:
                    intent = new Intent(getActivity(), MyManuCKActivity.class);
                    break;
                case R.id.lay_feedback:
                    intent = new Intent(getActivity(), FeedBackActivity.class);
                    break;
                default:
                    return;
            }
        }
        // Reached by the logged-out path and by every case that ends with break after building an
        // intent.
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters by the same keys used in registerReceivers, so the broadcasts stop calling
        // into this fragment once it is gone.
        BroadcastManager.getInstance(getActivity()).unregisterReceiver("mine_login");
        BroadcastManager.getInstance(getActivity()).unregisterReceiver("ref_sys_msg");
    }

    /**
     * Asks for public messages using the time from UIUtils.getPublicMessageTime. On a positive
     * result it stores the current time under a key made of the user guid plus a fixed suffix,
     * then parses and saves the list. Request errors are dropped silently.
     */
    public void loadPublicMessages() {
        NetWorkManager.getDubberSide().getPublicMessages(UIUtils.getPublicMessageTime()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(responseBody -> {
            try {
                JSONObject object = new JSONObject(responseBody.string());
                if (object.getInt("result") > 0) {
                    SPMainUtils.getInstance(getContext()).put(UIUtils.getUserGuid() + "get_publicmessage_time", TimeUtils.getCurrentTime());
                    List<PublicMessageModel> messages = JsonMananger.parseArray(object.getString("list"), PublicMessageModel.class);
                    // Kept for SysMsgActivity, which reads the same fetch time.
                    LitePal.saveAll(messages);
                    // The badge appears only for a non-empty list. An empty result leaves any
                    // earlier badge and count as they were.
                    if (messages != null && messages.size() > 0) {
                        tvNum.setVisibility(View.VISIBLE);
                        tvNum.setText(messages.size() + "");
                        // Shares the count through ref_mine_num, the same channel that the mail
                        // tap and the logged-out refresh reset to "0".
                        BroadcastManager.getInstance(getActivity()).sendBroadcast("ref_mine_num", messages.size() + "");
                    }
                }
            } catch (Exception e) {
                System.out.println(e.getMessage());
            }
        }, (t) -> {
        });
    }

    ShareDialog shareDialog;
    WeChatShareUtil weChatShareUtil;

    /**
     * Builds the bundle with req_type 1, the title, the summary, the target link and a single
     * image URL. The SDK call is posted to the UI thread, and its outcome goes to qqShareListener.
     */
    private void shareToQQ() {
        try {
            Bundle params = new Bundle();
            params.putInt("req_type", 1);
            params.putString("title", "【推荐】《示例应用》");
            params.putString("summary", "您的对面就是配音员！\n让客户真实对接到配音员，实现配音员更高价值，实现客户更优质体验，提高双方工作效率，更快、更便捷、更有效益。");
            params.putString("targetUrl", "https://a.app.qq.com/o/simple.jsp?pkgname=com.torbetix.ai&from=singlemessage");
            params.putString("imageUrl", "http://app.example/logo.png");
            getActivity().runOnUiThread(() -> tencent.shareToQQ(getActivity(), params, qqShareListener));
        } catch (Exception ignored) {
        }
    }

    /**
     * Sends the same content as shareToQQ, except that QZone takes the image as a string list
     * under imageUrl.
     */
    private void shareToQZone() {
        try {
            Bundle params = new Bundle();
            params.putInt("req_type", 1);
            params.putString("title", "【推荐】《示例应用》");
            params.putString("summary", "您的对面就是配音员！\n让客户真实对接到配音员，实现配音员更高价值，实现客户更优质体验，提高双方工作效率，更快、更便捷、更有效益。");
            params.putString("targetUrl", "https://a.app.qq.com/o/simple.jsp?pkgname=com.torbetix.ai&from=singlemessage");
            ArrayList<String> imageUrls = new ArrayList<>();
            imageUrls.add("http://app.example/logo.png");
            params.putStringArrayList("imageUrl", imageUrls);
            getActivity().runOnUiThread(() -> tencent.shareToQzone(getActivity(), params, qqShareListener));
        } catch (Exception ignored) {
        }
    }

    /**
     * Set once in refreshUserInfo and used by both share helpers.
     */
    Tencent tencent;
    QQShareListener qqShareListener;

    /**
     * Turns the SDK's share outcome into toasts for failure and success; a cancel shows nothing.
     */
    private class QQShareListener implements IUiListener {

        @Override
        public void onError(UiError error) {
            UIUtils.showShortToast("分享失败");
        }


        @Override
        public void onComplete(Object obj) {
            UIUtils.showShortToast("分享成功");
        }


        @Override
        public void onCancel() {

        }

    }
}

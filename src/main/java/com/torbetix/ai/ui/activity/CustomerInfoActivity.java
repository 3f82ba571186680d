/*
 * Shows a customer's avatar and name. It looks the user up by the "phone" extra through
 * NetWorkManager.getPlayerInfo, running the request on the IO scheduler and handling the reply on
 * the main thread. A positive "result" in the reply leads to parsing "dubbermodel" into a
 * UserInfoModel and filling the views; otherwise the server's "message" is shown as a toast.
 */
package com.torbetix.ai.ui.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.signature.StringSignature;
import com.torbetix.ai.R;
import com.torbetix.ai.api.NetWorkManager;
import com.torbetix.ai.app.AppConst;
import com.torbetix.ai.manager.JsonMananger;
import com.torbetix.ai.model.UserInfoModel;
import com.torbetix.ai.ui.activity.presenter.BaseAtPter;
import com.torbetix.ai.ui.activity.view.IBaseAtView;
import com.torbetix.ai.ui.base.BaseActivity;
import com.torbetix.ai.util.MD5Utils;
import com.torbetix.ai.util.UIUtils;
import com.torbetix.ai.widget.GlideCircleTransform;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class CustomerInfoActivity extends BaseActivity<IBaseAtView, BaseAtPter> {


    ImageView ivHandPhoto;
    TextView tvName;
    String phone = "";
    UserInfoModel userInfo;

    @Override
    protected BaseAtPter createPresenter() {
        return new BaseAtPter(this);
    }

    @Override
    public void initData() {
        super.initData();
        phone = getIntent().getStringExtra("phone");
        Observable<ResponseBody> call = NetWorkManager.getInstance().getPlayerInfo(phone);
        call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) {
                        try {
                            JSONObject json = new JSONObject(responseBody.string());
                            // Any result of 0 or below counts as failure; parse errors and missing
                            // keys are caught and dropped silently.
                            if (json.getInt("result") > 0) {
                                userInfo = JsonMananger.parseObject(json.getString("dubbermodel"), UserInfoModel.class);
                                if (userInfo != null) {
                                    // The avatar URL is the image base URL plus the MD5 of the
                                    // user's phone as text, plus ".jpg".
                                    String url = AppConst.userImageUrl + MD5Utils.md5("" + userInfo.getUser_phone()) + ".jpg";
                                    // The update timestamp is the cache signature, so Glide
                                    // reloads the image when it changes; a null timestamp becomes
                                    // "". The image is center-cropped, then made circular.
                                    Glide.with(CustomerInfoActivity.this)
                                            .load(url)
                                            .error(R.mipmap.qaa)
                                            .signature(new StringSignature(userInfo.getUser_update_datetime() == null ? "" : userInfo.getUser_update_datetime()))
                                            .transform(new CenterCrop(CustomerInfoActivity.this), new GlideCircleTransform(CustomerInfoActivity.this))
                                            .into(ivHandPhoto);
                                    tvName.setText(userInfo.getUser_name());
                                }
                            } else {
                                UIUtils.showShortToast(json.getString("message"));

                            }
                        } catch (Exception e) {
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Network and stream errors are only printed, so the views keep their
                        // layout defaults.
                        System.out.println(throwable.getMessage());
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.a_customer_info;
    }

    @Override
    public void initView() {
        super.initView();
        setToolbarTitle("客户资料");
    }
}

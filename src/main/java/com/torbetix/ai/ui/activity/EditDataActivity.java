/*
 * Shows and edits the signed-in user's profile: avatar, nickname, gender, birthday, address and
 * email. initView fills the form from the first locally stored UserInfoModel. Each row listener
 * opens a picker (a permission request and image grid, a two-item gender list, a date picker or a
 * city picker) and writes the choice back into a view. Save rebuilds the record from the views and
 * portraitUrl and posts it with updateUser. Only when the server returns a positive "result" does
 * it store the record locally, update the nickname preference, broadcast "mine_login" and close.
 */
package com.torbetix.ai.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.torbetix.ai.R;
import com.torbetix.ai.api.NetWorkManager;
import com.torbetix.ai.manager.BroadcastManager;
import com.torbetix.ai.manager.JsonMananger;
import com.torbetix.ai.model.SelModel;
import com.torbetix.ai.model.UserInfoModel;
import com.torbetix.ai.ui.activity.presenter.BaseAtPter;
import com.torbetix.ai.ui.activity.view.IBaseAtView;
import com.torbetix.ai.ui.base.BaseActivity;
import com.torbetix.ai.util.MD5Utils;
import com.torbetix.ai.util.SPUtils;
import com.torbetix.ai.util.StringUtils;
import com.torbetix.ai.util.TimeUtils;
import com.torbetix.ai.util.UIUtils;
import com.torbetix.ai.widget.GlideCircleTransform;
import com.torbetix.ai.widget.GlideImageLoader;
import com.torbetix.ai.widget.ListViewDialog;
import com.torbetix.ai.widget.StateButton;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.json.JSONObject;
import org.litepal.LitePal;

public class EditDataActivity extends BaseActivity<IBaseAtView, BaseAtPter> {

    @BindView(R.id.lay_photo)
    LinearLayout layPhoto;
    @BindView(R.id.lay_sex)
    LinearLayout laySex;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.lay_birthday)
    LinearLayout layBirthday;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.lay_address)
    LinearLayout layAddress;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.iv_photo)
    ImageView ivPhoto;
    @BindView(R.id.btn_save)
    StateButton btnSave;
    @BindView(R.id.et_nick_name)
    EditText etNickName;
    @BindView(R.id.et_email)
    EditText etEmail;
    /**
     * This holds the stored server value, or a local path once an image is picked. Save sends it
     * to updateUser.
     */
    String portraitUrl = "";
    /**
     * This is a local file path for a cached avatar, built in initView. When it is set, it is
     * shown instead of portraitUrl.
     */
    String portraitPath="";
    /**
     * This value is given to the picker as its select limit, but onActivityResult only ever reads
     * the first returned image.
     */
    private int maxSelectCount = 8;


    /**
     * Configures the shared ImagePicker singleton, so these settings stay for any later use in the
     * process. It turns on the camera tile and rectangular crop with an 800 by 800 focus box and a
     * 1000 by 1000 output, and it turns multi mode off.
     */
    private void configImagePicker() {

        ImagePicker imagePicker = ImagePicker.getInstance();

        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器

        imagePicker.setShowCamera(true);

        imagePicker.setCrop(true);
        imagePicker.setSaveRectangle(true);

        imagePicker.setSelectLimit(maxSelectCount);
        imagePicker.setMultiMode(false);

        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //设置裁剪类型(圆形还是普通方形)
        imagePicker.setFocusWidth(800);
        imagePicker.setFocusHeight(800);

        imagePicker.setOutPutX(1000);
        imagePicker.setOutPutY(1000);
    }

    @Override
    protected BaseAtPter createPresenter() {
        return new BaseAtPter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.a_edit_data;
    }

    @Override
    public void initView() {

        setToolbarTitle("编辑资料");

        // The picker is configured here, before any click can open ImageGridActivity.
        configImagePicker();

        UserInfoModel info = LitePal.findFirst(UserInfoModel.class);
        if (info != null) {

            portraitUrl = info.getUser_portrait();
            // A fallback path is built when the stored portrait is empty or has no "/" in it. The
            // path is the "user_portrait_path" preference, then the MD5 of the phone number, then
            // ".jpg".
            if(StringUtils.isEmpty(portraitUrl)||!portraitUrl.contains("/"))
                portraitPath=SPUtils.getInstance(this).getString("user_portrait_path","")+ MD5Utils.md5(info.getUser_phone() + "") + ".jpg";

            // Glide loads the built local path if there is one, and the stored URL otherwise. The
            // image is centre-cropped and then made circular, with a fallback image on error.
            Glide.with(this).load(StringUtils.isEmpty(portraitPath)?portraitUrl:portraitPath).error(R.mipmap
                .qaa).transform(new BitmapTransformation[]{new CenterCrop(this), new GlideCircleTransform(this)}).into(ivPhoto);
            etNickName.setText(info.getUser_name());
            etNickName.setSelection(info.getUser_name().length());

            // Gender 1 shows as 男, and any other value, including 0, shows as 女.
            tvSex.setText(info.getUser_gender() == 1 ? "男" : "女");
            tvBirthday.setText(info.getUser_date());
            tvAddress.setText(info.getUser_address());

            etEmail.setText(info.getUser_email());

        }
    }

    @Override
    public void initListener() {


        layPhoto.setOnClickListener(v -> {
            // Request code 100 ties this request to requestPhotoFail and requestPhotoSuccess
            // below, so the picker opens only from the success callback.
            PermissionGen.with(EditDataActivity.this)
                    .addRequestCode(100)
                    .permissions(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA)
                    .request();

        });
        laySex.setOnClickListener(v -> {

            List<SelModel> list = new ArrayList<>();

            list.add(new SelModel("男"));
            list.add(new SelModel("女"));

            // The dialog only changes the label, and Save later turns the label back into 1 for 男
            // and 0 for anything else.
            new ListViewDialog(EditDataActivity.this, list, (item, position) -> {


                tvSex.setText(item.getVal());

            }).show();


        });

        layBirthday.setOnClickListener(v -> {

            // The boolean array enables only the year, month and day columns, and the picked date
            // is written as yyyy-MM-dd, for example 1990-05-03.
            TimePickerView timePickerView = new TimePickerView.Builder(EditDataActivity.this, (date, v1) -> {

                String time = TimeUtils.formatDate(date, "yyyy-MM-dd");
                tvBirthday.setText(time);

            }).setType(new boolean[]{true, true, true, false, false, false})
                    .setCancelText("取消")
                    .setSubmitText("确定")
                    .isCyclic(true)
                    .setSubmitColor(Color.parseColor("#FF6E00"))
                    .isCenterLabel(false).build();
            timePickerView.show();


        });

        layAddress.setOnClickListener(v -> {

            CityConfig cityConfig = new CityConfig.Builder(EditDataActivity.this).showBackground(false).build();
            CityPickerView.getInstance().setConfig(cityConfig);
            CityPickerView.getInstance().setOnCityItemClickListener(new OnCityItemClickListener() {
                @Override
                public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {

                    StringBuilder name = new StringBuilder();
                    // Null levels are skipped and province and city each get a dash, so Guangdong,
                    // Shenzhen and Nanshan give "Guangdong-Shenzhen-Nanshan".
                    if (province != null)
                        name.append(province.getName() + "-");
                    if (city != null)
                        name.append(city.getName() + "-");
                    if (district != null)
                        name.append(district.getName());


                    tvAddress.setText(name);


                }

                @Override
                public void onCancel() {
                }
            });
            CityPickerView.getInstance().showCityPicker(EditDataActivity.this);
        });

        btnSave.setOnClickListener(v -> {

            try {

                // Save starts from the stored record, so fields the form does not show keep their
                // values. The phone is reset from the user guid, which must parse as a long, or
                // the outer catch drops the save and nothing is sent.
                UserInfoModel user = LitePal.findFirst(UserInfoModel.class);
                user.setUser_phone(Long.parseLong(UIUtils.getUserGuid()));
                // An empty portraitUrl leaves the stored portrait as it was.
                if(!StringUtils.isEmpty(portraitUrl))
                   user.setUser_portrait(portraitUrl);

                user.setUser_name(etNickName.getText().toString());


                // Gender is read back from the label, where exactly 男 gives 1 and anything else
                // gives 0.
                user.setUser_gender(tvSex.getText().toString().equals("男") ? 1 : 0);

                String birthday = tvBirthday.getText().toString();
                user.setUser_date(birthday);

                String address = tvAddress.getText().toString();
                user.setUser_address(address);

                user.setUser_email(etEmail.getText().toString());

                user.setUser_update_datetime(TimeUtils.getCurrentTime());

                showWaitingDialog(UIUtils.getString(R.string.please_wait));
                // The record's JSON and portraitUrl go to updateUser, and portraitUrl may be a
                // picked local path or the stored value. The request runs on the IO scheduler, and
                // its result is handled on the main thread.
                NetWorkManager.getInstance().updateUser(JsonMananger.toJson(user),portraitUrl)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(responseBody -> {

                        try {

                            JSONObject jsonObject = new JSONObject(responseBody.string());
                            // Any positive result counts as success, and zero or below shows the
                            // server's "message" instead.
                            int result = jsonObject.getInt("result");

                            if (result > 0) {
                                // The local record and the "user_nick_name" preference follow
                                // the server only once it has taken the change.
                                user.save();
                                SPUtils.getInstance(this).putString("user_nick_name",user.getUser_name());
                                UIUtils.showShortToast("保存成功");
                                BroadcastManager.getInstance(EditDataActivity.this).sendBroadcast("mine_login");
                                finish();

                            } else
                                UIUtils.showShortToast(jsonObject.getString("message"));

                            // The dialog is hidden on both branches, and this line still runs
                            // after finish() has been requested.
                            hideWaitingDialog();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }, throwable -> {
                        // Network or stream errors come here: the dialog is hidden and a generic
                        // failure toast is shown.
                        hideWaitingDialog();
                        UIUtils.showShortToast("保存失败");

                    });


            } catch (Exception e) {

            }


        });



    }

       /*选择结果，返回为 ArrayList<ImageItem>*/
    /*图片选择*/

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns early. Only the picker's own result code, together with
        // request 101 and a non-empty list, replaces portraitUrl.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {

            if (data != null && requestCode == 101) {

                ArrayList<ImageItem> images = (ArrayList<ImageItem>)
                        data.getSerializableExtra("extra_result_items");
                if (images != null && images.size() > 0) {
                    // The first item's local path becomes portraitUrl, so the next Save sends it.
                    // The preview is redrawn with the same crop and circle transforms as initView.
                    portraitUrl = images.get(0).path;

                    Glide.with(this).load(portraitUrl).error(R.mipmap.qaa).transform(new BitmapTransformation[]{new CenterCrop
                            (this), new GlideCircleTransform(this)}).into(ivPhoto);
                }
            }
        }
    }

    /**
     * PermissionGen calls this when request 100 is denied, and it opens this app's settings
     * screen.
     */
    @PermissionFail(requestCode = 100)
    public void requestPhotoFail() {

        UIUtils.openAppSettings(UIUtils.getAppContext());
    }

    /**
     * When request 100 is granted, this opens the picker grid with request code 101, which
     * onActivityResult checks for.
     */
    @PermissionSuccess(requestCode = 100)
    public void requestPhotoSuccess() {

        jumpToActivityForResult(ImageGridActivity.class, 101);
    }

}

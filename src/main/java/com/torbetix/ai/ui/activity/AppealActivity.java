/*
 * Shows an appeal screen in one of two modes picked by the "isShow" intent extra: a read-only view
 * of an existing appeal, or a form for filing one against an order. In form mode, tapping an image
 * tile asks for storage and camera permission (request code 100), which opens the image picker
 * (request code 101), and picked paths are appended to the adapter in onActivityResult. Submitting
 * reads the adapter's paths on an IO thread through collectUploadPaths, then posts the
 * JSON-encoded AppealModel and the resulting file list through NetWorkManager. The waiting dialog
 * shown at submit is closed on every success and error path.
 */
package com.torbetix.ai.ui.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.torbetix.ai.R;
import com.torbetix.ai.api.NetWorkManager;
import com.torbetix.ai.app.AppConst;
import com.torbetix.ai.manager.JsonMananger;
import com.torbetix.ai.model.AppealModel;
import com.torbetix.ai.model.OrderModel;
import com.torbetix.ai.ui.activity.presenter.BaseAtPter;
import com.torbetix.ai.ui.activity.view.IBaseAtView;
import com.torbetix.ai.ui.adapter.AppealImagesAdapter;
import com.torbetix.ai.ui.base.BaseActivity;
import com.torbetix.ai.util.CompreImgUtils;
import com.torbetix.ai.util.FileUtils;
import com.torbetix.ai.util.StringUtils;
import com.torbetix.ai.util.TimeUtils;
import com.torbetix.ai.util.UIUtils;
import com.torbetix.ai.widget.GlideImageLoader;
import com.torbetix.ai.widget.StateButton;
import com.zhy.autolayout.AutoLinearLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.json.JSONObject;

public class AppealActivity extends BaseActivity<IBaseAtView, BaseAtPter> {

    EditText etqMsg;
    StateButton btnOk;
    RecyclerView recyclerView;
    AutoLinearLayout layNoRefund;
    ImageButton ibtnRefund;
    ImageButton ibtnNoRefund;
    TextView tvMoney;

    /**
     * Refund choice toggled by the two image buttons; it is sent as customer_refund_state 1 when
     * true and -1 when false.
     */
    boolean isRefund = true;
    /**
     * Set only in form mode by initView; the submit handler reads its phone, name and id, so it
     * must be parsed before btnOk can be pressed.
     */
    OrderModel order;

    AppealImagesAdapter imagesAdapter;
    ImagePicker imagePicker;

    /**
     * Last selection returned by the picker; requestPhotoSuccess passes it back under "IMAGES" on
     * the next launch.
     */
    ArrayList<ImageItem> selectedImages = new ArrayList<>();
    /**
     * Used as the picker's select limit; the onActivityResult guard of 11 adapter items is a
     * separate check.
     */
    private int maxSelectCount = 10;
    //初始化图片选择器
    private void initImagePicker() {
        // The picker is a shared singleton, so these settings apply to every later use of
        // ImagePicker.getInstance() until something reconfigures it; it is only set up in form
        // mode.
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setShowCamera(false);
        imagePicker.setCrop(false);
        imagePicker.setSaveRectangle(true);
        imagePicker.setSelectLimit(maxSelectCount);
        imagePicker.setMultiMode(true);
    }

    //跳过添加按钮，压缩过大或非jpg的图片后加入上传列表
    static ArrayList<String> collectUploadPaths(ArrayList<String> images, List<String> paths) throws Exception {
        // Runs on an IO thread and fills the caller's list in adapter order, skipping the "add"
        // placeholder tile; any exception from the compression helpers propagates and ends the Rx
        // chain in its error handler.
        for (String path : paths) {
            if (path.equals("add")) {
                continue;
            }
            // A file is rewritten to a new compressed file in the cache directory when FileUtils
            // reports a size of at least 2048, or when its path lacks ".jpg" in any case (so a
            // ".png" is always re-encoded); other paths are uploaded as they are.
            if (FileUtils.getFileSize(new File(path)) >= 2048L || !path.toLowerCase().contains(".jpg")) {
                path = CompreImgUtils.saveBitmap(CompreImgUtils.compressToSize(CompreImgUtils.decodeSampledBitmap(path), 2048), FileUtils.getCacheDir(), TimeUtils.generatePhotoFileName());
            }
            images.add(path);
        }
        return images;
    }

    @Override
    protected BaseAtPter createPresenter() {
        return new BaseAtPter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.a_appeal;
    }

    @Override
    public void initView() {
        setToolbarTitle("申诉");
        imagesAdapter = new AppealImagesAdapter(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(imagesAdapter);

        // The same "json" extra holds an AppealModel in view mode and an OrderModel in form mode.
        String json = getIntent().getStringExtra("json");
        // View mode disables editing, hides the submit button and locks both refund buttons, so
        // the listeners in initListener never change anything here.
        if (getIntent().getBooleanExtra("isShow", false)){
            AppealModel apModel = JsonMananger.parseObject(json, AppealModel.class);
            etqMsg.setEnabled(false);
            btnOk.setVisibility(View.GONE);
            etqMsg.setText(apModel.getAppeal_content());
            ibtnRefund.setEnabled(false);
            ibtnNoRefund.setEnabled(false);
            // Only -1 swaps the icons; any other state keeps the layout's default. The button
            // given aan is the chosen one, matching the click handlers.
            if (apModel.getCustomer_refund_state() == -1){
                //不退款
                ibtnRefund.setBackgroundResource(R.mipmap.ava);
                ibtnNoRefund.setBackgroundResource(R.mipmap.aan);
            }

            // Stored as comma-separated relative paths, each prefixed with appealImageUrl. For
            // example, "a.jpg,b.jpg" becomes two items.
            if (!StringUtils.isEmpty(apModel.getEvidence_images())){
                // Remote images are read-only, so the delete control is hidden before items are
                // added.
                imagesAdapter.setHideDelete(true);
                String[] imgs = apModel.getEvidence_images().split(",");
                for (int i = 0; i < imgs.length; i++){
                    imagesAdapter.addItem(AppConst.appealImageUrl + imgs[i]);
                }
            }

        } else {
            order = JsonMananger.parseObject(json, OrderModel.class);
            tvMoney.setText("￥" + order.getAmount());
            // Placeholder tile that opens the picker; collectUploadPaths skips it by this exact
            // string.
            imagesAdapter.addItem("add");
            initImagePicker();
        }
    }

    @Override
    public void initListener() {
        // The two handlers keep isRefund and the button backgrounds in step: the chosen button
        // gets aan, the other ava.
        ibtnRefund.setOnClickListener(view -> {
            isRefund = true;
            ibtnRefund.setBackgroundResource(R.mipmap.aan);
            ibtnNoRefund.setBackgroundResource(R.mipmap.ava);
        });
        ibtnNoRefund.setOnClickListener(view -> {
            isRefund = false;
            ibtnRefund.setBackgroundResource(R.mipmap.ava);
            ibtnNoRefund.setBackgroundResource(R.mipmap.aan);
        });
        btnOk.setOnClickListener(view -> {
            try{
                // Only the message text is required; an appeal with no images is still submitted.
                if (StringUtils.isEmpty(etqMsg.getText())){
                    UIUtils.showShortToast("请详细说明原因和上传足够的截图凭证");
                } else {
                    showWaitingDialog("请稍等...");
//                    得到所有的图片路径集合
                    final ArrayList<String> images = new ArrayList<>();
                    // fromArray with one List argument emits that whole list as a single item, so
                    // map runs collectUploadPaths once and the subscriber receives one complete
                    // path list.
                    Observable.fromArray(imagesAdapter.getItems()).map(paths -> collectUploadPaths(images, paths))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(list -> {
                                updateWaitingDialog("上传中");
                                AppealModel apModel = new AppealModel();
                                apModel.setAppeal_content(etqMsg.getText().toString());
                                // The true/false choice maps to 1/-1, the same values initView
                                // reads back in view mode.
                                apModel.setCustomer_refund_state(isRefund ? 1 : -1);
                                apModel.setCustomer_phone(order.getCustomer_phone());
                                apModel.setCustomer_name(order.getCustomer_name());
                                apModel.setOrder_id(order.getOrder_id());
                                // The upload starts only after every local path has been
                                // collected, so the server receives the compressed files, not the
                                // originals.
                                NetWorkManager.getInstance().submitAppeal(JsonMananger.toJson(apModel), list)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(body -> {
                                            hideWaitingDialog();
                                            try {
                                                JSONObject json = new JSONObject(body.string());
                                                // A non-negative "result" counts as success and
                                                // closes the screen; a negative one shows the server
                                                // message and leaves the form open for another try.
                                                if (json.getInt("result") >= 0) {
                                                    UIUtils.showShortToast(json.getString("message"));
                                                    finish();
                                                } else {
                                                    UIUtils.showShortToast(json.getString("message"));
                                                }
                                            } catch (Exception e) {
                                                // Reached when the body is not JSON or lacks
                                                // "result" or "message".
                                                UIUtils.showShortToast("提交失败");
                                            }
                                        }, throwable -> {
                                            hideWaitingDialog();
                                            UIUtils.showShortToast("提交失败");
                                            System.out.println(throwable.getMessage());
                                        });
                            }, throwable -> {
                                // Reached when reading or compressing an image throws inside
                                // collectUploadPaths.
                                hideWaitingDialog();
                                UIUtils.showShortToast("提交失败");
                            });
                }
            } catch (Exception e){

            }

        });
        // Every tile click, whatever the path or action, starts the same permission request;
        // PermissionGen then calls the method annotated with request code 100.
        imagesAdapter.setOnItemClickListener((view, path, action) ->
                PermissionGen.with(AppealActivity.this)
                        .addRequestCode(100)
                        .permissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA").request()
        );
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves both the adapter and selectedImages unchanged.
        if (resultCode == RESULT_CANCELED) return;
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 101) {
                // The returned list replaces selectedImages, so the next picker launch starts from
                // this selection.
                selectedImages = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (selectedImages != null && selectedImages.size() > 0) {
                    for (ImageItem path: selectedImages){
                        // The count is checked before each add, so a large selection stops being
                        // appended once the adapter holds 11 items.
                        if (imagesAdapter.getItemCount() < 11) imagesAdapter.addItem(path.path);
                    }
                }
            }
        }
    }

    @PermissionFail(requestCode = 100)
    public void requestPhotoFail(){
        // A denied permission sends the user to the app's system settings page instead of opening
        // the picker.
        UIUtils.openAppSettings(UIUtils.getAppContext());
    }
    @PermissionSuccess(requestCode = 100)
    public void requestPhotoSuccess(){
        Intent intent = new Intent(this, ImageGridActivity.class);
        intent.putExtra("IMAGES", selectedImages);
        startActivityForResult(intent, 101);
    }
}

/*
 * Edits the voice-actor part of the stored user profile: introduction, price text, payout account
 * name and number, and up to five specialties. initData loads the first local UserInfoModel and
 * turns its comma-separated specialty ids into names with a SQL query on MyClassModel rows of type
 * 1. The specialty row opens a multi-select dialog that replaces goodIds and goodNames. The
 * confirm button checks the two required fields, copies the form into userInfo and sends it with
 * updateUser. The two text inputs keep their own vertical scrolling by stopping the parent from
 * intercepting touches.
 */
package com.torbetix.ai.ui.activity;

import android.database.Cursor;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.torbetix.ai.R;
import com.torbetix.ai.api.NetWorkManager;
import com.torbetix.ai.manager.JsonMananger;
import com.torbetix.ai.model.MyClassModel;
import com.torbetix.ai.model.SelModel;
import com.torbetix.ai.model.UserInfoModel;
import com.torbetix.ai.ui.activity.presenter.BaseAtPter;
import com.torbetix.ai.ui.activity.view.IBaseAtView;
import com.torbetix.ai.ui.base.BaseActivity;
import com.torbetix.ai.util.StringUtils;
import com.torbetix.ai.util.UIUtils;
import com.torbetix.ai.widget.ListViewMuitDialog;
import com.torbetix.ai.widget.StateButton;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.litepal.LitePal;

public class EditPlayerInfoActivity extends BaseActivity<IBaseAtView, BaseAtPter> {

    @BindView(R.id.btn_ok)
    StateButton btnOk;
    @BindView(R.id.et_remark)
    EditText etRemark;
    @BindView(R.id.et_price)
    EditText etPrice;
    @BindView(R.id.et_alipay_name)
    EditText etAlipayName;
    @BindView(R.id.et_alipay_num)
    EditText etAlipayNum;
    @BindView(R.id.tv_good)
    TextView tvGood;
    @BindView(R.id.lay_good)
    LinearLayout layGood;
    /**
     * These are comma-separated MyClassModel num values, read from user_good and sent back on
     * save. goodNames holds the matching names joined for display.
     */
    String goodIds = "";
    String goodNames = "";
    UserInfoModel userInfo;
    /**
     * The dialog's choice list is built from the database on the first click and kept for every
     * later click.
     */
    List<SelModel> selectedGoods;

    @Override
    protected BaseAtPter createPresenter() {
        return new BaseAtPter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.a_edit_player_info;
    }

    @Override
    public void initView() {

        setToolbarTitle("配音员资料修改");


    }

    @Override
    public void initData() {
        // userInfo is loaded here, and the confirm handler later changes and saves this same
        // object.
        userInfo = LitePal.findFirst(UserInfoModel.class);

        etRemark.setText(userInfo.getUser_remark());
        etPrice.setText(userInfo.getUser_price());
        etAlipayNum.setText(userInfo.getUser_alipay());
        etAlipayName.setText(userInfo.getUser_alipay_name());

        try {
            if(!StringUtils.isEmpty(userInfo.getUser_good())){

                goodIds=userInfo.getUser_good();

                // each id is bound as a query argument
                String[] ids = goodIds.split(",");
                // Slot 0 of the array holds the SQL text and slots 1 to n hold the trimmed ids, so
                // "3, 7" becomes the query with IN(?,?), then "3", then "7".
                String[] sql = new String[ids.length + 1];
                StringBuilder placeholders = new StringBuilder();
                for (int i = 0; i < ids.length; i++) {
                    placeholders.append(i == 0 ? "?" : ",?");
                    sql[i + 1] = ids[i].trim();
                }
                sql[0] = "select * from MyClassModel where num IN(" + placeholders + ") and type=1";

                Cursor cursor=LitePal.findBySQL(sql);

                // Each matching row's val is added with a space after it, so two rows A and B show
                // as "A B ". The order is whatever the query returns.
                while (cursor.moveToNext()){

                    goodNames+=cursor.getString(cursor.getColumnIndex("val"))+" ";
                }
              tvGood.setText(goodNames);

            }
        }catch(Exception e){

        }

    }

    @Override
    public void initListener() {

        layGood.setOnClickListener(v -> {


            if (selectedGoods == null) {


                selectedGoods = new ArrayList<>();

                List<MyClassModel> list=LitePal.where("type=?","1").find(MyClassModel.class);
                for (MyClassModel classModel : list) {

                    SelModel model=new SelModel();
                    model.setId(classModel.getNum());
                    model.setVal(classModel.getVal());
                    model.setHintJson("false");

                    selectedGoods.add(model);

                }

            }


            new ListViewMuitDialog(EditPlayerInfoActivity.this, selectedGoods, (ids, names) -> {

                // The dialog returns ids joined by commas. Six or more pieces are refused and the
                // old goodIds is kept, while five are accepted.
                if(ids.split(",").length>5)
                    UIUtils.showShortToast("最多选择5个");
                else{

                   goodIds=ids;
                   goodNames=names;
                   tvGood.setText(goodNames);

                }

            }).show();
        });

        btnOk.setOnClickListener(v -> {


            String remark = etRemark.getText().toString();

            String price = etPrice.getText().toString();


            // The introduction and price are required, and the two payout fields may be left
            // empty.
            if (StringUtils.isEmpty(remark))
                UIUtils.showShortToast("请输入个人介绍");

            else if (StringUtils.isEmpty(price))
                UIUtils.showShortToast("请输入配音价格描述");

            else {

                userInfo.setUser_remark(remark);
                userInfo.setUser_good(goodIds);
                userInfo.setUser_price(price);
                userInfo.setUser_alipay(etAlipayNum.getText().toString());
                userInfo.setUser_alipay_name(etAlipayName.getText().toString());

                showWaitingDialog("提交中...");

                // Specialties are sent from goodIds, which stays as loaded unless the dialog
                // changed it, and the portrait argument is empty.
                NetWorkManager.getInstance().updateUser(JsonMananger.toJson(userInfo),"").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(responseBody -> {

                    try {


                        hideWaitingDialog();
                        // The record is saved locally as soon as a response body arrives, before
                        // its result is read, and only a result of exactly 1 closes the screen.
                        userInfo.save();


                        JSONObject jsonObject = new JSONObject(responseBody.string());
                        int result = jsonObject.getInt("result");

                        if (result == 1) {
                            UIUtils.showShortToast("保存成功");
                            finish();

                        } else
                            UIUtils.showShortToast(jsonObject.getString("message"));


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }, throwable -> {
                    hideWaitingDialog();
                    UIUtils.showShortToast("保存失败");

                });

            }


        });



       // The parent is told not to intercept only while canScroll holds. Returning false still
       // lets the EditText handle the event itself.
       etRemark.setOnTouchListener((v, event) -> {
            if (canScroll(etRemark)) {
                //事件都交给editText处理
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent
                    .ACTION_UP) {
                    //取消父布局事件的拦截
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
            return false;
        });

       etPrice.setOnTouchListener((v, event) -> {
            if (canScroll(etPrice)) {
                //事件都交给editText处理
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent
                    .ACTION_UP) {
                    //取消父布局事件的拦截
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
            return false;
        });


    }


    //判断上下滑动
    private boolean canScroll(EditText editText) {

        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop()

                - editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;

        // canScroll takes the content height minus the visible height to get how far the text can
        // move. With 500 px of text in a 300 px box the difference is 200, and scrollY 0 gives
        // true since 0 < 199. Text that fits exactly gives 0, and 250 px of text gives -50, where
        // 0 < -51 fails, so both return false.
        if (scrollDifference == 0) {
            return false;
        }
        return scrollY > 0 || scrollY < scrollDifference - 1;

    }


}

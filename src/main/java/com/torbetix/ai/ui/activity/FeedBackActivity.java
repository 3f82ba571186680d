/*
 * Lets the user pick a feedback type from a two-item dialog, fill in a message and contact fields,
 * and post them all as one JSON string. The label copied into tvTypeVal is the same text later
 * mapped to the message_type code. The dialog labels and the comparison at submit time must
 * therefore stay equal. A result of zero or more closes the screen. A negative result, an
 * unparsable body or a network error shows a failure toast.
 */
package com.torbetix.ai.ui.activity;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbetix.ai.R;
import com.torbetix.ai.api.NetWorkManager;
import com.torbetix.ai.model.SelModel;
import com.torbetix.ai.ui.activity.presenter.BaseAtPter;
import com.torbetix.ai.ui.activity.view.IBaseAtView;
import com.torbetix.ai.ui.base.BaseActivity;
import com.torbetix.ai.util.TimeUtils;
import com.torbetix.ai.util.UIUtils;
import com.torbetix.ai.widget.ListViewDialog;
import com.torbetix.ai.widget.StateButton;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity<IBaseAtView, BaseAtPter> {

    EditText etMsg;
    EditText etName;
    EditText etTel;
    LinearLayout laymType;
    TextView tvTypeVal;

    @Override
    public void initListener() {
        laymType.setOnClickListener(view -> {
            List<SelModel> data = new ArrayList<>();
            data.add(new SelModel("用户体验"));
            data.add(new SelModel("商务合作"));
            // The callback only copies the picked label into tvTypeVal; the position argument is
            // not used.
            ListViewDialog dialog = new ListViewDialog(this, data, (model, pos) -> {
                tvTypeVal.setText(model.getVal());
            });
            dialog.show();
        });
        btnOk.setOnClickListener(view -> {
            try {
                showWaitingDialog("提交中...");
                JSONObject json = new JSONObject();
                // The phone number comes from UIUtils rather than from a form field. The etTel
                // text is sent under the user_email key.
                json.put("user_phone", UIUtils.getUserPhone());
                json.put("user_name", etName.getText().toString());
                json.put("user_email", etTel.getText().toString());
                json.put("user_message", etMsg.getText());
                // Only the exact 用户体验 text maps to "0"; any other text in tvTypeVal maps to "1".
                json.put("message_type", tvTypeVal.getText().toString().equals("用户体验") ? "0" : "1");
                json.put("create_datetime", TimeUtils.getCurrentTime());
                NetWorkManager.getDubberSide().submitFeedback(json.toString())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((resp)-> {
                            try {
                                hideWaitingDialog();
                                JSONObject result = new JSONObject(resp.string());
                                // Unlike the rating screen, a result of 0 also counts as success
                                // here.
                                if(result.getInt("result")>= 0){
                                    UIUtils.showShortToast("提交成功");
                                    finish();
                                }else {
                                    UIUtils.showShortToast("提交失败");
                                }
                            } catch (Exception e) {
                                UIUtils.showShortToast("提交失败");
                            }
                        }, error -> {
                            System.out.println(error.getMessage());
                            hideWaitingDialog();
                            UIUtils.showShortToast("提交失败");
                        });
            } catch (Exception e) {

            }
        });
    }

    StateButton btnOk;

    @Override
    protected int getLayoutId() {
        return R.layout.a_feedback;
    }

    @Override
    protected BaseAtPter createPresenter() {
        return new BaseAtPter(this);
    }

    @Override
    public void initView() {
        setToolbarTitle("意见反馈");
    }
}

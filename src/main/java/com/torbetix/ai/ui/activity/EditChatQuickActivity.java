/*
 * Lets the user add a new quick phrase or edit an existing one, depending on the boolean "isAdd"
 * intent extra. In edit mode the caller passes the old text as "val", the record's "id" and its
 * list "position". Saving writes the phrase through LitePal and returns it as JSON under "model"
 * with result code 1, and in edit mode also returns "position".
 */
package com.torbetix.ai.ui.activity;

import android.content.Intent;
import android.widget.EditText;

import butterknife.BindView;

import com.torbetix.ai.R;
import com.torbetix.ai.manager.JsonMananger;
import com.torbetix.ai.model.QuickMsgModel;
import com.torbetix.ai.ui.activity.presenter.BaseAtPter;
import com.torbetix.ai.ui.activity.view.IBaseAtView;
import com.torbetix.ai.ui.base.BaseActivity;
import com.torbetix.ai.util.UIUtils;
import com.torbetix.ai.widget.StateButton;

import org.litepal.LitePal;

/**
 * 编辑
 */
public class EditChatQuickActivity extends BaseActivity<IBaseAtView, BaseAtPter> {


    @BindView(R.id.btn_save)
    StateButton btnSave;
    @BindView(R.id.et_val)
    EditText etVal;
    /**
     * This flag is read once in initView and reused by the save handler, so both agree on add
     * versus edit.
     */
    boolean isAdd = false;

    @Override
    protected BaseAtPter createPresenter() {
        return new BaseAtPter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.a_edit_chat_quick;
    }

    @Override
    public void initView() {

        isAdd = getIntent().getBooleanExtra("isAdd", false);
        if (isAdd)
            setToolbarTitle("添加快捷短语");
        else {
            setToolbarTitle("编辑快捷短语");
            String val = getIntent().getStringExtra("val");
            etVal.setText(val);
            // This moves the cursor after the last character, so a "val" of "hello" gives
            // selection index 5.
            etVal.setSelection(val.length());
        }

    }

    @Override
    public void initListener() {

        btnSave.setOnClickListener(v -> {

            String val = etVal.getText().toString();

            // Empty text only shows a toast and keeps the screen open. Text made only of spaces is
            // not equal to "" here, so it is saved.
            if (val.equals("")) {

                UIUtils.showShortToast("请先输入快捷短语|");

            }else{

                Intent result=new Intent();

                QuickMsgModel model;

                if (isAdd) {

                    model=new QuickMsgModel();

                    model.setVal(val);

                    model.save();

                }else{

                    int position=getIntent().getIntExtra("position",0);

                    // The id extra falls back to 0 when it is absent, and save() below updates the
                    // loaded record in place.
                    model = LitePal.find(QuickMsgModel.class, getIntent().getIntExtra("id",0));

                    model.setVal(val);

                    model.save();

                    result.putExtra("position",position);

                }

                result.putExtra("model",JsonMananger.toJson(model));

                UIUtils.showShortToast("保存成功");

                // The caller receives code 1 here, not RESULT_OK, which is -1.
                setResult(1, result);

                finish();

            }
        });
    }

}

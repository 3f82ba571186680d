/*
 * Serves both account registration and password recovery. The mode is chosen once in initView from
 * the boolean "isReg" extra, and a missing extra means recovery. Clicks hand the work to
 * RegisterAtPter, which reads the inputs through the getters this class implements for
 * IRegisterAtView. Registration-only rows are hidden in recovery mode, but their views stay bound
 * and reachable through the getters.
 */
package com.torbetix.ai.ui.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbetix.ai.R;
import com.torbetix.ai.model.SelModel;
import com.torbetix.ai.ui.activity.presenter.RegisterAtPter;
import com.torbetix.ai.ui.activity.view.IRegisterAtView;
import com.torbetix.ai.ui.base.BaseActivity;
import com.torbetix.ai.widget.DeletableEditText;
import com.torbetix.ai.widget.ListViewDialog;
import com.torbetix.ai.widget.MyCheckBox;
import com.torbetix.ai.widget.StateButton;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class RegisterActivity extends BaseActivity<IRegisterAtView, RegisterAtPter> implements IRegisterAtView {

    StateButton btnRegister;
    DeletableEditText mEtName;
    DeletableEditText mEtPwd;
    DeletableEditText mEtVCode;
    TextView tvSendCode;

    TextView tvSex;
    DeletableEditText mEtEmail;
    LinearLayout laySex;
    LinearLayout layEmail;
    AutoLinearLayout layYqm;
    DeletableEditText etyqm;
    MyCheckBox cbXy;
    TextView tvAgreement;
    AutoLinearLayout layAgr;

    /**
     * 是否是注册  true：注册  false：找回密码
     */
    boolean isRegister = false;

    @Override
    protected RegisterAtPter createPresenter() {
        return new RegisterAtPter(this);
    }

    @Override
    public void initListener() {
        // Reads isRegister at click time to choose between register and resetPassword; the flag is
        // set in initView.
        btnRegister.setOnClickListener(v -> {
            if (isRegister) {
                mPresenter.register();
            } else {
                mPresenter.resetPassword();
            }
        });

        tvSendCode.setOnClickListener(v -> {
            mPresenter.sendVerifyCode();
        });

        laySex.setOnClickListener(v -> {
            // Each tap builds a new two-entry list, and the chosen entry's value is copied into
            // tvSex, which the presenter reads through getSexText.
            List<SelModel> list = new ArrayList<SelModel>();
            list.add(new SelModel("男"));
            list.add(new SelModel("女"));
            new ListViewDialog(this, list, (obj, pos) -> {
                tvSex.setText((obj.getVal()));
            }).show();
        });

        tvAgreement.setOnClickListener(v -> {
            // Opens AgreementActivity with the agreement page address and its title as extras.
            jumpToActivity(new Intent(this,AgreementActivity.class).putExtra("url","http://www.dubbing-app.example/serviceagreement.html").putExtra("tit","用户协议"));
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public DeletableEditText getVerifyCodeInput() {
        return mEtVCode;
    }

    @Override
    public TextView getSexText() {
        return tvSex;
    }

    @Override
    public DeletableEditText getPhoneInput() {
        // The phone number is typed into mEtName, and this getter is how the presenter reaches it.
        return mEtName;
    }

    @Override
    public void initView() {
        // Defaults to false, so an intent without isReg opens password recovery.
        isRegister = getIntent().getBooleanExtra("isReg",false);
        setToolbarTitle(isRegister?"注册账号":"找回密码");
        btnRegister.setText(isRegister?"注册":"确定");
        laySex.setVisibility(isRegister?View.VISIBLE:View.GONE);
        layEmail.setVisibility(isRegister?View.VISIBLE:View.GONE);
        layYqm.setVisibility(isRegister?View.VISIBLE:View.GONE);
        layAgr.setVisibility(isRegister?View.VISIBLE:View.GONE);
        // setFlags replaces the paint's flags, leaving only the underline flag set.
        tvAgreement.getPaint().setFlags(Paint. UNDERLINE_TEXT_FLAG);
        cbXy.setCheckImages(R.mipmap.ic_check_on,R.mipmap.ic_check_off);
        // The agreement box starts unchecked in both modes, and the presenter reads it through
        // getAgreeCheckBox.
        cbXy.setCheck(false);
    }

    @Override
    public MyCheckBox getAgreeCheckBox() {
        return cbXy;
    }

    @Override
    public DeletableEditText getPasswordInput() {
        return mEtPwd;
    }

    @Override
    public DeletableEditText getEmailInput() {
        return mEtEmail;
    }

    @Override
    public DeletableEditText getInviteCodeInput() {
        return etyqm;
    }

    @Override
    public TextView getSendCodeButton() {
        // Gives the presenter the same view whose tap calls sendVerifyCode.
        return tvSendCode;
    }
}

/*
 * First-run consent screen that shows a notice with two blue clickable links, each opening
 * AgreementActivity on either the user agreement or the privacy policy page. Agreeing stores
 * agree_agr as true in SPMainUtils, opens MainActivity and finishes this screen. Declining only
 * finishes, leaving the flag unset.
 */
package com.torbetix.ai.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.torbetix.ai.R;
import com.torbetix.ai.ui.activity.presenter.BaseAtPter;
import com.torbetix.ai.ui.activity.view.IBaseAtView;
import com.torbetix.ai.ui.base.BaseActivity;
import com.torbetix.ai.util.SPMainUtils;
import com.torbetix.ai.widget.StateButton;

public class AgrActivity extends BaseActivity<IBaseAtView, BaseAtPter> {

    TextView tvMsg;
    StateButton btnAgree;
    StateButton btnNoAgree;


    @Override
    protected BaseAtPter createPresenter() {
        return new BaseAtPter(this);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initListener() {
        super.initListener();

        btnAgree.setOnClickListener(v -> {
            // The flag is stored before MainActivity opens, and finish removes this screen from
            // the back stack.
            SPMainUtils.getInstance(AgrActivity.this).putBoolean("agree_agr",true);
            jumpToActivity(MainActivity.class);
            finish();
        });

        btnNoAgree.setOnClickListener(v -> {
            finish();
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_agr;
    }

    @Override
    public void initView() {
        super.initView();

        // setText starts the message, and each append below adds one piece in order. The sentence
        // reads: notice, agreement link, 和, privacy link, closing text.
        tvMsg.setText("感谢您信任并使用本应用！\n"+"我们根据最新的法律法规、监管政策要求，制定了");

        SpannableString agreementLink = new SpannableString("《用户协议》");
        // The span covers the whole link text, from 0 to its length. SPAN_EXCLUSIVE_EXCLUSIVE
        // keeps the span from spreading onto text appended after it.
        agreementLink.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                jumpToActivity(new Intent(AgrActivity.this, AgreementActivity.class)
                        .putExtra("url", "http://www.app-site.example/serviceagreement.html")
                        .putExtra("tit", "用户协议"));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // super applies the default link colour and underline, and the next line overrides
                // the colour with blue while keeping the underline.
                super.updateDrawState(ds);
                ds.setColor(Color.BLUE);
            }

        }, 0, agreementLink.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvMsg.append(agreementLink);

        SpannableString andText = new SpannableString("和");
        tvMsg.append(andText);

        SpannableString privacyLink = new SpannableString("《隐私政策》");
        privacyLink.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                jumpToActivity(new Intent(AgrActivity.this, AgreementActivity.class)
                        .putExtra("url", "http://www.app-site.example/private.html")
                        .putExtra("tit", "隐私政策"));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.BLUE);
            }

        }, 0, privacyLink.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvMsg.append(privacyLink);

        SpannableString closingText = new SpannableString("，请您认真阅读。点击“同意”即代表您已阅读并同意全部条款。");
        tvMsg.append(closingText);

        // Without LinkMovementMethod the TextView would not route taps to the ClickableSpans, and
        // the links would do nothing.
        tvMsg.setMovementMethod(LinkMovementMethod.getInstance());
    }
}

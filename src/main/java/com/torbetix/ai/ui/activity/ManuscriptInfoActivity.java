/*
 * Shows one manuscript passed as JSON in the "json" extra: its name, its content and, when
 * present, an underlined attachment link. Tapping the link requests storage read and write
 * permission with code 200. Success opens DocActivity on the attachment's server path; refusal
 * shows a toast and opens the app settings.
 */
package com.torbetix.ai.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.torbetix.ai.R;
import com.torbetix.ai.app.AppConst;
import com.torbetix.ai.manager.JsonMananger;
import com.torbetix.ai.model.ManuScriptModel;
import com.torbetix.ai.ui.activity.presenter.BaseAtPter;
import com.torbetix.ai.ui.activity.view.IBaseAtView;
import com.torbetix.ai.ui.base.BaseActivity;
import com.torbetix.ai.util.StringUtils;
import com.torbetix.ai.util.UIUtils;
import com.zhy.autolayout.AutoLinearLayout;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

public class ManuscriptInfoActivity extends BaseActivity<IBaseAtView, BaseAtPter> {

    TextView tvTitle;
    TextView tvMsg;
    AutoLinearLayout layoutEnclosure;
    TextView tvAF;
    ManuScriptModel manuscript;


    @Override
    protected BaseAtPter createPresenter() {
        return new BaseAtPter(this);
    }


    @Override
    public void initListener() {
        super.initListener();
        tvAF.setOnClickListener(v -> {
            // 判断是否有文件读写权限
            PermissionGen.with(this).addRequestCode(200).permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).request();
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.a_ms_info;
    }

    @Override
    public void initView() {
        super.initView();

        setToolbarTitle("文稿详情");
        // The parsed manuscript is kept in a field because permissionSuccess reads its attachment
        // name later.
        manuscript = JsonMananger.parseObject(getIntent().getStringExtra("json"), ManuScriptModel.class);

        tvTitle.setText(manuscript.getDoc_name());
        tvMsg.setText(manuscript.getDoc_content());


        // The attachment row keeps its layout visibility when no attachment name is present, and
        // the link is then never styled.
        if (!StringUtils.isEmpty(manuscript.getAttached_file())) {
            layoutEnclosure.setVisibility(View.VISIBLE);
            tvAF.setText("附件：" + manuscript.getAttached_file());
            tvAF.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tvAF.getPaint().setAntiAlias(true);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }


    @PermissionFail(requestCode = 200)
    public void permissionFailure() {
        UIUtils.showShortToast("抱歉您拒绝权限，无法查看附件，请先打开存储权限");
        UIUtils.openAppSettings(this);
    }


    @PermissionSuccess(requestCode = 200)
    public void permissionSuccess() {
        // The document URL is the server base, then the fixed user document path, then the
        // attachment file name.
        jumpToActivity(new Intent(this, DocActivity.class).putExtra("tit", "文稿附件").putExtra("url", AppConst.SERVER + "/voiceservice/source/doc/user/" + manuscript.getAttached_file()));
    }
}

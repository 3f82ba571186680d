/*
 * Splash screen that hides the app bar and loads the background image with Glide. After 1.2
 * seconds it opens MainActivity if the "agree_agr" flag in SPMainUtils is true, otherwise
 * AgrActivity, and then finishes. finishIfDuplicateLaunch closes a second copy that the launcher
 * starts on top of an existing task.
 */
package com.torbetix.ai.ui.activity;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.torbetix.ai.R;
import com.torbetix.ai.ui.activity.presenter.StartUpAtPter;
import com.torbetix.ai.ui.activity.view.IStartUpAtView;
import com.torbetix.ai.ui.base.BaseActivity;
import com.torbetix.ai.util.SPMainUtils;
import com.torbetix.ai.util.UIUtils;

public class StartUpActivity extends BaseActivity<IStartUpAtView, StartUpAtPter> {
    ImageView ivBg;


    @Override
    public void finishIfDuplicateLaunch() {
        try {
            // The activity finishes only when it is not the task root and the intent carries both
            // the MAIN action and the LAUNCHER category. A null action makes equals throw, and the
            // empty catch absorbs that, so the activity stays open.
            if (!isTaskRoot()) {
                Intent intent = getIntent();
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                    finish();
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected StartUpAtPter createPresenter() {
        return new StartUpAtPter(this);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_start_up;
    }

    @Override
    public void initView() {
        mAppBar.setVisibility(View.GONE);
        Glide.with(this).load(R.mipmap.load_bg).into(ivBg);


        //加载页面1.2秒后跳转
        // Posted with this activity as its token, so onDestroy drops it when the splash is left early.
        UIUtils.getHandler().postAtTime(() -> {
            //是否有同意协议的标识
            Boolean agreed = SPMainUtils.getInstance(this).getBoolean("agree_agr", false);
            jumpToActivity(agreed ? MainActivity.class : AgrActivity.class);
            finish();
        }, this, SystemClock.uptimeMillis() + 1200L);
    }

    @Override
    protected void onDestroy() {
        // Removing by token drops only the callbacks posted with this activity, and other users of
        // the shared handler are left untouched.
        UIUtils.getHandler().removeCallbacksAndMessages(this);
        super.onDestroy();
    }

}

/*
 * Gives every screen the same skeleton: a toolbar layout that wraps the screen's content, a
 * presenter that is created and attached in onCreate and detached in onDestroy, and an entry in
 * BaseApp.activities for as long as the screen lives. A subclass supplies createPresenter and
 * usually getLayoutId, then fills whichever setup hooks it needs. The helpers for navigation,
 * waiting dialogs, material dialogs and the keyboard keep that repeated code out of each screen.
 */
package com.torbetix.ai.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbetix.ai.R;
import com.torbetix.ai.app.base.BaseApp;
import com.torbetix.ai.util.UIUtils;

import butterknife.ButterKnife;
import kr.co.namee.permissiongen.PermissionGen;
import cn.pedant.SweetAlert.SweetAlertDialog;
import me.drakeet.materialdialog.MaterialDialog;

/**
 * Base of every activity. The screen's own layout (getLayoutId) is placed under a common toolbar:
 * mAppBar holds the back button, mToolbarTitle and btnToolbarSend. The toolbar stays hidden until
 * setToolbarTitle is called, and btnToolbarSend stays hidden until a screen shows it.
 *
 * onCreate runs finishIfDuplicateLaunch, the content view, ButterKnife, the presenter (with this
 * activity attached as its view), then the hooks init, initView, registerReceivers, initData and
 * initListener, which a subclass overrides as it needs.
 */
public abstract class BaseActivity<V, P extends BasePresenter<V>> extends AppCompatActivity {

    /**
     * Created once in onCreate; it stays null when a duplicate launch returned early.
     */
    protected P mPresenter;

    protected View mAppBar;
    protected TextView mToolbarTitle;

    /**
     * At most one progress dialog is tracked; the field is null when none is open.
     */
    private SweetAlertDialog mWaitingDialog;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finishIfDuplicateLaunch();
        // A duplicate launch has already been finished; none of its screen is built.
        if (isFinishing()) {
            return;
        }
        // Added only after the duplicate check, so a launch that finished before building its
        // screen is never put in BaseApp.activities; onDestroy removes the entry.
        BaseApp.activities.add(this);

        setContentView(R.layout.base_toolbar);
        // A subclass must override getLayoutId: the default 0 is no layout resource, so inflating
        // it throws.
        getLayoutInflater().inflate(getLayoutId(), (ViewGroup) findViewById(R.id.base_content));
        // Binding runs after both layouts are in place, so the screen's own fields and the base
        // binding's toolbar fields resolve from one view tree.
        ButterKnife.bind(this);
        ((Toolbar) findViewById(R.id.base_toolbar)).setNavigationOnClickListener(v -> finish());

        // The presenter exists before any hook runs, so init through initListener may use
        // mPresenter.
        mPresenter = createPresenter();
        // Most activities do not implement their V, so this cast is never checked.
        mPresenter.attachView((V) this);

        init();
        initView();
        registerReceivers();
        initData();
        initListener();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionGen then calls the screen's @PermissionSuccess or @PermissionFail method.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        // onDestroy also runs for a duplicate launch that returned early; the null check skips the
        // presenter that was never created.
        super.onDestroy();
        BaseApp.activities.remove(this);
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    protected abstract P createPresenter();

    /**
     * 0 means no layout; every concrete screen overrides this.
     */
    protected int getLayoutId() {
        return 0;
    }

    /**
     * A subclass calls finish() here to abandon this launch; onCreate then sees isFinishing and
     * builds nothing.
     */
    public void finishIfDuplicateLaunch() {
    }

    public void init() {
    }

    public void initView() {
    }

    public void registerReceivers() {
    }

    public void initData() {
    }

    public void initListener() {
    }

    /**
     * Valid only after onCreate has bound mAppBar and mToolbarTitle; called earlier, both fields
     * are still null.
     */
    public void setToolbarTitle(String title) {
        mToolbarTitle.setText(title);
        mAppBar.setVisibility(View.VISIBLE);
    }

    public void jumpToActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void jumpToActivity(Intent intent) {
        startActivity(intent);
    }

    public void jumpToActivityForResult(Class<?> cls, int requestCode) {
        startActivityForResult(new Intent(this, cls), requestCode);
    }

    public void jumpToActivityForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    /**
     * Shows the progress dialog with the given text, replacing one that is already open.
     */
    public void showWaitingDialog(String text) {
        // Dismissing first keeps a single dialog; otherwise the old one would stay on screen with
        // no reference left to dismiss it.
        hideWaitingDialog();
        mWaitingDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE).setTitleText(text);
        mWaitingDialog.show();
    }

    public void hideWaitingDialog() {
        if (mWaitingDialog != null) {
            mWaitingDialog.dismiss();
            // Cleared so that a second hide and updateWaitingDialog do nothing.
            mWaitingDialog = null;
        }
    }

    /**
     * Changes the text of the open progress dialog; does nothing when none is open.
     */
    public void updateWaitingDialog(String text) {
        if (mWaitingDialog != null) {
            mWaitingDialog.setTitleText(text);
        }
    }

    /**
     * Builds and shows a MaterialDialog. The caller keeps it to set a content view, dismiss it
     * and show it again.
     */
    public MaterialDialog showMaterialDialog(String title, String message, String positiveText, String negativeText,
                                             View.OnClickListener positiveListener, View.OnClickListener negativeListener) {
        // Each call builds a new dialog, and this class keeps no reference to it, so the caller
        // must dismiss it.
        MaterialDialog dialog = new MaterialDialog(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, positiveListener)
                .setNegativeButton(negativeText, negativeListener);
        dialog.show();
        return dialog;
    }

    public void hideKeyboard() {
        UIUtils.hideKeyboard(this);
    }
}

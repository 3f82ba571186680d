/*
 * Hosts the five-tab main screen. A ViewPager with swiping disabled holds one fragment per tab,
 * and selectTab keeps the tab icons, text colours, current page and chat-tracking state in step.
 * Local broadcasts update the unread badges for chat, order and mine, and a login broadcast
 * reloads the user's classes. At startup the server version is checked. A newer version leads to a
 * storage permission request; on success the update is downloaded, checked against this app's
 * signature and installed, passing through the unknown-sources settings screen when the system
 * requires it. Two back presses within two seconds send the user to the home screen.
 */
package com.torbetix.ai.ui.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.torbetix.ai.R;
import com.torbetix.ai.app.AppConst;
import com.torbetix.ai.api.NetWorkManager;
import com.torbetix.ai.manager.BroadcastManager;
import com.torbetix.ai.ui.activity.presenter.MainAtPter;
import com.torbetix.ai.ui.activity.view.IMainAtView;
import com.torbetix.ai.ui.adapter.TabFragmentPagerAdapter;
import com.torbetix.ai.ui.base.BaseActivity;
import com.torbetix.ai.ui.fragment.ChatFragment;
import com.torbetix.ai.ui.fragment.CollectionFragment;
import com.torbetix.ai.ui.fragment.HomeFragment;
import com.torbetix.ai.ui.fragment.MineFragment;
import com.torbetix.ai.ui.fragment.OrderFragment;
import com.torbetix.ai.util.FileUtils;
import com.torbetix.ai.util.SPUtils;
import com.torbetix.ai.util.UIUtils;
import com.torbetix.ai.util.download.DownloadListner;
import com.torbetix.ai.util.download.DownloadManager;
import com.torbetix.ai.widget.ActionSheetDialog;
import com.torbetix.ai.widget.NoScrollViewPager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.json.JSONObject;

public class MainActivity extends BaseActivity<IMainAtView, MainAtPter> implements IMainAtView {


    NoScrollViewPager mVpCts;

    LinearLayout layHome;
    LinearLayout layCollection;
    LinearLayout layChat;
    LinearLayout layOrder;
    LinearLayout layMine;

    TextView tvChatNum;
    TextView tvOrderNum;
    TextView tvMineNum;


    /**
     * Both lists are filled in the same tab order in initView, and selectTab relies on list index
     * i matching tab position 0 to 4.
     */
    private List<LinearLayout> tabLayouts = new ArrayList();
    private List<Fragment> fragments = new ArrayList();


    /**
     * The field is static, so the two-second back-press window is shared by every instance of this
     * activity.
     */
    private static long lastBackPressTime = 0;


    private void checkUpdate() {
        NetWorkManager.getInstance().getAppVersion().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(responseBody -> {
            try {
                JSONObject object = new JSONObject(responseBody.string());
                // A positive result carries the server's version code in "message". Only a
                // strictly newer version asks for storage permission, for example server 12
                // against installed 11. Request code 103 leads to requestSdcardSuccess, which
                // starts the download.
                if (object.getInt("result") > 0) {
                    int serverVer = object.getInt("message");
                    if (serverVer > UIUtils.getVersionCode()) {
                        // 判断是否有文件读写权限
                        PermissionGen.with(MainActivity.this).addRequestCode(103).permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE).request();
                    }
                }

            } catch (Exception e) {
            }
        }, throwable -> {
        });
    }


    @Override
    protected MainAtPter createPresenter() {
        return new MainAtPter(this);
    }

    @Override
    public void registerReceivers() {
        super.registerReceivers();
        BroadcastManager.getInstance(this).registerReceiver("login_success_get_my_class", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A login elsewhere in the app triggers the same class reload that initData
                // performs at startup.
                mPresenter.loadMyClasses();
            }
        });

        BroadcastManager.getInstance(this).registerReceiver("ref_chat_num", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // The count arrives as a string in the extra "String". "3" shows a badge reading
                // 3, while "0" hides the badge.
                int chatNum = Integer.parseInt(intent.getStringExtra("String"));
                tvChatNum.setText(chatNum + "");
                tvChatNum.setVisibility(chatNum > 0 ? View.VISIBLE : View.GONE);
            }
        });

        BroadcastManager.getInstance(this).registerReceiver("ref_order_num", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int orderNum = Integer.parseInt(intent.getStringExtra("String"));
                tvOrderNum.setText(orderNum + "");
                tvOrderNum.setVisibility(orderNum > 0 ? View.VISIBLE : View.GONE);
            }
        });

        BroadcastManager.getInstance(this).registerReceiver("ref_mine_num", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int mineNum = Integer.parseInt(intent.getStringExtra("String"));
                tvMineNum.setText(mineNum + "");
                tvMineNum.setVisibility(mineNum > 0 ? View.VISIBLE : View.GONE);
            }
        });


    }


    @Override
    public void initData() {
        mPresenter.loadMyClasses();
        mPresenter.loadSuperTel();
    }

    @Override
    public void initListener() {
        super.initListener();
        layHome.setOnClickListener(v -> selectTab(0));
        layCollection.setOnClickListener(v -> selectTab(1));
        layChat.setOnClickListener(v -> selectTab(2));
        layOrder.setOnClickListener(v -> selectTab(3));
        layMine.setOnClickListener(v -> selectTab(4));


        // The mark-all-read sheet is offered only while the order badge is visible. Choosing it
        // clears the badge here and broadcasts "order_all_read" to other listeners. Returning true
        // consumes the long press, so the tab's click listener does not also fire.
        layOrder.setOnLongClickListener(v -> {
            if (tvOrderNum.getVisibility() == View.VISIBLE) {
                new ActionSheetDialog(this).builder().setCancelable(false).setCanceledOnTouchOutside(true).addSheetItem("全部已读", ActionSheetDialog.SheetItemColor.YELLOW, which -> {
                    tvOrderNum.setText("0");
                    tvOrderNum.setVisibility(View.GONE);
                    BroadcastManager.getInstance(MainActivity.this).sendBroadcast("order_all_read");
                }).show();
            }
            return true;
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }


    File apkFile;

    public void downloadApk() {
        try {
            // The file is saved as update.apk in the update directory. The same URL given to
            // addTask is passed to startTasks to start that task.
            DownloadManager.getInstance().addTask(AppConst.SERVER + "/down/SetupApp.apk", FileUtils.getUpdateDir() + "/", "update.apk", new DownloadListner() {

                @Override
                public void onProgress(float progress) {

                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onFinished() {
                    // apkFile is kept in a field so installApk can use it again after the settings
                    // round-trip on request code 133.
                    apkFile = new File(FileUtils.getUpdateDir() + "/" + "update.apk");
                    // A download whose package name or signatures differ from the running app is
                    // deleted and never offered for install.
                    if (!hasSameSignatureAsApp(apkFile)) {
                        apkFile.delete();
                        return;
                    }
                    // From Android 8, installing requires unknown-source permission. Without it,
                    // the settings page opens with request code 133, and onActivityResult then
                    // calls installApk. Android 7 goes straight to installApk. Older versions open
                    // the file URI directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        boolean installAllowed = getPackageManager().canRequestPackageInstalls();
                        if (!installAllowed) {
                            Uri packageUri = Uri.parse("package:" + getPackageName());
                            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
                            startActivityForResult(intent, 133);
                        } else {
                            installApk();
                        }
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        installApk();
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }

                @Override
                public void onPause() {

                }
            });
            DownloadManager.getInstance().startTasks(new String[]{AppConst.SERVER + "/down/SetupApp.apk"});
        } catch (Exception e) {

        }
    }


    private boolean hasSameSignatureAsApp(File file) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            // Returns false when the archive cannot be parsed, carries no signatures, or declares
            // a package name other than this app's.
            if (archive == null || archive.signatures == null || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the arrays element by element, so the number of signatures,
            // their order and each signature must all match.
            return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
        } catch (Exception e) {
            return false;
        }
    }


    public void installApk() {
        // The check is repeated because onActivityResult calls this method for code 133 whatever
        // the result, and the file could have changed since the download.
        if (apkFile == null || !hasSameSignatureAsApp(apkFile)) {
            return;
        }
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android 7 a file URI cannot be handed to another app, so a FileProvider content
            // URI with a read grant is sent instead.
            Uri contentUri = FileProvider.getUriForFile(this, UIUtils.getPackageName(), apkFile);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        startActivity(intent);
    }


    public void selectTab(int pos) {
        String userGuid = SPUtils.getInstance(this).getString("user_guid", "");
        // Tabs 1 to 3 need a saved user guid. Selecting tab 2 with an empty guid opens login and
        // leaves the current tab unchanged. Tabs 0 and 4 open without a login.
        if (pos > 0 && pos < 4 && userGuid.equals("")) {
            jumpToActivity(LoginActivity.class);
        } else {
            int i = 0;
            for (LinearLayout lay : tabLayouts) {
                ImageView imageView = (ImageView) lay.getChildAt(0);
                TextView textView = (TextView) lay.getChildAt(1);
                // Each tab gets its selected icon only when its index equals pos, and its normal
                // icon otherwise. The nested conditionals map index 0 to 4 in the same order as
                // tabLayouts.
                imageView.setImageResource(i == pos ? (i == 0 ? R.mipmap.tab_home_selected : i == 1 ? R.mipmap.tab_collection_selected : i == 2 ? R.mipmap.tab_chat_selected : i == 3 ? R.mipmap.tab_order_selected : R.mipmap.tab_mine_selected) : i == 0 ? R.mipmap.tab_home_normal : i == 1 ? R.mipmap.tab_collection_normal : i == 2 ? R.mipmap.tab_chat_normal : i == 3 ? R.mipmap.tab_order_normal : R.mipmap.tab_mine_normal);
                textView.setTextColor(UIUtils.getColor(i == pos ? R.color.bg_line_tit : R.color.txt_color_tit));
                i++;
            }
            mVpCts.setCurrentItem(pos);
            // Showing the chat tab sets the chatting account to "all". Any other tab clears it
            // with MSG_CHATTING_ACCOUNT_NONE.
            if (pos == 2)
                NIMClient.getService(MsgService.class).setChattingAccount("all", SessionTypeEnum.None);
            else
                NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
        }

    }

    @Override
    public void initView() {
        super.initView();

        tabLayouts.add(layHome);
        tabLayouts.add(layCollection);
        tabLayouts.add(layChat);
        tabLayouts.add(layOrder);
        tabLayouts.add(layMine);

        fragments.add(new HomeFragment());
        fragments.add(new CollectionFragment());
        fragments.add(new ChatFragment());
        fragments.add(new OrderFragment());
        fragments.add(new MineFragment());

        // Disabling swipes limits page changes to selectTab. The offscreen limit of 5 covers all
        // five pages, so no tab fragment is destroyed when another tab is shown.
        mVpCts.setAdapter(new TabFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        mVpCts.setNoScroll(true);
        mVpCts.setOffscreenPageLimit(5);

        // This call must follow the filling of tabLayouts, because its loop styles only the views
        // already in the list.
        selectTab(0);

        mPresenter.registerObservers();

        checkUpdate();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 133:
                installApk();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // Example: a first press at 10000 ms shows the toast and stores 10000. A second press
            // at 11500 ms is before 12000, so the home screen is launched. The time is stored in
            // both branches, so every press starts a new window.
            if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
                Intent backHome = new Intent(Intent.ACTION_MAIN);
                backHome.addCategory(Intent.CATEGORY_HOME);
                startActivity(backHome);
            } else {
                UIUtils.showShortToast("再按一次退出程序");
            }
            lastBackPressTime = System.currentTimeMillis();
        } catch (Exception e) {
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        BroadcastManager.getInstance(this).unregisterReceiver("login_success_get_my_class");
        BroadcastManager.getInstance(this).unregisterReceiver("ref_chat_num");
        BroadcastManager.getInstance(this).unregisterReceiver("ref_order_num");
        BroadcastManager.getInstance(this).unregisterReceiver("ref_mine_num");
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the result to PermissionGen, which invokes requestSdcardSuccess when code 103
        // is granted.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }


    @PermissionSuccess(requestCode = 103)
    public void requestSdcardSuccess() {
        downloadApk();
    }
}

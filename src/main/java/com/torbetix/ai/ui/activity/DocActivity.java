/*
 * Displays a remote document in a TbsReaderView that is added in code to a bound container.
 * initView derives the local file name from the URL, and initData then opens the file from the
 * download directory if it exists, or downloads it with DUtil first. Either path opens it the same
 * way: a bundle with the file and temp paths, after preOpen accepts the extension. The reader is
 * stopped on back press and on destroy.
 */
package com.torbetix.ai.ui.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.othershe.dutil.DUtil;
import com.othershe.dutil.callback.DownloadCallback;
import com.tencent.smtt.sdk.TbsReaderView;
import com.torbetix.ai.R;
import com.torbetix.ai.ui.activity.presenter.BaseAtPter;
import com.torbetix.ai.ui.activity.view.IBaseAtView;
import com.torbetix.ai.ui.base.BaseActivity;
import com.torbetix.ai.util.FileUtils;
import com.torbetix.ai.util.UIUtils;

import java.io.File;

public class DocActivity extends BaseActivity<IBaseAtView, BaseAtPter> {
    TbsReaderView readerView;
    LinearLayout layout;
    String url = "";
    String fileName = "";

    @Override
    protected BaseAtPter createPresenter() {
        return new BaseAtPter(this);
    }


    /**
     * Relies on initView having already set url, fileName and readerView.
     */
    @Override
    public void initData() {
        super.initData();

        if (new File(FileUtils.getDownloadDir() + fileName).exists()) {
            Bundle bundle = new Bundle();
            bundle.putString("filePath", FileUtils.getDownloadDir() + fileName);
            bundle.putString("tempPath", FileUtils.getTempDir());
            // The type is the text after the URL's last dot: for ".../files/a.docx" it is "docx".
            // A URL with no dot yields the whole URL.
            String type = url.substring(url.lastIndexOf(".") + 1);
            if (readerView.preOpen(type, false)) {
                readerView.openFile(bundle);
            } else {
                UIUtils.showShortToast("加载失败");
            }
        } else
            DUtil.init(DocActivity.this)
                    .url(url)
                    .path(FileUtils.getDownloadDir())
                    .name(fileName)
                    .childTaskCount(3)
                    .build()
                    .start(new DownloadCallback() {
                        @Override
                        public void onStart(long max, long total, float percent) {

                        }

                        @Override
                        public void onFinish(File file) {
                            hideWaitingDialog();

                            Bundle bundle = new Bundle();
                            bundle.putString("filePath", FileUtils.getDownloadDir() + fileName);
                            bundle.putString("tempPath", FileUtils.getTempDir());
                            String type = url.substring(url.lastIndexOf(".") + 1);
                            if (readerView.preOpen(type, false)) {
                                readerView.openFile(bundle);
                            } else {
                                UIUtils.showShortToast("加载失败");
                            }
                        }

                        @Override
                        public void onWait() {

                        }

                        @Override
                        public void onProgress(long max, long total, float percent) {
                            // Runs on every progress callback, so the waiting dialog is requested
                            // repeatedly during the download.
                            showWaitingDialog("正在打开中...");
                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onError(String s) {
                            hideWaitingDialog();
                            UIUtils.showShortToast("加载失败");
                        }

                        @Override
                        public void onPause() {

                        }
                    });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.a_doc;
    }

    @Override
    public void initView() {
        setToolbarTitle(getIntent().getStringExtra("tit"));
        url = getIntent().getStringExtra("url");
        // The file name is the last path segment of the URL, for example "a.docx" from
        // ".../files/a.docx"; with no "/" it is the whole URL.
        fileName = url.substring(url.lastIndexOf("/") + 1);
        // The reader's action callback is empty, so reader events are ignored.
        readerView = new TbsReaderView(this, (actionType, args, result) -> {
        });
        layout.addView(readerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onBackPressed() {
        // onStop is called here and again in onDestroy; the null checks cover a destroy before
        // initView created the reader.
        if (readerView != null) {
            readerView.onStop();
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (readerView != null) {
            readerView.onStop();
        }
    }
}

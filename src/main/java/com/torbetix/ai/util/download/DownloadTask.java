/*
 * Downloads the file described by a FilePoint through HttpUtil's whole-file request and reports to
 * a DownloadListner. start only queues the request. The OkHttp callback then checks the status,
 * makes the folder, streams the body into a temporary file and renames it into place. Each path
 * ends in either onCancel or onFinished, and a success may come after several onProgress calls.
 */
package com.torbetix.ai.util.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/* 单个文件的下载任务，结果通过DownloadListner回调 */
public class DownloadTask {
    private FilePoint point;
    private DownloadListner listner;

    public DownloadTask(FilePoint point, DownloadListner listner) {
        this.point = point;
        this.listner = listner;
    }

    /**
     * Downloads the whole file on OkHttp's thread, so the listener is called there too. The data
     * goes to a ".tmp" file next to the target, which replaces the target only once complete;
     * progress runs from 0 to 1. A failed request or a non-2xx reply reports onCancel and leaves
     * any earlier target file as it was.
     */
    public void start() {
        try {
            // enqueueWhole can itself throw IOException, which is handled by the catch at the
            // bottom.
            HttpUtil.getInstance().enqueueWhole(point.getUrl(), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    listner.onCancel();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (!response.isSuccessful()) {
                        // The body is never read on this path, so closing the response releases
                        // its connection.
                        response.close();
                        listner.onCancel();
                        return;
                    }
                    File dir = new File(point.getFilePath());
                    if (!dir.exists()) {
                        // If mkdirs fails, opening the temporary file below throws, and that
                        // becomes onCancel.
                        dir.mkdirs();
                    }
                    File target = new File(dir, point.getFileName());
                    // The temporary file sits in the same folder as the target, so the rename
                    // stays within one directory.
                    File tmp = new File(dir, point.getFileName() + ".tmp");
                    try (ResponseBody body = response.body();
                         InputStream in = body.byteStream();
                         FileOutputStream out = new FileOutputStream(tmp)) {
                        // contentLength is -1 when the server gives no size, and then no progress
                        // is reported at all.
                        long total = body.contentLength();
                        long done = 0;
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                            done += len;
                            if (total > 0) {
                                // For example, 4096 of 16384 bytes reports 0.25.
                                listner.onProgress((float) done / total);
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        // The partial temporary file is removed, so a retry starts clean, and the
                        // target is left untouched.
                        tmp.delete();
                        listner.onCancel();
                        return;
                    }
                    // Whether renameTo can replace an existing file depends on the platform, so
                    // the old target is deleted first.
                    target.delete();
                    if (!tmp.renameTo(target)) {
                        tmp.delete();
                        listner.onCancel();
                        return;
                    }
                    listner.onFinished();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            listner.onCancel();
        }
    }
}
